package veltera.net.res.organization;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 根据区域获取机构
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationVo implements Serializable {

    /**
     * bookHosId : 机构ID
     * hosName : 机构名称
     * hosAddress : 机构地址
     * areaCode : 机构所在区县编码
     * hosPhone : 机构咨询电话
     * hosPic : 机构图片
     * longitude : 机构经度
     * latitude : 机构纬度
     * hosLevel : 机构等级
     * hosType : 机构类型
     * cancelDays : 取消预约限制天数
     * checkTimeDesc : 可退费时间文字描述
     * hosResume : 机构简介
     * id : 主键id
     * modifierId : 更新人id
     * modifierType : 更新人类型
     * modifyTime : 更新时间
     */

    public String bookHosId;
    public String hosName;
    public String hosAddress;
    public String areaCode;
    public String hosPhone;
    public String hosPic;
    /**
     * Primitive doubles: absent coordinates stay 0.0 rather than null.
     */
    public double longitude;
    public double latitude;
    public String hosLevel;
    public String hosType;
    /**
     * cancelDays is an int, so a response without it gives 0 days.
     */
    public int cancelDays;
    public String checkTimeDesc;
    public String hosResume;
    public String id;
    public String modifierId;
    public String modifierType;
    public long modifyTime;
}
