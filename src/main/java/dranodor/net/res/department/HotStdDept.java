/*
 * Plain record that Jackson reads from JSON for a standard department: name, code, audit fields,
 * display order, icons and an enabled flag, with no logic of its own; unknown JSON properties are
 * ignored.
 */
package dranodor.net.res.department;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HotStdDept implements Serializable {
    public String id;

    public String deptName;

    public String deptCode;

    public Date createTime;

    public String creatorId;

    public String creatorType;

    public String modifierId;

    public String modifierType;

    public Date modifyTime;

    public String docGender;

    public String deptIcon;// 科室标识

    /**
     * Integer rather than int, so an absent value stays null instead of 0.
     */
    public Integer showIndex;// 显示顺序

    public Integer defaultDeptIcon;// 默认

    public String deptAvatar;// 图片图标

    public Boolean enabled;

}
