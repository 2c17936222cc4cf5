/*
 * Payment request on MBasePayReq that adds a fixed service name plus order and hospital ids.
 */
package mhos.net.req.registered;

import modulebase.data.MBasePayReq;

public class HospitalRegistrationReq extends MBasePayReq {
    private static final long serialVersionUID = 1L;

    public String service = "smarthos.yygh.ApiyGHpaymentService.ghPayment";
    public String orderid;
    public String orgid;
}
