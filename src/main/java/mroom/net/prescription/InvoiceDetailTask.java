/*
 * Fetches the detail of one invoice ID through PrescriptionApi.invoiceDetail and passes the list
 * field of the result on. The callback keeps its default codes, because neither onSuccess nor
 * onFailed is overridden. It is built without the tag argument.
 */
package mroom.net.prescription;

import com.base.net.listener.RequestListener;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.utile.other.AppConfig;

import mroom.net.req.prescription.PrescriptionsDetailsReq;
import mroom.net.res.prescription.InvoiceDetailInfo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 发票详情
 */

public class InvoiceDetailTask extends BaseApiTask {


    private PrescriptionsDetailsReq req;


    public InvoiceDetailTask(RequestListener okAction) {
        super(okAction);
    }

    @Override
    protected void initRequest() {
        req = new PrescriptionsDetailsReq();
        setRequest(req);
    }

    /**
     * The organisation code is always read from AppConfig.orgCode at call time, never taken from
     * the caller. Must follow initRequest.
     */
    public void setInvoiceId(String invId) {
        req.orgid = AppConfig.orgCode;
        req.invID = invId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<InvoiceDetailInfo>> call = retrofit.create(PrescriptionApi.class).invoiceDetail(getHeaders(), req);
        call.enqueue(new ListResponseCallback<MBaseResultObject<InvoiceDetailInfo>>(this, req) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<InvoiceDetailInfo>> res) {
                return res.body().list;
            }
        });
    }
}
