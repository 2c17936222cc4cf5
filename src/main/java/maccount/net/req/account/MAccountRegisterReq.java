/*
 * Request body for patient account registration. Public string fields carry the phone, captcha,
 * password, the patient's identity details and optional guardian details, plus
 * registration-channel, openid, device and inviter-code fields.
 */
package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * description ：注册请求
 */
public class MAccountRegisterReq extends MBaseReq {
    /**
     * As in the other request classes here, this string names the server operation that the body
     * is sent for.
     */
    public String service = "smarthos.user.pat.register";
    /**
     * 手机号码
     */
    public String phone;
    /**
     * 手机验证码
     */
    public String captcha;
    /**
     * 注册密码
     */
    public String password;
    /**
     * 患者姓名
     */
    public String patName;
    /**
     * 患者性别
     */
    public String gender;
    /**
     * 患者身份证类型(身份证(ID_CARD)、通行证(PASS_CARD)、护照(PASSPORT)、军官证(OFFICER_CARD)、营业执照(LICENSE)、其他证件类型(OTHER))
     */
    public String patIdcardType;
    /**
     * 患者身份证号
     */
    public String patIdcard;
    /**
     * 患者年龄
     */
    public String patAge;
    /**
     * 患者生日
     */
    public String patBirthday;
    /**
     * 注册账密码
     */
    public String patPassword;
    /**
     * 监护人手机号
     */
    public String guarderMobile;
    /**
     * 监护人姓名
     */
    public String guarderName;
    /**
     * 监护人身份证号
     */
    public String guarderIdcard;

    /**
     * 是否平台注册. 0=系统注册，1=微信注册
     */
    public String cid;

    /**
     * 微信注册openid
     */
    public String openid;

    /**
     * 终端设备ID
     */
    public String deviceId;

    /**
     * 礼包 邀请码
     */
    public String inviterCode;

}
