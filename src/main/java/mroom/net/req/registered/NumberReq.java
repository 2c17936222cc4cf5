package mroom.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * desc   :号源请求
 */
public class NumberReq extends MBaseReq {

    public String service = "smarthos.yygh.apiQueryNumberService.selectNum";//	string	是	接口服务名

    public String schid;//	string	是	排班id

    public String orgid;//	string	是	医院编号

    /**
     * ampm and sfSsPb have no defaults; all four fields start null.
     */
    public String ampm;//	string	是	上午/下午

    public String sfSsPb	;//string	是	是否是随诊号源

}
