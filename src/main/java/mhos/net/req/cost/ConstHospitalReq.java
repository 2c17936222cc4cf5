package mhos.net.req.cost;

import modulebase.net.req.MBasePageReq;

/**
 * 住院费查询
 */
public class ConstHospitalReq extends MBasePageReq {
	//接口service标识
	public String service="smarthos.yygh.ApiPrepaidInpatientGoldService.zyryxx";
	//	orgid	Y	String	医院标识)
	public String orgid;
	//	idcard	Y	String	身份证传null
	public String idcard;
	//	idcardtype	Y	String	证件类型固定为:01
	public String idcardtype;
	//	dateType	N	String	时间类型1 本月2 最近半年3 最近一年4 最近2年    默认为1
	public String dateType;
}
