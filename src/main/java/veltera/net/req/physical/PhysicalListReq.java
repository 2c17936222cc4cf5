/*
 * Paged request for health-check combos, with institution, name, label, type and sort-field
 * criteria.
 */
package veltera.net.req.physical;

import modulebase.net.req.MBasePageReq;

public class PhysicalListReq extends MBasePageReq {

    public String hosId;//卫生机构id
    public String comboName;//套餐名称
    public String comboLabel;//套餐标签
    public String comboTypeId;//套餐类型id
    public String orderby;//排序字段

}
