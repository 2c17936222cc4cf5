/*
 * Request to apply for an invoice for the order in invoicenumber at orgid, with invoicetype
 * choosing which form it takes.
 */
package lorrizo.net.req.invoice;

import modulebase.net.req.MBaseReq;

/**
 * 申请电子发票
 */
public class InvoiceReq extends MBaseReq {
    
    public String service = "smarthos.yygh.apiOrderService.applyInvoice";
    public String orgid;
    public String invoicenumber;//发票订单号
	public String  invoicetype;//发票类型 (0:电子发票，1：纸质发票)
}
