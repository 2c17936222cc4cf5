/*
 * Fetches a hospital key string through RegisteredApi.queryHosKey. The body holds a user id from
 * setUserId and booking ids from setBookIds. The two setters touch separate fields, so calling one
 * does not erase the other. The result is the response's obj string, reported as 888 on success
 * and 889 on failure.
 */
package mhos.net.registered;

import com.base.net.listener.RequestListener;

import mhos.net.req.registered.HosKey;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询医院key
 */
public class HosKeyRequest extends BaseApiTask {
    private HosKey req;

    public HosKeyRequest(RequestListener _listener) {
        super(_listener);
    }

    @Override
    protected void initRequest() {
        req = new HosKey();
        setRequest(req);
    }

    /**
     * 用户id
     *
     * @param userId
     */
    public void setUserId(String userId) {
        req.userId = userId;
    }

    /**
     * 设置预约的医院、科室和医生id
     *
     * @param id
     * @param hosId
     * @param deptId
     * @param docId
     */
    public void setBookIds(String id, String hosId, String deptId, String docId) {
        // The first argument goes into compatId, not into one of the booking fields.
        req.compatId = id;
        req.bookHosId = hosId;
        req.bookDeptId = deptId;
        req.bookDocId = docId;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        retrofit.create(RegisteredApi.class).queryHosKey(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                // The reply's obj is the key itself, typed as String.
                return response.body().obj;
            }

            @Override
            public int onSuccess(int erroCode) {
                return super.onSuccess(888);
            }

            @Override
            public int onFailed(int erroCode, String msg) {
                return super.onFailed(889, msg);
            }
        });
    }


}
