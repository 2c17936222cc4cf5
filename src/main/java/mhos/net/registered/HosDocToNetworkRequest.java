/*
 * Looks up doctors of another hospital through RegisteredApi.queryDocToNetwork. Both setters end
 * in setBookIdsAndType, which writes the hospital id, doctor id and type into the body. request()
 * returns the list of DocRes and reports success as 1 and failure as 2 instead of the callback's
 * codes.
 */
package mhos.net.registered;

import com.base.net.listener.RequestListener;

import mhos.net.req.registered.HosDocToNetworkReq;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.doc.DocRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询他院医生
 */
public class HosDocToNetworkRequest extends BaseApiTask {
    private HosDocToNetworkReq req;

    public HosDocToNetworkRequest(RequestListener _listener) {
        super(_listener);
    }

    @Override
    protected void initRequest() {
        req = new HosDocToNetworkReq();
        setRequest(req);
    }

    /**
     * 医院id和医生id
     *
     * @param hosId
     * @param DocId
     */
    public void setBookIds(String hosId, String DocId) {
        // Passing null for type clears any type set by an earlier setBookIdsAndType call.
        setBookIdsAndType(hosId, DocId, null);
    }

    /**
     * 医院id、医生id和类型
     *
     * @param hosId
     * @param DocId
     * @param type
     */
    public void setBookIdsAndType(String hosId, String DocId, String type) {
        req.bookHosId = hosId;
        req.bookDocId = DocId;
        // type may be null, and all three fields are overwritten on every call.
        req.type = type;
    }


    @Override
    protected void request(Retrofit retrofit, String url) {
        retrofit.create(RegisteredApi.class).queryDocToNetwork(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<DocRes>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocRes>> response) {
                return response.body().list;
            }

            @Override
            public int onSuccess(int erroCode) {
                // The incoming code is replaced by 1. Failure below becomes 2, with the message
                // kept.
                return super.onSuccess(1);
            }

            @Override
            public int onFailed(int erroCode, String msg) {
                return super.onFailed(2, msg);
            }
        });
    }


}
