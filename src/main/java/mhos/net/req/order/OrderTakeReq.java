package mhos.net.req.order;

import modulebase.net.req.MBasePageReq;

/**
 * 挂号提交
 */
public class OrderTakeReq extends MBasePageReq {
	//接口service标识
	public String service="smarthos.yygh.apiOrderService.prePayment";
	//	orgid	Y	String	医院标识
	public String orgid;
	//	patid	Y	String	病历号
	public String patid;
	//	patvisitid	N	String	就诊号
	public String patvisitid;
	//	patientid	N	String	注册过后请求 该值为空
	public String patientid;
	//	numid	Y	String	排班序号
	public String numid;
	//	orderid	N	String	订单号
	public String orderid;
	//	isWlmz	Y	String	是否微联门诊微联门诊是当天才能挂的号
	public String isWlmz;
}
