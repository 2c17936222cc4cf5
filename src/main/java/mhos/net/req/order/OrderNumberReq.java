/*
 * Holds the paged query fields for registration records. Unlike the other request classes, it
 * declares no service field.
 */
package mhos.net.req.order;

import modulebase.net.req.MBasePageReq;

/**
 * 挂号记录
 */
public class OrderNumberReq extends MBasePageReq {
    public String orgid;
    public String patid;
    public String idcard;
    public String orderType;//1 当日挂号
    public String schtype;//0为当天或,1为预约
    public String orderState;//1 未就诊  2 已就诊
    public String id;
    public String orderid;
}
