package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 查询医院医生对应的网络医生
 */
public class HosDocToNetworkReq extends MBaseReq {
    public String service = "smarthos.user.doc.book.list";
    public String bookHosId;
    public String bookDocId;
    public String type;
}
