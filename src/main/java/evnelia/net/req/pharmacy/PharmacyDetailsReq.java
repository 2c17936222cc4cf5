package evnelia.net.req.pharmacy;

import modulebase.net.req.MBaseReq;

/**
 * 合作药房详情（按处方订单）
 */
public class PharmacyDetailsReq extends MBaseReq {
    public String service = "smarthos.recipe.pharmacy.info";
    public String orderId;
    public String takeHosId;
}
