package modulebase.ui.event;

/**
 * 咨询消息事件：1回复，2，5，8阅读/点赞数
 */
public class ConsultEventMessage extends LoginEvent {
    public String consultId;
    public String replyCount;
    public String readCount;
    public String praiseCount;
    public boolean praised;
    public int code;
}
