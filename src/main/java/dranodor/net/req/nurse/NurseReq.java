package dranodor.net.req.nurse;

import java.util.List;

import modulebase.net.req.MBasePageReq;

/**
 * 网约护士：首页、订单、费用、服务分组、评估、取消
 */
public class NurseReq extends MBasePageReq {
    public String id;
    public String hosId;
    public String docId;
    public String serveId;
    public String addressId;
    public String longitude;
    public String latitude;
    public List<String> statusList;
}
