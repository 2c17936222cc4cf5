package modulebase.ui.event;

/**
 * 微信支付结果：code 0成功，-1失败，-2取消
 */
public class PayResultEvent extends LoginEvent {
    public int code;
}
