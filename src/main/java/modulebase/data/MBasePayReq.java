/*
 * Pay request that derives paymode and tradeChannel from one boolean choosing between two payment
 * channels.
 */
package modulebase.data;

import modulebase.net.req.MBaseReq;

public class MBasePayReq extends MBaseReq {
    public final String payChannel = "APP";
    public String tradeChannel = "ALIPAY";
    private boolean payType;
    public String paymode = "1";//1=支付宝 3=微信

    /**
     * true gives paymode "1" and "ALIPAY", false gives "3" and "WECHATAPP".
     */
    public void setPayType(boolean payType) {
        this.payType = payType;
        paymode = payType ? "1" : "3";
        fillTradeChannel();
    }

    private void fillTradeChannel() {
        if (payType) {//支付宝
            tradeChannel = "ALIPAY";
        } else {//微信
            tradeChannel = "WECHATAPP";
        }
    }
}
