/*
 * Fetches nursing service details through NurseApi fetchServeDetails as a BaseApiTask. initRequest
 * builds a fresh ServeDetailsReq and registers it with setRequest. setId then fills in its id.
 * request sends it with getHeaders() and hands the listener the obj payload of the result wrapper,
 * together with fixed state codes.
 */
package dranodor.net.manager.nurse.service;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.manager.nurse.NurseApi;
import dranodor.net.req.nurse.service.ServeDetailsReq;
import dranodor.net.res.nurse.NurseServiceRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * description: 获取护理服务详情
 */
public class ServeDetailsApi extends BaseApiTask {

    private ServeDetailsReq request;

    public ServeDetailsApi(RequestListener callBack) {
        super(callBack);
    }

    @Override
    protected void initRequest() {
        // A new object is created on every call, so any id set earlier is dropped; setId has to
        // come after this.
        request=new ServeDetailsReq();
        setRequest(request);
    }

    public void setId(String hosId) {
        // Throws NullPointerException if initRequest has not yet created request.
        request.id = hosId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(NurseApi.class)
                .fetchServeDetails(getHeaders(), request)
                .enqueue(new ListResponseCallback<MBaseResultObject<NurseServiceRes>>(this,request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<NurseServiceRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int state) {
                        // Returns 500 whatever state arrives; the failure path likewise always
                        // returns 501.
                        return 500;
                    }

                    @Override
                    public int onFailed(int state, String hint) {
                        return 501;
                    }
                });
    }
}
