package mhos.net.req.cost;

import modulebase.net.req.MBasePageReq;

/**
 * 病人费用清单
 */
public class ConstOutDetailsReq extends MBasePageReq {
	//接口service标识
	public String service = "smarthos.yygh.apiExpenditureService.selectExpenditureInfoList";
	//	orgid	Y	String	医院标识12345
	public String orgid;
	//	expenditureid	Y	String	消费记录ID
	public String expenditureid;
}
