package mhos.net.req.medical;

import modulebase.net.req.MBasePageReq;

/**
 * 解读报告的医生
 */
public class MedicalsDocReq extends MBasePageReq {
    //接口service标识
    public String service = "smarthos.user.doc.server.list";
    //	serverModule	Y	String	服务模块
    public String serverModule;
}
