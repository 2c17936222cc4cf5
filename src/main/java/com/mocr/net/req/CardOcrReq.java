package com.mocr.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 证件识别：Base64图片
 */
public class CardOcrReq extends MBaseReq {
    public String service = "smarthos.system.ocr.idcard";
    public String cardType;
    public String image;
}
