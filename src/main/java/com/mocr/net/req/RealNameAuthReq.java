package com.mocr.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 就诊人实名认证：证件照片地址
 */
public class RealNameAuthReq extends MBaseReq {
    public String service = "smarthos.user.commpat.realname.auth";
    public String commpatId;
    public String idcardUrl;
}
