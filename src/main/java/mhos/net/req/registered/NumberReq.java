package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * Queries numbers for one schedule (schid) and one half day (ampm).
 */
public class NumberReq extends MBaseReq {
    public String service = "smarthos.yygh.apiQueryNumberService.selectNum";
    public String orgid;//	字符串	是	医院编号
    public String schid;//	字符串	是	排班ID
    public String ampm;//	字符串	是	上下午标识
    public String sfSsPb;
}
