/*
 * Request body naming the per-department doctor count service and the standard department to
 * count.
 */
package brirolin.net.req.success;

import modulebase.net.req.MBaseReq;

public class ConsultDeptSuccessReq extends MBaseReq {
    public String service = "smarthos.user.doc.count.stddept";//接口名称
    public String stdDeptId;//标准科室id
}
