package brirolin.net.req.cons;

import modulebase.net.req.MBaseReq;

/**
 * 我的咨询各状态数量
 */
public class ConsultNohandleCountReq extends MBaseReq {
    public String service = "smarthos.consult.nohandle.count";
}
