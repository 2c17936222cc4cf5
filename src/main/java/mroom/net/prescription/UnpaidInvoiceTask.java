/*
 * Looks up unpaid invoices for a card holder. initRequest creates req, and fillUnpaidQuery fills
 * it with the organisation, card and visit identifiers and the getUnpaid service name. request
 * posts it through PrescriptionApi.unpaidInvoices and passes the result's list field on, with the
 * callback's default codes.
 */
package mroom.net.prescription;

import com.base.net.listener.RequestListener;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import mroom.net.req.prescription.PrescriptionsReq;
import mroom.net.res.prescription.InvoiceUnpaidInfo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查看 缴费发票 未缴费
 */

public class UnpaidInvoiceTask extends BaseApiTask {


    private PrescriptionsReq req;


    public UnpaidInvoiceTask(RequestListener okAction) {
        super(okAction);
    }

    @Override
    protected void initRequest() {
        req = new PrescriptionsReq();
        setRequest(req);
    }

    /**
     * cardId and cardType are stored in req.idcard and req.idcardtype. The service name is set
     * only here, so this must be called before request.
     */
    public void fillUnpaidQuery(String orgId, String cardId, String cardType, String patvisitid) {
        req.service = "smarthos.yygh.ApiInvoiceService.getUnpaid";
        req.orgid = orgId;
        req.idcard = cardId;
        req.idcardtype = cardType;
        req.patvisitid = patvisitid;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<InvoiceUnpaidInfo>> call = retrofit.create(PrescriptionApi.class).unpaidInvoices(getHeaders(), req);
        call.enqueue(new ListResponseCallback<MBaseResultObject<InvoiceUnpaidInfo>>(this, req) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<InvoiceUnpaidInfo>> res) {
                return res.body().list;
            }
        });
    }
}
