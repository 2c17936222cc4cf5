package mmine.net.req.user;

import modulebase.net.req.MBaseReq;

/**
 * 修改账号信息：只发送要改的项
 */
public class UserUpdateReq extends MBaseReq {
    public String service = "smarthos.user.pat.info.modify";
    public String patName;
    public String patAvatar;
    public String areaCode;
    public String patIdcard;
    public String patIdcardType;
    public String patAge;
    public String gender;
    public String patBirthday;
    public String updateType;
}
