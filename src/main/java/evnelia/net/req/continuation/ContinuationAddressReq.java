package evnelia.net.req.continuation;

import modulebase.net.req.MBaseReq;

/**
 * 续方药品配送地址
 */
public class ContinuationAddressReq extends MBaseReq {
    public String service = "smarthos.continuation.prescription.address";
    public String id;
    public String shippingMobile;
    public String shippingName;
    public String areaCode;
    public String shippingAddress;
}
