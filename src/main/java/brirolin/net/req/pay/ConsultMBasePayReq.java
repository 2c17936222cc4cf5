/*
 * Payment request that adds the consultation pay service name and a consultation id.
 */
package brirolin.net.req.pay;

import modulebase.data.MBasePayReq;

public class ConsultMBasePayReq extends MBasePayReq {
    public String service = "smarthos.consult.pay";//接口名称
    public String consultId;
}
