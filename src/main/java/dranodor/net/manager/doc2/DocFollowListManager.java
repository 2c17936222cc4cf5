/*
 * Fetches the doctors the user follows. initRequest builds a plain MBaseReq tagged with the
 * follow-list service name. request posts it through DocApi.fetchSysDocs and hands the body's list
 * field to the shared list callback.
 */
package dranodor.net.manager.doc2;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.res.docs.SysDocVo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 关注医生列表
 */

public class DocFollowListManager extends BaseApiTask {

    public DocFollowListManager(RequestListener handler) {
        super(handler);
    }

    @Override
    protected void initRequest() {
        request = new MBaseReq();
        // This service string is what tells this call apart from the other DocApi calls, which all
        // post to the same path "./".
        request.service = "smarthos.follow.docpat.list";
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        DocApi docApi = retrofit.create(DocApi.class);
        Call call = docApi.fetchSysDocs(getHeaders(), request);
        call.enqueue(new ListResponseCallback<MBaseResultObject<SysDocVo>>(this, request) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<SysDocVo>> response) {
                return response.body().list;
            }

            @Override
            public int onSuccess(int pageIndex) {
                // Returns the fixed code 97414 whatever pageIndex is passed in.
                return 97414;
            }
        });
    }

}
