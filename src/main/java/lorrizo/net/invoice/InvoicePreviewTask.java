/*
 * Fetches an invoice preview. fillPreviewRequest sets the invoice number and organisation id.
 * request(Retrofit, tag) then posts them through InvoiceApi.previewInvoice and hands the whole
 * PreviewInvoiceRes body to the listener.
 */
package lorrizo.net.invoice;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import lorrizo.net.req.invoice.InvoicePreviewReq;
import lorrizo.net.res.invoice.PreviewInvoiceRes;

import retrofit2.Response;
import retrofit2.Retrofit;

public class InvoicePreviewTask extends BaseApiTask {
    private InvoicePreviewReq req;
    public InvoicePreviewTask(RequestListener parent) {
        super(parent);
    }

    @Override
    protected void initRequest() {
        req = new InvoicePreviewReq();
        setRequest(req);
    }

    /**
     * Fills the invoice preview request
     */
    public void fillPreviewRequest(String invoiceNo, String orgCode) {
        // Only fills req; sending is started separately.
        req.invoicenumber = invoiceNo;
        req.orgid = orgCode;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(InvoiceApi.class).previewInvoice(getHeaders(), req)
                .enqueue(new ListResponseCallback<PreviewInvoiceRes>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<PreviewInvoiceRes> response) {
                        // The full body is returned, not an inner obj or list.
                        return response.body();
                    }

                    @Override
                    public int onSuccess(int error) {
                        // Success is reported as 15 and failure as 13, whatever code the callback
                        // receives.
                        return super.onSuccess(15);
                    }

                    @Override
                    public int onFailed(int error, String falseResult) {
                        return super.onFailed(13, falseResult);
                    }
                });
    }
}
