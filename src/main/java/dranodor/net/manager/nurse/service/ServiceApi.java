/*
 * Requests the nursing service list for a doctor through NurseApi fetchService. initRequest
 * creates a ServiceReq once and registers the same object again on later calls. setDocId writes
 * the doctor id into it. request posts it with the headers and passes the whole ServiceRes body to
 * the listener, with codes 1035 on success and 1036 on failure.
 */
package dranodor.net.manager.nurse.service;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import dranodor.net.manager.nurse.NurseApi;
import dranodor.net.req.nurse.service.ServiceReq;
import dranodor.net.res.nurse.ServiceRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * description:护理服务
 */
public class ServiceApi extends BaseApiTask {

    private ServiceReq request;

    public ServiceApi(RequestListener callBack) {
        super(callBack);
    }

    @Override
    protected void initRequest() {
        // Reuses an existing request, so a docId set earlier survives a repeated initRequest.
        if (request == null) {
            request = new ServiceReq();
        }
        setRequest(request);
    }

    public void setDocId(String docId) {
        request.docId = docId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(NurseApi.class).fetchService(getHeaders(), request).enqueue(new ListResponseCallback<ServiceRes>(this,request) {
            @Override
            public Object parseResponse(Response<ServiceRes> response) {
                return response.body();
            }

            @Override
            public int onSuccess(int state) {
                return 1035;
            }

            @Override
            public int onFailed(int state, String hint) {
                return 1036;
            }
        });
    }

}
