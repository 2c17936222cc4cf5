package lorrizo.net.req.cards;

import modulebase.net.req.MBaseReq;

/**
 * 删除就诊人
 */
public class CardDeleteReq extends MBaseReq {
    public String service = "smarthos.user.commpat.delete";
    public String id;
}
