/*
 * Jackson-mapped, serializable hospital record with codes, names, address, level, images, area
 * ids, display order and booking settings. getHosLevel, kept out of JSON, turns the yydj level
 * code into a text grade.
 */
package evnelia.net.res.hospitals;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * desc   :医院实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YyghYyxx implements Serializable {
    public String spId;
    public String orgid;    //机构编码*/
    public String hosName;  //医院名称*/
    public String yyjc;     //医院简称*/
    public String yylb;     //医院类别*/
    public String yydz;     //医院地址*/
    public String yydj;     //医院等级*/
    public String yytp;     //代表图标*/
    public String yyms;     //医院描述*/
    public String srm;      //首字母*/
    public String qrcode;   //二维码*/
    public String treebearId;   //树ID*/
    public String cityAreaId;
    public String provinceAreaId;
    public String regionAreaId;
    /**
     * Integer wrappers, so xsxh and yyzt stay null when the JSON omits them.
     */
    public Integer xsxh;  //显示序号*/
    public Integer yyzt;  //医院状态*/
    public String spHosId;
    public String yybm;
    public String compatRecord;
    public String gwdz;
    public String gkdh;
    public String apiType;
    public Integer numSpecifiedTime;//指定日期通知医院预约时间
    public Integer bookCount;
    public String yyxz;
    public String jrsj;
    public String gxsj;
    public String isCmcc;//移动医院标记

    /**
     * Starts from the raw yydj, so a null or unmapped code comes back unchanged; the ifs are
     * independent but their constants differ, so at most one replaces it. For example 31 gives
     * 三级甲等, 22 gives 二级乙等 and 00 gives 暂无.
     */
    @JsonIgnore
    public String getHosLevel() {
        String hosLevel = yydj;
        if("30".equals(yydj)){
            hosLevel = "三级特等";
        }
        if("31".equals(yydj)){
            hosLevel = "三级甲等";
        }
        if("32".equals(yydj)){
            hosLevel = "三级乙等";
        }
        if("21".equals(yydj)){
            hosLevel = "二级甲等";
        }
        if("22".equals(yydj)){
            hosLevel = "二级乙等";
        }
        if("23".equals(yydj)){
            hosLevel = "二级丙等";
        }
        if("11".equals(yydj)){
            hosLevel = "一级甲等";
        }
        if("12".equals(yydj)){
            hosLevel = "一级乙等";
        }
        if("13".equals(yydj)){
            hosLevel = "一级丙等";
        }
        if("00".equals(yydj)){
            hosLevel = "暂无";
        }
        return hosLevel;
    }
}
