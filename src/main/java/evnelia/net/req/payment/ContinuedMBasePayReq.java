/*
 * Payment request for a continuation prescription, chosen by its id field.
 */
package evnelia.net.req.payment;

import modulebase.data.MBasePayReq;

public class ContinuedMBasePayReq extends MBasePayReq {
    public String service = "smarthos.continuation.prescription.pay";
    public String id;
}
