package evnelia.net.req.pharmacy;

import modulebase.net.req.MBaseReq;

/**
 * 附近的合作药房（PHARMACY）或医院（HOS）
 */
public class PharmacysReq extends MBaseReq {
    public String service = "smarthos.recipe.pharmacy.list";
    public String latitude;
    public String longitude;
    public String hosType;
}
