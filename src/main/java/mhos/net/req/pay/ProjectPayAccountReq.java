package mhos.net.req.pay;

import modulebase.net.req.MBasePageReq;

/**
 * 门诊缴费和项目缴费
 */
public class ProjectPayAccountReq extends MBasePageReq {
    /**
     * This is a fixed serialization version. Changing it breaks reading of instances that were
     * serialized before.
     */
    private static final long serialVersionUID = 1L;
    //接口service标识
    public String service="smarthos.yygh.ApiHosPayService.clinicPayPreSettlement";
    //	orgid	Y	String	医院标识
    public String orgid;
    //	idcard	Y	String	身份证
    public String idcard;
    //	identificationNumbers	Y	String	身份证传null
    public String identificationNumbers;
    //	patientid	N	String	患者ID
    public String patientid;
}
