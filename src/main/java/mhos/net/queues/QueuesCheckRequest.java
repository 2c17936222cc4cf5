/*
 * Fetches the call-number information for one hospital through QueuesApi.queryCheck. initRequest
 * creates the body that setOrgid fills. request() posts it, stores the response page on this task,
 * returns the list and replaces the callback's codes with fixed ones of its own.
 */
package mhos.net.queues;

import java.util.ArrayList;
import java.util.List;

import com.base.net.listener.RequestListener;

import mhos.net.req.queues.QueuesCheckReq;
import mhos.net.res.queues.QueuesCheckRes;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 叫号信息列表
 */
public class QueuesCheckRequest extends BaseApiTask {
    /**
     * Built by initRequest. setOrgid dereferences it, so initRequest must have run first.
     */
    private QueuesCheckReq req;

    public QueuesCheckRequest(RequestListener _listener) {
        super(_listener);
    }

    @Override
    protected void initRequest() {
        req = new QueuesCheckReq();
        setRequest(req);
    }

    /**
     * 医院id
     *
     * @param orgid
     */
    public void setOrgid(String orgid) {
        req.orgid = orgid;
    }

    /**
     * Rows the page appends after the queue list; the service sends none besides the list.
     */
    public List<QueuesCheckRes> getFooterData() {
        // Returns a fresh empty list on each call, so callers may modify it without affecting
        // later calls.
        return new ArrayList<>();
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        retrofit.create(QueuesApi.class).queryCheck(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<QueuesCheckRes>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<QueuesCheckRes>> response) {
                // Records the server's page info on the task through setPage, then returns only
                // the list.
                QueuesCheckRequest.this.setPage(response.body().page);
                return response.body().list;
            }

            @Override
            public int onSuccess(int erroCode) {
                // Ignores erroCode and reports success as 222. Failure below likewise becomes 232,
                // with the server message kept.
                return super.onSuccess(222);
            }

            @Override
            public int onFailed(int erroCode, String msg) {
                return super.onFailed(232, msg);
            }
        });
    }


}
