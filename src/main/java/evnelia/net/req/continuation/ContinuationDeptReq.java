/*
 * Request whose service field names the standard department list call.
 */
package evnelia.net.req.continuation;

import modulebase.net.req.MBaseReq;

public class ContinuationDeptReq extends MBaseReq {

    public String service = "smarthos.continuation.std.dept.list";
}
