package mroom.net.req.registered;

import java.util.List;

import modulebase.net.req.MBaseReq;
import modulebase.utile.other.AppConfig;

/**
 * desc   :在线门诊挂号
 */
public class FastRegisterReq  extends MBaseReq{
    public String service = "smarthos.online.outpatient.register";//	string	是	接口服务名

    public List<String> attaIdList;//附件id 文件服务返回

    public String diseaseDescription;// string	是	病情描述

    public String presentingComplaint;	;//string	是	主诉

    public String pastHistory;//string	是	既往史

    public String allergyHistory;//	string	是	过敏史

    public String familyHistory;//string	是	家族史

    public String compatId;//string	是	docId

    /**
     * This copies AppConfig.orgCode when the object is built, so a later change to orgCode does
     * not reach requests that already exist.
     */
    public String bookHosId= AppConfig.orgCode;//	string	是	机构id

    public  String bind;

    /**
     * payType is a primitive int, so it is 0 when the caller never sets it.
     */
    public int payType;//支付方式
}
