package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 重置密码
 */
public class UpdatePasswordReq extends MBaseReq {
    public String service = "smarthos.user.pat.password.reset";
    public String patPassword;
    public String cid;
    public String captcha;
}
