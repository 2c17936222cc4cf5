/*
 * Request confirming payment of a registration and its order.
 */
package lorrizo.net.req.room;

import modulebase.net.req.MBaseReq;

/**
 * 0元支付确认
 */
public class ZeroPayReq extends MBaseReq {
    public String service = "smarthos.yygh.ApiCallbackService.paymentConfirmation";
    public String id;////挂号id
    public String orderid;//订单id
    /**
     * Defaults to "0", so a request sent without setting it reports a zero-amount payment.
     */
    public String payState="0";//0:0元支付成功,1 :现场支付成功
}
