/*
 * Request body naming a combo id plus a start and end date.
 */
package veltera.net.req.physical;

import modulebase.net.req.MBaseReq;

public class PhysicalComboReq extends MBaseReq {

    public String startDate;//开始时间
    public String endDate;//结束时间
    public String comboId;//套餐id
}
