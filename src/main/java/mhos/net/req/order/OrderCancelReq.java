package mhos.net.req.order;

import modulebase.net.req.MBaseReq;

/**
 * 取消预约
 */
public class OrderCancelReq extends MBaseReq {
    //接口service标识
    public String service = "smarthos.yygh.apiOrderService.cancel";
    //	orgid	Y	String	医院标识
    public String orgid;
    //	orderid	Y	String	订单号
    public String orderid;
    //	oper	N	String	操作人
    public String oper;
    //	pass	N	String	取号密码
    public String pass;
    //	visitdate	N	String	就诊日期
    public String visitdate;
}
