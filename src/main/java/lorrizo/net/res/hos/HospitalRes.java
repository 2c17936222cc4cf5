/*
 * Serializable hospital entry from the patient hospital search; Jackson maps the JSON fields by
 * name and ignores unknown ones, and the nested list holds the HospitalCard entries for that
 * hospital.
 */
package lorrizo.net.res.hos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.net.res.pat.HospitalCard;

/**
 * 搜索就诊人医院
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HospitalRes implements Serializable{
    /**
     * Numeric fields are boxed Integers, so a value absent from the JSON stays null rather than 0.
     */
    public Integer bookCount;
    public Integer numSpecifiedTime;
    public Integer xsxh;
    public Integer yyzt;
    public String addVisitState;
    public String apiType;
    public String cityAreaId;
    public String compatRecord;
    public String gkdh;
    public String gwdz;
    public String gxsj;
    public String hosName;
    /**
     * Starts as an empty ArrayList, so an entry whose JSON omits list still has a non-null, empty
     * list.
     */
    public ArrayList<HospitalCard> list = new ArrayList<>();
    public String isAddUser;
    public String isCmcc;
    public String isWlzmType;
    public String jrsj;
    public String ordinaryNumType;
    public String orgid;
    public String provinceAreaId;
    public String qrcode;
    public String regionAreaId;
    public String spHosId;
    public String spId;
    public String srm;
    public String treebearId;
    public String yybm;
    public String yydj;
    public String yydz;
    public String yyjc;
    public String yylb;
    public String yyms;
    public String yytp;
    public String yyxz;



}
