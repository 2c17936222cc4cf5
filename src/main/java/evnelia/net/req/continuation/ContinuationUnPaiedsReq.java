/*
 * Request for unpaid recipe orders; orgid is copied from AppConfig.appCode at construction, and
 * idcard stays null until set.
 */
package evnelia.net.req.continuation;

import modulebase.net.req.MBaseReq;
import modulebase.utile.other.AppConfig;

public class ContinuationUnPaiedsReq extends MBaseReq {
    public String service = "smarthos.yygh.ApiAddRecipeService.unPaiedList";
    public String orgid = AppConfig.appCode;

    public String idcard;
}
