package modulebase.ui.event;

/**
 * 刷新事件
 */
public class RefreshEvent extends LoginEvent {
    public int action;
}
