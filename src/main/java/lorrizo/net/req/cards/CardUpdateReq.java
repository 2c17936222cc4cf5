package lorrizo.net.req.cards;

import modulebase.net.req.MBaseReq;

/**
 * 修改就诊人：只带要改的字段；id为空时改本人
 */
public class CardUpdateReq extends MBaseReq {
    public String service = "smarthos.user.commpat.modify";
    public String id;
    public String commpatName;
    public String commpatIdcard;
    public String commpatIdcardType;
    public String commpatAge;
    public String commpatGender;
    public String commpatBirthday;
    public String commpatMobile;
    public String cid;
    public String captcha;
    public String areaCode;
    public String relationship;
}
