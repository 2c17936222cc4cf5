/*
 * Goods-detail request; the preset service field names the call, and id picks the goods.
 */
package veltera.net.req.shop;

import modulebase.net.req.MBaseReq;

/**
 * 获取商品详情
 */
public class ShopDetailsReq extends MBaseReq {

    public String service = "smarthos.shop.goods.detail";
    public String id;

}
