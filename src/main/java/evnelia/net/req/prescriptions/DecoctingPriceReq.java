/*
 * Request whose service field names the decocting price call.
 */
package evnelia.net.req.prescriptions;

import modulebase.net.req.MBaseReq;

public class DecoctingPriceReq extends MBaseReq {

    public String service = "smarthos.recipe.decocting.price";
}
