package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 登录请求（密码登录 / 验证码登录）
 */
public class MAccontLoginBeanReq extends MBaseReq {
    public String service;
    //手机号
    public String patMobile;
    //密码
    public String patPassword;
    //验证码
    public String captcha;
    //验证码id
    public String cid;
    //终端设备ID
    public String deviceId;
}
