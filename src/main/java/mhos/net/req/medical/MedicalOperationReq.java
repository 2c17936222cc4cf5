package mhos.net.req.medical;

import modulebase.net.req.MBasePageReq;

/**
 * 手术预约
 */
public class MedicalOperationReq extends MBasePageReq{
    //接口service标识
    public String service="smarthos.yygh.ApiWfCallService.selectOperationScheduleList";
    //	orgid	Y	String	医院标识
    public String orgid;
    //	idcard	N	String	身份证
    public String idcard;
    //	idcardtype	N	String	证件类型
    public String idcardtype;
}
