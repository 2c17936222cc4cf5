/*
 * Fetches an institution's store addresses via FamilyApi.fetchMecAddress. It posts the
 * MecAddressReq created in initRequest as it is, since this class has no setter for it, and
 * parseResponse returns the response's list.
 */
package dranodor.net.manager.team;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.family.MecAddressReq;
import dranodor.net.res.family.MecAddressRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 门店管理
 */

public class MecAddressManager extends BaseApiTask {
    private MecAddressReq mecAddressReq;

    public MecAddressManager(RequestListener handler) {
        super(handler);
    }

    @Override
    protected void initRequest() {
        mecAddressReq = new MecAddressReq();
        setRequest(mecAddressReq);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        FamilyApi evaluateApi = retrofit.create(FamilyApi.class);
        Call<MBaseResultObject<MecAddressRes>> call = evaluateApi.fetchMecAddress(getHeaders(), mecAddressReq);
        call.enqueue(new ListResponseCallback<MBaseResultObject<MecAddressRes>>(this, mecAddressReq) {

            @Override
            public int onSuccess(int pageIndex) {
                // Replaces pageIndex with 5652 before calling the base handler. onFailed below
                // likewise passes 5653 and keeps msg.
                return super.onSuccess(5652);
            }

            @Override
            public Object parseResponse(Response<MBaseResultObject<MecAddressRes>> response) {
                // Reads list rather than obj, so the caller gets the list field of the body.
                return response.body().list;
            }

            @Override
            public int onFailed(int pageIndex, String msg) {
                return super.onFailed(5653, msg);
            }
        });
    }
}
