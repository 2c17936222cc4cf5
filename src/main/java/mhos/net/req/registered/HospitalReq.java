package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 按城市查询医院
 */
public class HospitalReq extends MBaseReq {
    public String service = "smarthos.yygh.ApiPlatBaseService.areaHosList";
    //机构所在区域code码
    public String cityid;
}
