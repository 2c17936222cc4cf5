/*
 * Jackson-mapped department entry from the standard department list, holding name, code, icon,
 * creation data and a sort number; undeclared JSON properties are ignored.
 */
package evnelia.net.res.continuation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

import modulebase.net.res.MBaseResult;

/**
 * desc   :慢病科室类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContinuationDeptRes extends MBaseResult {

    public String creatorId; //"creatorId": "",创建者ID
    public String creatorType; //"creatorType": ,创建者类型(pc=系统，app=app，doc=医生app，nurse=护士

    public String deptIcon;

    public String deptName;         //科室名称

    public String id;               //主键

    public Date createTime; //创建时间

    /**
     * Primitive int, so a missing sort number reads as 0.
     */
    public int deptSort  ;  //排序编号
    public String deptCode; //科室编码
}
