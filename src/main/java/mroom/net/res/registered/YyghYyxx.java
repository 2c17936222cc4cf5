package mroom.net.res.registered;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Hospital record; xsxh, yyzt, bookCount and numSpecifiedTime are boxed, so they stay null when
 * the response omits them.
 */
@JsonIgnoreProperties(ignoreUnknown =true)
public class YyghYyxx implements Serializable {


    public String yylb;
    public String yytp; //医院图片
    public Integer xsxh;
    public String yybm;//医院编码，系统接入使用
    public String compatRecord;//就诊卡号
    public String qrcode;//二维码
    public String yyxz;//医院性质
    public Integer yyzt;//医院状态

    public String gkdh;//挂号电话
    public String hosName;//医院名字
    public String yyms;//医院描述
    public String srm;//拼接简称
    public String yydj;//医院等级
    public String jrsj;//加入时间
    public String apiType;//端口
    public String yydz;
    public String gwdz;
    public String treebearId;//院区子数据
    public String cityAreaId;//区域id
    public String gxsj;//更新时间
    public String isCmcc;//是否对接医院：1是
    public String provinceAreaId;//省份id
    public String regionAreaId;//城市id
    public String yyjc;//医院简称
    public Integer bookCount;//当前使用者在当前医院的总预约数
    public Integer numSpecifiedTime;
    public String orgid;//医院Id
    public String spHosId;//第三方医院id
    public String spId;//第三方来源
}
