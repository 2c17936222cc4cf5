/*
 * Queries an outpatient price for a given hospital. setBookHosId fills OutpatientPriceReq.
 * request(Retrofit, tag) then posts it via RoomCardApi.queryPrice and returns the String in the
 * response obj.
 */
package lorrizo.net.roomcard;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import lorrizo.net.req.room.OutpatientPriceReq;

import retrofit2.Response;
import retrofit2.Retrofit;

public class RoomPriceTask extends BaseApiTask {
    private OutpatientPriceReq req;
    public RoomPriceTask(RequestListener parent) {
        super(parent);
    }

    @Override
    protected void initRequest() {
        req = new OutpatientPriceReq();
        setRequest(req);
    }
    public void setBookHosId(String bookHosId) {
        // Unlike in the bind and find tasks, the hospital id comes from the caller, not from
        // AppConfig.
        req.bookHosId = bookHosId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(RoomCardApi.class)
                .queryPrice(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<String>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int error) {
                        // Fixed codes: 23667 on success, 23668 on failure, whatever code the
                        // callback receives.
                        return super.onSuccess(23667);
                    }
                    @Override
                    public int onFailed(int error, String falseResult) {
                        return super.onFailed(23668, falseResult);
                    }
                });
    }
}
