/*
 * Asks the server for the number of unhandled consultations through ConsultApi.queryNoHandleCount
 * and hands the result object on. The request is sent as created in initRequest, with no fields
 * set in this class. Success and failure go through the base callback, since neither is overridden
 * here.
 */
package brirolin.net.list;

import com.base.net.listener.RequestListener;

import brirolin.net.req.cons.ConsultNohandleCountReq;

import modulebase.data.consult.ConsultNoHandleCount;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询待处理咨询数量
 */

public class NoHandleCountTask extends BaseApiTask {

    private ConsultNohandleCountReq request;

    public NoHandleCountTask(RequestListener tag){
        super(tag);
    }

    @Override
    protected void initRequest() {
        request = new ConsultNohandleCountReq();
        setRequest(request);
    }

    @Override
    protected void request(Retrofit retrofit, String t) {
        retrofit.create(ConsultApi.class).queryNoHandleCount(getHeaders(), request)
                .enqueue(new ListResponseCallback<MBaseResultObject<ConsultNoHandleCount>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConsultNoHandleCount>> response) {
                        // Only the obj part of the reply body is returned; the rest is dropped.
                        return response.body().obj;
                    }
                });

    }
}
