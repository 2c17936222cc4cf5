package mhos.ui.bean;

import java.io.Serializable;

/**
 * 挂号成功
 */
public class PayRegistrationSucceedData implements Serializable {
    public String hosId;//医院ID
    public String id;//平台订单号
    public String orderId;//医院订单号
    public String pwd;//取号密码
}
