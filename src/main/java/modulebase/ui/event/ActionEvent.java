package modulebase.ui.event;

/**
 * 用户资料变更事件
 */
public class ActionEvent extends LoginEvent {
    public int code;
    public String value;
}
