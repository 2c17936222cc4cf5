package mhos.net.req.pay;

import modulebase.net.req.MBaseReq;

/**
 * 缴费发票数据
 */
public class ProjectPayDetailsReq extends MBaseReq {
    //接口service标识
    public String service = "smarthos.yygh.ApiHosPayService.queryPendPayDetails";
    //	orgid	Y	String	医院标识
    public String orgid;
    //	identificationnumber	Y	String	单据识别号
    public String identificationnumber;
    //	medicalprescription	N	String	处方明细
    public String medicalprescription;
    //	state	N	String	状态
    public String state;
}
