package mhos.net.req.hospitalized;

import modulebase.net.req.MBasePageReq;

/**
 * 每日住院费用
 */
public class HospitalizedpRriceReq extends MBasePageReq {
	//接口service标识
	public String service="smarthos.yygh.ApiPrepaidInpatientGoldService.queryDailyHospitalizationList";
	//	orgid	Y	String	医院标识
	public String orgid;
	//	medcardno	Y	String	就诊卡号
	public String medcardno;
	//	medcardtype	Y	String	就诊卡类型
	public String medcardtype;
	//	inhospitalrecordnumber	Y	String	住院流水号
	public String inhospitalrecordnumber;
	//	idcard	Y	String	身份证
	public String idcard;
	//	idcardtype	Y	String	证件类型
	public String idcardtype;
	//	costdate	Y	String	查询时间入参格式为yyyy
	public String costdate;
	//	patientid	Y	String	患者ID
	public String patientid;
}
