package mhos.net.req.pay;

import modulebase.net.req.MBaseReq;

/**
 * 缴费完成明细
 */
public class ProjectPayCompleteDetailsReq extends MBaseReq {
    //接口service标识
    public String service = "smarthos.yygh.ApiHosPayService.completePayDetails";
    //	orgid	Y	String	医院标识
    public String orgid;
    //	invoicenumber	Y	String	发票号
    public String invoicenumber;
    //	idcard	Y	String	身份证
    public String idcard;
    //	patientcode	Y	String	病人编号
    public String patientcode;
}
