package maccount.net.req.message;

import modulebase.net.req.MBaseReq;

/**
 * 单条消息已读
 */
public class MessageReadReq extends MBaseReq {
    public String service;
    public String messageId;
}
