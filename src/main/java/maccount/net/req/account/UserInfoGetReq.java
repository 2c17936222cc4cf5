package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 获取当前用户信息
 */
public class UserInfoGetReq extends MBaseReq {
    public String service = "smarthos.user.pat.info";
}
