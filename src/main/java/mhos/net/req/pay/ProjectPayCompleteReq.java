package mhos.net.req.pay;

import modulebase.net.req.MBasePageReq;

/**
 * 已缴费完成
 */
public class ProjectPayCompleteReq extends MBasePageReq {
    /**
     * This is a fixed serialization version ID. Altering it invalidates instances serialized
     * earlier.
     */
    private static final long serialVersionUID = 1L;
    //接口service标识
    public String service="smarthos.yygh.ApiHosPayService.completePayList";
    //	orgid	Y	String	医院标识
    public String orgid;
    //	idcard	Y	String	身份证
    public String idcard;
    //	idcardtype	Y	String	证件类型
    public String idcardtype;
    //	patientid	N	String	患者ID
    public String patientid;
}
