package veltera.net.res.physical;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 自由体检分类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhysicalTypeVo {

    /**
     * typeSort : 排序
     * typeName : 套餐类型名称
     * remark : 备注
     * id : 主键id
     * createTime : 创建时间
     * creatorId : 创建者id
     * creatorType : 创建者类型
     * modifyTime : 更新时间
     * modifierId : 修改者id
     * modifierType : 更新者类型
     */

    public int typeSort;
    public String typeName;
    public String remark;
    public String id;
    public long createTime;
    public String creatorId;
    public String creatorType;
    public long modifyTime;
    public String modifierId;
    public String modifierType;
}
