package mroom.net.req.order;

import modulebase.net.req.MBaseReq;

/**
 * desc   :病例
 */
public class MedicalRecordReq  extends MBaseReq{
    //请求serivice
    public String service= "smarthos.online.outpatient.medicalrecord.details";//	string	是	接口服务名

    /**
     * id names the medical record; it starts null and must be set.
     */
    public  String id;	//string	是	病历id
}
