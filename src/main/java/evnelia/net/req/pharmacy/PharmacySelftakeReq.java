package evnelia.net.req.pharmacy;

import modulebase.net.req.MBaseReq;

/**
 * 选择自提药房
 */
public class PharmacySelftakeReq extends MBaseReq {
    public String service = "smarthos.recipe.order.selftake";
    public String orderId;
    public String takeHosId;
    public Boolean decocting;
}
