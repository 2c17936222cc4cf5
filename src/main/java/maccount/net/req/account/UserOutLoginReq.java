package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 退出登录
 */
public class UserOutLoginReq extends MBaseReq {
    public String service = "smarthos.user.pat.logout";
}
