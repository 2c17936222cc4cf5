package mhos.net.req.hospitalized;

import modulebase.data.MBasePayReq;

/**
 * 住院充值
 */
public class HospitalizedpMBasePayReq extends MBasePayReq {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the fields stay
	 * compatible. Change it only when older serialized data should be rejected.
	 */
	private static final long serialVersionUID = 1L;
	//接口service标识
	public String service="smarthos.yygh.ApiPrepaidInpatientGoldService.prepaidRecharge";
	//	orgid	Y	String	医院标识
	public String orgid;
	//	patid	Y	String	病历号
	public String patid;
	//	patvisitid	Y	String	就诊号
	public String patvisitid;
	//	patientid	Y	String	患者ID
	public String patientid;
	//	idcard	Y	String	证件号码
	public String idcard;
	//	idcardtype	Y	String	证件类型
	public String idcardtype;
	//	payamount	Y	String	金额单位(分)
	public String payamount;
	//	patientidentitycardnumber	N	String	患者身份证号
	public String patientidentitycardnumber;
	//	patientidentitycardtype	N	String	患者身份证类型
	public String patientidentitycardtype;
	//	patientmedicalcardnumber	N	String	患者就诊卡号
	public String patientmedicalcardnumber;
	//	patientmedicalcardtype	N	String	患者就诊卡类型
	public String patientmedicalcardtype;
	//	inhospitalrecordnumber	N	String	住院号
	public String inhospitalrecordnumber;
	//	hosid	Y	String	后台医院标识
	public String hosid;
	//	bizType	Y	String	充值方式
	public String bizType;
}
