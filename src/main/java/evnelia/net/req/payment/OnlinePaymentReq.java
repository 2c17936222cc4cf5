/*
 * Pre-settlement request for online recipe payment; orgid is a constant in code and the caller
 * fills identificationnumbers.
 */
package evnelia.net.req.payment;

import modulebase.net.req.MBaseReq;

/**
 * @desc   :线上支付接口
 */

public class OnlinePaymentReq extends MBaseReq {
    public String service = "smarthos.yygh.ApiAddRecipeService.addRecipePayPreSettlement";
    public String orgid = "3307830001";
    public String identificationnumbers;//身份证号
}
