/*
 * Per-patient request within a hospital whose service field, unlike the other queue requests, has
 * no default and stays null unless assigned.
 */
package mhos.net.req.queues;

import modulebase.net.req.MBasePageReq;

public class QueuesListReq extends MBasePageReq{

    public  String  idcard;//'身份证号';
    public String patientId;//'就诊人id';
    public String deptid;//'科室';
    public String docid;//coming 返参docId,coming_type等于sjCall时传；
    public String idcardtype;//'证件类型';
    public String orgid;//(必填)医院编号(医院id)
    public String service;

}
