package veltera.net.res.physical;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 标签类型
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhysicalLabelVo {

    /**
     * dicSort : 排序
     * dicName : 名称
     * dicValue : 数据值
     * hosId : 机构id
     * id : 主键id
     * createTime : 创建时间
     * creatorId : 创建人id
     * creatorType : 创建者类型
     */

    public int dicSort;
    public String dicName;
    public String dicValue;
    public String hosId;
    public String id;
    public long createTime;
    public String creatorId;
    public String creatorType;
}
