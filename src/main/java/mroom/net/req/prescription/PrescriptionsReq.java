package mroom.net.req.prescription;

import modulebase.net.req.MBaseReq;

/**
 * desc   : 处方请求
 */
public class PrescriptionsReq extends MBaseReq{
    /**
     * Unlike the other requests here, this class declares no service field of its own.
     */
    public String patid	;//string	是	就诊人id,空传""

    public String patientid	;//string	是	就诊卡号

    public String hosid	;//string	是	机构 编号

    public String idcard	;//string	是	身份证

    public String idcardtype	;//string	是	身份证类型
    public String patvisitid;//	string	是	就诊id
    public String orgid;//	string	是	机构id
}
