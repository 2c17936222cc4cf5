/*
 * Submits invoice operations through InvoiceApi.submitInvoice. The public methods map an operation
 * to an invoice type and fill the shared InvoiceReq via fillInvoiceRequest. request(Retrofit, tag)
 * then posts it and returns the obj of the result wrapper.
 */
package lorrizo.net.invoice;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import lorrizo.net.req.invoice.InvoiceReq;

import retrofit2.Response;
import retrofit2.Retrofit;

public class InvoiceSubmitTask extends BaseApiTask {
    private InvoiceReq req;
    public InvoiceSubmitTask(RequestListener parent) {
        super(parent);
    }

    @Override
    protected void initRequest() {
        req = new InvoiceReq();
        setRequest(req);
    }

    /**
    Fills the request for issuing an invoice (invoice type "1")
    */
    public void issueInvoice(String invoiceNo, String orgCode) {
        fillInvoiceRequest(invoiceNo,"1", orgCode);
    }

    /**
    Fills the request for reissuing an invoice (invoice type "1")
    */
    public void reissueInvoice(String invoiceNo, String orgCode) {
        fillInvoiceRequest(invoiceNo,"1",orgCode);
    }

    /**
    Fills the request for canceling an invoice (invoice type "3")
    */
    public void cancelInvoice(String invoiceNo,String orgCode) {
        fillInvoiceRequest(invoiceNo, "3",orgCode);
    }

    private void fillInvoiceRequest(String invoiceNo, String invoiceType, String orgCode) {
        // Sets all three fields on each call, so no value from an earlier operation carries over.
        req.invoicenumber = invoiceNo;
        req.invoicetype = invoiceType;
        req.orgid = orgCode;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {

        retrofit.create(InvoiceApi.class)
                .submitInvoice(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<MBaseResult>>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<MBaseResult>> response) {
                        // Listeners get the inner MBaseResult, not the wrapper.
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int error) {
                        // The incoming code is replaced: 11 on success and 10 on failure. The
                        // codes are the same for issue, reissue and cancel, so a listener cannot
                        // tell them apart by code.
                        return super.onSuccess(11);
                    }

                    @Override
                    public int onFailed(int error, String falseResult) {
                        return super.onFailed(10, falseResult);
                    }
                });
    }
}
