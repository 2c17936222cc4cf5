package evnelia.net.req.prescriptions;

import modulebase.net.req.MBaseReq;

/**
 * 按id操作一张处方订单（详情、确认取药）
 */
public class RecipeOrderReq extends MBaseReq {
    public String service;
    public String orderId;
}
