/*
 * Loads the waiting list asynchronously. initRequest creates one WaitingsReq and registers it with
 * the base task. setParams fills in its department, doctor and compat ids, and request posts it
 * through a Retrofit ApiWaiting proxy.
 */
package mroom.net.waiting;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import mroom.net.req.waiting.ApiWaiting;
import mroom.net.req.waiting.WaitingsReq;
import mroom.net.res.waiting.WaitingListRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * desc   :候诊列表请求
 */
public class WaitingListLoader extends BaseApiTask {
    //请求处理
    private WaitingsReq request;

    public WaitingListLoader(RequestListener callbackListener) {
        super(callbackListener);
    }

    @Override
    protected void initRequest() {
        request = new WaitingsReq();
        setRequest(request);
    }

    /**
     * Writes into the object built by initRequest, so it must run after that method or it throws
     * NullPointerException.
     */
    public void setParams(String deptid,String docid,String compatId){
        request.deptid=deptid;
        request.docid=docid;
        request.compatId=compatId;
    }

    @Override
    protected void request(Retrofit retrofit, String baseUrl) {
        ApiWaiting api=retrofit.create(ApiWaiting.class);
        Call<WaitingListRes> call= api.waiting(getHeaders(),request);
        call.enqueue(new ListResponseCallback<WaitingListRes>(this,request) {
            @Override
            public Object parseResponse(Response<WaitingListRes> response) {
                // Returns the body unchanged; Retrofit gives null here for a non-2xx response.
                return response.body();
            }
        });
    }
}
