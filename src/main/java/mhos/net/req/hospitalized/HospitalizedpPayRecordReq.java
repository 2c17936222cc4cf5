package mhos.net.req.hospitalized;

import modulebase.net.req.MBasePageReq;

/**
 * 住院充值记录
 */
public class HospitalizedpPayRecordReq extends MBasePageReq {
	/**
	 * This is a fixed version ID for Java serialization. Changing it makes earlier serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	//接口service标识
	public String service="smarthos.yygh.ApiPrepaidInpatientGoldService.queryRechargeRecord";
	//	orgid	Y	String	医院标识
	public String orgid;
	//	idcard	Y	String	身份证
	public String idcard;
	//	idcardtype	Y	String	证件类型
	public String idcardtype;
	//	medcardno	Y	String	就诊卡
	public String medcardno;
	//	medcardtype	Y	String	就诊卡类型
	public String medcardtype;
	//	patientid	Y	String	患者ID
	public String patientid;
	//	hosid	N	String	后台医院唯一标识
	public String hosid;
}
