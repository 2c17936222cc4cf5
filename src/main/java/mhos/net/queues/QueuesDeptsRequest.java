/*
 * Loads the department list of one hospital for the queue pages. setOrgid fills the body that
 * initRequest created, and request() posts it with QueuesApi.queryDepts and returns the response
 * list of DeptsMinorRes. The callback's own codes are replaced by 2015 on success and 2016 on
 * failure.
 */
package mhos.net.queues;

import com.base.net.listener.RequestListener;

import mhos.net.req.queues.QueuesDeptsReq;
import mhos.net.res.registered.DeptsMinorRes;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医院科室列表
 */
public class QueuesDeptsRequest extends BaseApiTask {
    private QueuesDeptsReq req;

    public QueuesDeptsRequest(RequestListener _listener) {
        super(_listener);
    }

    @Override
    protected void initRequest() {
        req = new QueuesDeptsReq();
        setRequest(req);
    }

    /**
     * 医院id
     *
     * @param orgid
     */
    public void setOrgid(String orgid) {
        // Writes into the body built by initRequest, so it relies on initRequest having run first.
        req.orgid = orgid;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        retrofit.create(QueuesApi.class).queryDepts(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<DeptsMinorRes>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DeptsMinorRes>> response) {
                // Only the list is forwarded; any page data in the response is dropped.
                return response.body().list;
            }

            @Override
            public int onSuccess(int erroCode) {
                return super.onSuccess(2015);
            }

            @Override
            public int onFailed(int erroCode, String msg) {
                return super.onFailed(2016, msg);
            }
        });
    }
}
