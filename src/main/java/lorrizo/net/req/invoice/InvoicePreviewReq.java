/*
 * Request to download the invoice named by invoicenumber at the hospital given by orgid.
 */
package lorrizo.net.req.invoice;

import modulebase.net.req.MBaseReq;

public class InvoicePreviewReq extends MBaseReq {

    public String service = "smarthos.yygh.apiOrderService.downloadInvoice";
    public String orgid;
    public String invoicenumber;//发票订单号
}
