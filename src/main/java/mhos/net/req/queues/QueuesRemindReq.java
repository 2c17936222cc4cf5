package mhos.net.req.queues;

import modulebase.net.req.MBaseReq;

/**
 * 叫号提醒
 */
public class QueuesRemindReq extends MBaseReq {
    //接口service标识
    public String service = "smarthos.yygh.ApiWfCallService.remind";
    public String hosid;
    public String deptid;
    public String docid;
    public String idcard;
    public String userid;
    public String visitdate;
    //挂号序号
    public String ghnumber;
    //提前提醒的号数
    public String remind;
    //1 打开提醒，2 取消提醒
    public String type;
}
