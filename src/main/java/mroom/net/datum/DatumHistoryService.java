/*
 * Fetches one RegistrationDataRes record for a compatId through DatumHistoryApi. initRequest
 * builds the request, setCompatId fills it, and request enqueues the call and reports the outcome
 * to the base task under tags 702 and 703.
 */
package mroom.net.datum;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import mroom.net.req.datum.DatumHistoryReq;
import mroom.net.res.registered.RegistrationDataRes;

import retrofit2.Response;
import retrofit2.Retrofit;

public class DatumHistoryService extends BaseApiTask {

    private DatumHistoryReq request;

    public DatumHistoryService(RequestListener actionTag) {
        super(actionTag);
    }

    @Override
    protected void initRequest() {
        // A fresh request is built on every call, so a compatId set before re-initialisation is
        // lost.
        request = new DatumHistoryReq();
        setRequest(request);
    }

    public void setCompatId(String compatId){
        // Writes into the request field, so initRequest must have run first or this throws
        // NullPointerException.
        request.compatId = compatId;
    }

    @Override
    protected void request(Retrofit retrofit, final String flag) {
        retrofit.create(DatumHistoryApi.class).queryDatumHistory(getHeaders(), request).enqueue(new ListResponseCallback<MBaseResultObject<RegistrationDataRes>>(DatumHistoryService.this,request, flag) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<RegistrationDataRes>> response) {
                // Only the single obj is returned; any list in the wrapper is not read.
                return response.body().obj;
            }

            @Override
            public int onSuccess(int tag) {
                // The incoming tag is replaced, so listeners always see 702 for success and 703
                // for failure, with the server message passed through.
                return super.onSuccess(702);
            }

            @Override
            public int onFailed(int tag, String message) {
                return super.onFailed(703, message);
            }
        });
    }
}
