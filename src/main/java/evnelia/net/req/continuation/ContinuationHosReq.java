/*
 * Request whose service field names the booking hospital list call.
 */
package evnelia.net.req.continuation;

import modulebase.net.req.MBaseReq;

public class ContinuationHosReq extends MBaseReq {

    public String service = "smarthos.system.book.hos.list";
}
