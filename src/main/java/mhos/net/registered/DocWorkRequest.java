/*
 * Queries one doctor's information through RegisteredApi.queryDocWork. setDocParams fills docId
 * and orgid and always sets ysType to "1". request() returns the response's single obj, not a
 * list, and leaves the callback's codes unchanged.
 */
package mhos.net.registered;

import com.base.net.listener.RequestListener;

import mhos.net.req.registered.DocWorkReq;
import mhos.net.res.registered.YyghYyysVo;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询医生
 */
public class DocWorkRequest extends BaseApiTask {
    private DocWorkReq req;

    public DocWorkRequest(RequestListener _listener) {
        super(_listener);
    }

    @Override
    protected void initRequest() {
        req = new DocWorkReq();
        setRequest(req);
    }

    /**
     * 医生id和医院id
     *
     * @param docId
     * @param orgid
     */
    public void setDocParams(String docId, String orgid) {
        req.docId = docId;
        req.orgid = orgid;
        // ysType is fixed at "1" on every call; no setter here sends another value.
        req.ysType = "1";
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        retrofit.create(RegisteredApi.class).queryDocWork(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<YyghYyysVo>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<YyghYyysVo>> response) {
                // Only obj is used; any list in the response is ignored.
                return response.body().obj;
            }
        });
    }


}
