package modulebase.ui.event;

/**
 * 订单状态事件：1评价完成，3切换医院，4医院是否支持视频
 */
public class OrderStateEvent extends LoginEvent {
    public int score;
    public String comment;
    public String hosId;
    public int position;
    public boolean videoSupported;
}
