package evnelia.net.req.continuation;

import modulebase.net.req.MBaseReq;

/**
 * 按id操作一条续方（详情、确认收货）
 */
public class ContinuationReq extends MBaseReq {
    public String service;
    public String id;
}
