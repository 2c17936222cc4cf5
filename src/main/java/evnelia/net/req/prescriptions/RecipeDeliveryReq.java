package evnelia.net.req.prescriptions;

import modulebase.net.req.MBaseReq;

/**
 * 处方配送到家：收货地址、是否代煎、物流公司
 */
public class RecipeDeliveryReq extends MBaseReq {
    public String service = "smarthos.recipe.order.logistics";
    public String orderId;
    public String areaCode;
    public String shippingAddress;
    public String shippingName;
    public String shippingMobile;
    public boolean decocting;
    public String logisticsName;
    public String logisticsPrice;
}
