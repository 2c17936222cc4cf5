/*
 * Queries the registration sequence numbers for one schedule and half-day. initRequest creates the
 * NumberReq, and the setters then fill it. request sends it through RegisteredApi.queryNumber, and
 * the callback returns the result's list with fixed codes 900 for success and 901 for failure.
 */
package mhos.net.registered;

import com.base.net.listener.RequestListener;

import mhos.net.req.registered.NumberReq;
import mhos.net.res.registered.WsResNum;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 挂号序号
 */
public class NumberListRequest extends BaseApiTask {

    private NumberReq request;

    public NumberListRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new NumberReq();
        setRequest(request);
    }

    public void setNumberParams(String orgid, String schid, String ampm) {
        request.orgid = orgid;
        // The same orgid value is sent under both orgid and hosId.
        request.hosId = orgid;
        request.schid = schid;
        request.ampm = ampm;
    }

    public void setSfSsPb(boolean isSfSsPb) {
        // true clears sfSsPb to null and false sets it to "0".
        request.sfSsPb = isSfSsPb ? null : "0";
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(RegisteredApi.class).queryNumber(getHeaders(), request).enqueue(new ListResponseCallback<MBaseResultObject<WsResNum>>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<WsResNum>> response) {
                return response.body().list;
            }

            @Override
            public int onSuccess(int netCode) {
                // The incoming netCode is replaced by fixed 900.
                return super.onSuccess(900);
            }

            @Override
            public int onFailed(int serviceCode, String msg) {
                return super.onFailed(901, msg);
            }
        });
    }
}
