package mhos.ui.bean;

import java.io.Serializable;

/**
 * 挂号支付
 */
public class PayRegistrationData implements Serializable {
    public String hosId;//医院ID
    public String ddid;//平台订单号
    public String orderId;//医院订单号
    public String price;
    //支付剩余时间（秒）
    public int time;
    //当日挂号
    public boolean isOrderDay;
}
