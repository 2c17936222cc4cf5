package lorrizo.net.req.express;

import modulebase.net.req.MBaseReq;

/**
 * 药品配送：列表、确认收货、添加配送、按发票查询（service由操作决定）
 */
public class ShippingReq extends MBaseReq {
    public String id;
    //1 配送中 2 已收货
    public String shippingState;
    public String invoiceNo;
    public String compatId;
    public String addressId;
}
