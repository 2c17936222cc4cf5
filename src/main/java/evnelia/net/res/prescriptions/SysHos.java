/*
 * Plain data holder for one hospital record, filled from JSON by Jackson and kept Serializable.
 * Its only logic is getDistances, which turns the numeric distance into a display string.
 */
package evnelia.net.res.prescriptions;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import information.net.res.SysAdSetting;

/**
 * Unknown JSON fields are skipped instead of failing the whole parse, so extra server fields are
 * harmless.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SysHos implements Serializable{

    /**
     * 医院ID
     */
    public String id;
    /**
     * 医院名称
     */
    public String hosName;
    /**
     * 医院缩写
     */
    public String hosShortname;
    /**
     * 医院类型
     */
    public String hosType;
    /**
     * 经度
     */
    public String longitude;
    /**
     * 纬度
     */
    public String latitude;
    /**
     * 医院电话
     */
    public String hosPhone;
    /**
     * 交通信息
     */
    public String hosTraffic;
    /**
     * 医院内容
     */
    public String hosContent;
    /**
     * 医院图片路径
     */
    public String hosPic;
    /**
     * 地区编码
     */
    public String areaCode;
    /**
     * 是否启用
     */
    public Boolean enabled;
    /**
     * 创建人
     */
    public String creatorId;
    /**
     * 创建人类型
     */
    public String creatorType;
    /**
     * 创建时间
     */
    public Date createTime;
    /**
     * 修改人Id
     */
    public String modifierId;
    /**
     * 修改人类型
     */
    public String modifierType;
    /**
     * 修改时间
     */
    public Date modifyTime;
    /**
     * 与定位距离
     */
    public Double distance;
    /**
     * 医院地址
     */
    public String hosAddress;
    /**
     * 特色科室
     */
    public String characteristicDept;
    public List<SysAdSetting> hosImageList;

    @JsonIgnore
    public String getDistances(){
        // A missing distance shows as an empty string rather than throwing on unboxing.
        if(distance ==null){
            return "";
        }else if (distance<1000){
            // intValue truncates toward zero, so 999.9 gives "999".
            return distance.intValue()+"";
        }
        // 不足1000时取整返回，否则除以1000并保留一位小数
        double val = Math.rint(distance/100)/10;
        return val+"";
    }


}
