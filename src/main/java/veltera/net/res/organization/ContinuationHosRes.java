package veltera.net.res.organization;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResult;

/**
 * 延续就诊机构数据结构
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContinuationHosRes extends MBaseResult{

    /**
     * bookHosId : 机构ID
     * hosShortname : 机构名称简称
     * hosName : 机构名称
     * hosAddress : 机构地址
     * areaCode : 区域编码
     * hosPhone : 咨询电话号码
     * hosPic : 机构logo
     * longitude : 经度
     * latitude : 纬度
     * hosLevel : 机构等级
     * hosType : 机构类型
     * hosResume : 机构简介
     * hosContent : 机构介绍
     * id : 主键id
     * createTime : 创建时间
     * creatorId : 创建人ID
     * creatorType : 创建者类型
     * modifyTime : 更新时间
     * modifierId : 更新人ID
     * modifierType : 更新人类型
     */

    public String bookHosId;
    public String hosShortname;
    public String hosName;
    public String hosAddress;
    public String areaCode;
    public String hosPhone;
    public String hosPic;
    /**
     * Coordinates are primitive doubles, so a response without them leaves 0.0 here, not null, and
     * a missing position cannot be told from one at 0,0.
     */
    public double longitude;
    public double latitude;
    public String hosLevel;
    public String hosType;
    public String hosResume;
    public String hosContent;
    public String id;
    /**
     * Times are plain longs; a response without them leaves 0.
     */
    public long createTime;
    public String creatorId;
    public String creatorType;
    public long modifyTime;
    public String modifierId;
    public String modifierType;
}
