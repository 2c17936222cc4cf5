package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 修改绑定手机：原手机号与新手机号的验证码各一对
 */
public class PhoneBindingReq extends MBaseReq {
    public String service = "smarthos.user.pat.mobile.modify";
    public String cid;
    public String captcha;
    public String newCid;
    public String newCaptcha;
    public String patMobile;
}
