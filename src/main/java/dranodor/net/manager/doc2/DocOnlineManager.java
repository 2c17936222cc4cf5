/*
 * Fetches the doctors who are online. initRequest creates a DocOnlineReq and registers it with
 * setRequest, and request posts it via DocApi.fetchOnlineDoc, returning the response's obj from
 * parseResponse.
 */
package dranodor.net.manager.doc2;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.docs.DocOnlineReq;
import dranodor.net.res.docs.DocOnlineRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 在线医生
 */

public class DocOnlineManager extends BaseApiTask {
    private DocOnlineReq onlineReq;

    public DocOnlineManager(RequestListener handler) {
        super(handler);
    }

    @Override
    protected void initRequest() {
        onlineReq = new DocOnlineReq();
        setRequest(onlineReq
        );
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        DocApi docApi = retrofit.create(DocApi.class);
        Call call = docApi.fetchOnlineDoc(getHeaders(), onlineReq);
        call.enqueue(new ListResponseCallback<MBaseResultObject<DocOnlineRes>>(this, onlineReq) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<DocOnlineRes>> response) {
                // Unwraps the single DocOnlineRes; the body's list field is not read here.
                return response.body().obj;
            }

            @Override
            public int onSuccess(int pageIndex) {
                // The incoming pageIndex is dropped and the fixed value 3450 goes to the base
                // onSuccess instead. onFailed below does the same with 3451 and keeps msg.
                return super.onSuccess(3450);
            }

            @Override
            public int onFailed(int pageIndex, String msg) {
                return super.onFailed(3451, msg);
            }
        });
    }

}
