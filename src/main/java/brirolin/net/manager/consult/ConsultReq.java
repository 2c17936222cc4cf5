package brirolin.net.manager.consult;

import com.fasterxml.jackson.annotation.JsonInclude;

import modulebase.net.req.MBasePageReq;

/**
 * 咨询详情、消息、状态操作、评价的请求体；未设置的字段不发送
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ConsultReq extends MBasePageReq {
    public String consultId;
    public String consultType;
    //消息
    public String replyContent;
    public String replyContentType;
    public String clientStr;
    //操作：1结束 2结束极速咨询 3点赞 4取消 5取消视频咨询 6结束视频咨询
    public Integer operate;
    public String reason;
    //评价
    public String moduleType;
    public String moduleId;
    public Integer score;
    public String content;
}
