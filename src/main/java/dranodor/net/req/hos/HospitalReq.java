package dranodor.net.req.hos;

import modulebase.net.req.MBaseReq;

/**
 * description: 获取指定地区的卫生院列表
 */
public class HospitalReq extends MBaseReq {
    private static final long serialVersionUID = 1L;
    public String service = "smarthos.yygh.ApiPlatBaseService.areaHosList";
    public String cityid; //true    string 非空    机构所在区域code码
    /**
     * This is a primitive, so it is sent as false unless it is set.
     */
    public boolean hasDoc; //true    boolean 非空    是否包含默认接诊医生   默认false
    public String type; //医院列表的用途，3 为上门护理
}
