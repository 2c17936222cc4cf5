/*
 * Fetches a paged list of operation records for one patient. setIdentityWithCountry fills the
 * MedicalOperationReq created by initRequest and turns a country code into an ID card type.
 * request enqueues getOperations, and parseResponse copies the page data into the task with
 * setPage before returning the list.
 */
package mhos.net.medical;

import com.base.net.listener.RequestListener;

import mhos.net.req.medical.MedicalOperationReq;
import mhos.net.res.medical.MedicalOperationRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:手术请求
 */
public class MedicalOperationRequest extends BaseApiTask {

    private MedicalOperationReq request;

    public MedicalOperationRequest(RequestListener context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new MedicalOperationReq();
        setRequest(request);
    }

    public void setIdentityWithCountry(String orgid, String idcard, String countrycode) {
        request.orgid = orgid;
        request.idcard = idcard;
        // A null code is replaced by an empty string because switching on a null String throws
        // NullPointerException. Any code other than the four listed, null included, leaves
        // idcardtype with whatever value it held before.
        switch (countrycode == null ? "" : countrycode) {
            case "CN":
                request.idcardtype = "0";
                break;
            // HK, TW and PASSPORT fall through to one branch. For example, "HK" and "PASSPORT"
            // both give "3", while "CN" gives "0".
            case "HK":
            case "TW":
            case "PASSPORT":
                request.idcardtype = "3";
                break;
        }
    }


    @Override
    protected void request(Retrofit retrofit, String url) {

        retrofit.create(MedicalApi.class)
                .getOperations(getHeaders(), request)
                .enqueue(new ListResponseCallback<MedicalOperationRes>(this, request) {
                    @Override
                    public Object parseResponse(Response<MedicalOperationRes> response) {
                        MedicalOperationRes result = response.body();
                        // The outer-class reference stores the page on the task rather than on the
                        // anonymous callback.
                        MedicalOperationRequest.this.setPage(result.page);
                        return result.list;
                    }
                });

    }
}
