package mhos.net.req.pay;

import modulebase.data.MBasePayReq;

/**
 * 支付项目
 */
public class ProjectMBasePayReq extends MBasePayReq {
	//接口service标识
	public String service="smarthos.yygh.ApiHosPayService.pay";
	//	orgid	Y	String	医院标识
	public String orgid;
	// biztype/txntype   TXNTYPE_PATIENTHOS_PAY(10600)，INTERDIAGNOSISPAY(10630)，TXNTYPE_PATIENTHOS_QM(10631)，TXNTYPE_PATIENTHOS_SALDOC(10632)
	public String biztype="INTERDIAGNOSISPAY";
	//	patid	Y	String	病历号
	public String patid;
	//	patvisitid	N	String	就诊号
	public String patvisitid;
	// patName 	是 String  姓名
	public String patName;
	//orderId  是 String   费用清单返回的ID
	public String orderId;
}
