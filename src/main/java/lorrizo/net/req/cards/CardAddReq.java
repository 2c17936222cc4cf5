/*
 * Request holding the data for adding a patient: name, gender, ID number and type, age, birthday
 * and guardian details, plus cid and captcha, under a preset service identifier.
 */
package lorrizo.net.req.cards;

import modulebase.net.req.MBaseReq;

/**
 * 添加就诊人
 *
 */
public class CardAddReq extends MBaseReq {
    public String service = "smarthos.user.commpat.add";
    public String commpatName;//姓名
    public String commpatGender;//性别
    public String commpatIdcard;//身份证号
    public String commpatIdcardType;//身份证类型
    public String commpatAge ;//用户年龄
    public String commpatBirthday;//生日
    public String guarderIdcard;//监护人身份证号
    public String guarderName;//监护人姓名
    public String guarderMobile;//监护人手机号
    public String cid;
    public String captcha;
}
