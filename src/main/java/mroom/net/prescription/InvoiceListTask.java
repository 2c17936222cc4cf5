/*
 * Queries an invoice list for a patient visit. fillInvoiceQuery sets the service name and
 * identifiers on the req that initRequest created. request then posts it through
 * PrescriptionApi.invoiceList and hands the list field of the result to the callback, with default
 * codes.
 */
package mroom.net.prescription;

import com.base.net.listener.RequestListener;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import lorrizo.net.req.express.InvoiceInfo;

import mroom.net.req.prescription.PrescriptionsReq;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 缴费发票
 */

public class InvoiceListTask extends BaseApiTask {


    private PrescriptionsReq req;


    public InvoiceListTask(RequestListener okAction) {
        super(okAction);
    }

    @Override
    protected void initRequest() {
        req = new PrescriptionsReq();
        setRequest(req);
    }

    /**
     * Must follow initRequest. The service name is set only here, so a request sent without this
     * call carries whatever service req held before.
     */
    public void fillInvoiceQuery(String patid, String patvisitid, String patientid,String hosid) {
        req.service = "smarthos.online.invoice.list";
        req.hosid = hosid;
        req.patid = patid;
        req.patvisitid = patvisitid;
        req.patientid = patientid;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<InvoiceInfo>> call = retrofit.create(PrescriptionApi.class).invoiceList(getHeaders(), req);
        call.enqueue(new ListResponseCallback<MBaseResultObject<InvoiceInfo>>(this, req) {

            // Returns the list field rather than obj, so the listener receives the list part of
            // the wrapper.
            @Override
            public Object parseResponse(Response<MBaseResultObject<InvoiceInfo>> res) {
                return res.body().list;
            }
        });
    }
}
