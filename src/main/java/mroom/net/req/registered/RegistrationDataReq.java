package mroom.net.req.registered;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * desc   :补充挂号资料
 */
public class RegistrationDataReq extends MBaseReq {
    public String service;//	string	是	接口服务名
    public String id;//	string	是	订单id
    public List<String> attaIdList;//附件id
    public String diseaseDescription;//	string	是	病情描述
    public String presentingComplaint;//	string	是	主诉
    public String pastHistory;//	string	是	既往史
    public String familyHistory;//	string	是	家族史
    public String allergyHistory;//	string	是	过敏史
}
