package modulebase.ui.event;

/**
 * 页面跳转事件：type加接收者
 */
public class NavigateEvent extends LoginEvent {
}
