package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 修改身份信息
 */
public class MAccountPatPatInfoUpdateReq extends MBaseReq {
    public String service = "smarthos.user.pat.info.modify";
    public String patIdcard;
    public String patIdcardType;
    public String gender;
    public String patBirthday;
}
