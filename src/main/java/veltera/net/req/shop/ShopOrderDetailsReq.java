/*
 * Order-info request whose preset service field names the call; id picks the order.
 */
package veltera.net.req.shop;

import modulebase.net.req.MBaseReq;

/**
 * 获取个人商品  订单详情
 */
public class ShopOrderDetailsReq extends MBaseReq {

    public String service = "smarthos.shop.order.info";
    public String id;

}
