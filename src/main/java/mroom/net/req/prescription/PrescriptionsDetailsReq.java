package mroom.net.req.prescription;

import modulebase.net.req.MBaseReq;

/**
 * desc   :发票明细
 */
public class PrescriptionsDetailsReq extends MBaseReq {
    public String service = "smarthos.yygh.ApiInvoiceService.getInvoiceDetail";//	string	是	接口服务名
    public String orgid;//	string	是	机构id
    public String invID;//	string	是	发票id
}
