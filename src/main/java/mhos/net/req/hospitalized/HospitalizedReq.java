package mhos.net.req.hospitalized;

import modulebase.net.req.MBaseReq;

/**
 * 住院信息
 */
public class HospitalizedReq extends MBaseReq {
    //接口service标识
    public String service = "smarthos.yygh.ApiPrepaidInpatientGoldService.queryInpatientInfo";
    //	orgid	Y	String	医院标识
    public String orgid;
    //	idcard	Y	String	身份证
    public String idcard;
    //	idcardtype	Y	String	证件类型
    public String idcardtype;
}
