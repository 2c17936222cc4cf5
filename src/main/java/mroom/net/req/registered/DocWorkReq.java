package mroom.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * desc   :医生排班
 */
public class DocWorkReq extends MBaseReq{

    public String service = "smarthos.yygh.ApiDoctorService.yspbinfo";//	string	是	接口服务名

    public String docId;//	string	是	医生id

    /**
     * ysType and wlmzState default to "1". date starts null and takes "" when unused.
     */
    public String ysType="1";//	string	是	预约类型

    public String date ;//	string	是	日期,空传""

    public String wlmzState="1";//	string	是	远程门诊状态

    public String orgid;//	string	是	机构id
}
