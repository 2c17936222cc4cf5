package mhos.net.req.pay;

import modulebase.net.req.MBasePageReq;

/**
 * 待缴费及部分支付项目列表
 */
public class ProjectPayUnpaidReq extends MBasePageReq{
	/**
	 * This is a fixed serialization version. A new value makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	//接口service标识
	public String service="smarthos.yygh.ApiHosPayService.queryPendPayList";
	//	orgid	Y	String	医院标识
	public String orgid;
	//	patid	N	String	病历号
	public String patid;
	//	patvisitid	N	String	就诊号
	public String patvisitid;
	//	patientid	Y	String	患者ID
	public String patientid;
	// type  1是待缴费   2已经缴费   3部分支付
	public String type;
}
