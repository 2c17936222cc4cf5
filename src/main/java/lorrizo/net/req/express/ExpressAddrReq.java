package lorrizo.net.req.express;

import modulebase.net.req.MBaseReq;

/**
 * 收货地址：列表、新建、修改、删除（service由操作决定）
 */
public class ExpressAddrReq extends MBaseReq {
    public String id;
    public String name;
    public String mobile;
    public String areaCode;
    public String address;
    public String location;
    public String latitude;
    public String longitude;
    public boolean isDefault;
}
