/*
 * Holds a hospital record that Jackson fills, ignoring unknown properties. It has only public
 * fields, read directly, with no logic.
 */
package mhos.net.res.registered;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 关键对象字段
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YyghYyxx implements Serializable {

    //醫院id
    public String spHosId;

    //id
    public String spId;

    public String treebearId;

    //醫院類型值
    public String yylb;

    public String yybm;

    /**
     * Boxed Integer fields such as this one stay null when the response omits them, where a
     * primitive would default to 0.
     */
    public Integer xsxh;

    public Integer yyzt;

    public String cityAreaId;

    public String provinceAreaId;

    //醫院級別
    public String yydj;

    public String regionAreaId;

    public String yyjc;

    //醫院名稱
    public String hosName;

    public String yyms;

    public String yyxz;

    public String apiType;

    public String isCmcc;

    public String gxsj;

    public String compatRecord;

    public String gwdz;

    public String srm;

    public String gkdh;

    public String hosLevel;

    public String hosAddress;

    public String jrsj;

    public String qrcode;

    /**
     * Null when absent, so callers that unbox this field must check it first.
     */
    public Integer bookCount;

    public Integer numSpecifiedTime;

    public String orgid;

    public String yytp;

}
