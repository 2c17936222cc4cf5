package evnelia.net.req.continuation;

import modulebase.net.req.MBasePageReq;

/**
 * 续方记录，replyStatus为空时查全部
 */
public class ContinuationsReq extends MBasePageReq {
    public String service = "smarthos.continuation.prescription.list";
    public String replyStatus;
}
