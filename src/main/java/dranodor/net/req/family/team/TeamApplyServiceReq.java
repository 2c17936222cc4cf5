package dranodor.net.req.family.team;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * description: 服务明细下单接口
 */
public class TeamApplyServiceReq extends MBaseReq {

    public String service = "smarthos.serve.appointment.apply";//    true    string 非空        服务key
    public String detailId;//    true    string  非空        服务明细id

    public String addressId;//    true    string  非空        收货地址加密id
    /**
     * Leave it empty to book for the applicant.
     */
    public String compatId;//    false   string  非空        使用前调用查看家庭成员接口，取加密id，为空为自己
    /**
     * Sent as text, so it must already match the pattern yyyy-MM-dd HH:mm:ss.
     */
    public String hopeTime;//    true    string  非空        预约时间 yyyy-MM-dd HH:mm:ss
    public ArrayList<String> attaIds;//    false   array   非空        附件列表，服务列表标识attachment_type=1时存在

    public String remark;//    false   string  非空        预约备注（用于填写姓名、电话等需要用户自己填写的内容（多个用户加密id逗号隔开））
}
