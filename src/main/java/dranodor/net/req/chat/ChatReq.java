package dranodor.net.req.chat;

import modulebase.net.req.MBasePageReq;

/**
 * 随访消息：分页读取，或发送一条
 */
public class ChatReq extends MBasePageReq {
    public String followDocpatId;
    public String msgType;
    public String msgContent;
    public String clientStr;
    public String duration;
}
