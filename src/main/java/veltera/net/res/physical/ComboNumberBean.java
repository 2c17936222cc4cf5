package veltera.net.res.physical;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 套餐号源数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ComboNumberBean implements Serializable {

    /**
     * numSourceDate : 号源时间
     * leftCount : 剩余号源数量
     * orderCount : 已预约数量
     * numSourceCount : 总数量
     * comboId : 关联套餐ID
     * hosId : 机构id
     * id : 主键id
     * createTime : 创建时间
     * creatorId : 创建者id
     * creatorType : 创建者类型
     */

    public long numSourceDate;
    /**
     * MonthAdapter treats 0 as no source left.
     */
    public int leftCount;
    public int orderCount;
    public int numSourceCount;
    public String comboId;
    public String hosId;
    public String id;
    public long createTime;
    public String creatorId;
    public String creatorType;
}
