/*
 * Order submission body carrying the person relation id, marital status, booking slot id and
 * remark.
 */
package veltera.net.req.physical;

import modulebase.net.req.MBaseReq;

public class PhysicalOrderSubmitReq extends MBaseReq {

    public String compatId;//人员关系ID
    public String maritalStatus;//婚姻状态
    public String numId;//预约号源ID
    public String remark;//备注
}
