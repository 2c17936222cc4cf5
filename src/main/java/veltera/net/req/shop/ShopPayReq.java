/*
 * Payment request for a shop order: service is preset to the pay call, plus the order id.
 */
package veltera.net.req.shop;

import modulebase.data.MBasePayReq;

/**
 * 商品支付
 */
public class ShopPayReq extends MBasePayReq {

    public String service = "smarthos.shop.order.pay";
    public String id;

}
