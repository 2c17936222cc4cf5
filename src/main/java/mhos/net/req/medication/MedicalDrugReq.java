package mhos.net.req.medication;

import modulebase.net.req.MBasePageReq;

/**
 * 门诊处方
 */
public class MedicalDrugReq extends MBasePageReq {
    //接口service标识
    public String service = "smarthos.yygh.ApiAddRecipeService.list";
    //	orgid	Y	String	医院标识
    public String orgid;
    //	patid	N	String	病历号
    public String patid;
    //	patvisitid	N	String	就诊号
    public String patvisitid;
    //	idcard	Y	String	身份证号
    public String idcard;
    //	idcardtype	Y	String	证件类型
    public String idcardtype;
    //	type	N	String	项目类型4门诊5检查6治疗
    public String type;
    //	payStatus	Y	String	支付状态 1已支付2未支付	否
    public String payStatus;
}
