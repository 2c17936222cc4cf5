package evnelia.net.req.prescriptions;

import modulebase.net.req.MBasePageReq;

/**
 * 我的处方订单，recipeStatus：WAIT_HANDLE 待处理，WAIT_RECEIVED 配送中，WAIT_SELF_TAKE 待自取，空为全部
 */
public class RecipeOrdersReq extends MBasePageReq {
    public String service = "smarthos.recipe.order.pat.list";
    public String recipeStatus;
}
