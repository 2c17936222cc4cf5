package mroom.net.req.waiting;

import modulebase.net.req.MBaseReq;

public class WaitingsReq extends MBaseReq {
    /**
     * deptid, docid and compatId start null; WaitingListLoader.setParams fills all three.
     */
    public  String service="smarthos.online.outpatient.waiting.list"; //接口服务名

    public String deptid;//String 非空    科室id

    public String docid;//String 非空    医生id

    public String compatId;
}
