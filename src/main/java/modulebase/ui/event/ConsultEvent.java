package modulebase.ui.event;

/**
 * 咨询状态事件
 */
public class ConsultEvent extends LoginEvent {
    public String consultId;
    public String consultType;
    public String content;
}
