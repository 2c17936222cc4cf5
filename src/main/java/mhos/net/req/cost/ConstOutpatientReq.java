package mhos.net.req.cost;

import modulebase.net.req.MBasePageReq;

/**
 * 门诊费
 */
public class ConstOutpatientReq extends MBasePageReq {
	//接口service标识
	public String service= "smarthos.yygh.apiExpenditureService.selectOutPatientExpenditureList";
	//	orgid	Y	String	医院标识
	public String orgid;
	//	patid	Y	String	病历号
	public String patid;
	//	patvisitid	Y	String	就诊号
	public String patvisitid;
	//	patientid	Y	String	患者ID
	public String patientid;
	//	dateType	N	String	时间类型。1 本月；2 最近半年：3;最近一年：4;最近两年
	public String dateType;
}
