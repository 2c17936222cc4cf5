package dranodor.net.res.hos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON keys are skipped, so extra server fields do not break parsing of this hospital
 * record.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YyghYyxx extends BookHosVo {

    public String spId;

    public String cityAreaId;   // 医院对应的市ID
    public String provinceAreaId;// 医院对应的省ID
    public String regionAreaId;  // 医院对应的区ID
    public String treebearId;    // 二级分诊方式
    public String srm;           // 称呼码标准
    public String yyms;          // 医院描述
    public String hosName;        // 医院名称
    public String yydj;          // 医院等级
    public String yybm;          // 医院编码
    public String yydz;          // 医院地址
    public String qrcode;        // 二维码
    public String jrsj;          // 接入时间
    public String yylb;          // 医院级别
    public String gwdz;          // 网站地址

    public String isCmcc;        // 是否参加医保
    public String spHosId;       // 三方医院ID
    public String yyxz;          // 医院性质
    /**
     * yyzt, xsxh, numSpecifiedTime and bookCount are Integer and stay null when absent. Unboxing
     * them to int without a check throws NullPointerException.
     */
    public Integer yyzt;         // 医院状态
    public Integer xsxh;         // 显示序号
    public String yyjc;          // 医院缩写
    public String yytp;          // 医院图片地址
    public String compatRecord;  // 是否开通档案
    public String gkdh;          // 挂号电话
    public String apiType;       // 接口类型
    public Integer numSpecifiedTime;// 能否指定专家号时交易
    public String gxsj;          // 更新日期

    public String orgid;         // 原来orgid
    public Integer bookCount;        // 预约类型

}
