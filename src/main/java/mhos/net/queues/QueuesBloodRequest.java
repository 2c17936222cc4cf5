/*
 * Fetches the blood-test queue for one hospital. initRequest creates the request body, setOrgid
 * fills it, and request() posts it through QueuesApi.queryBlood and hands the returned list to the
 * shared list callback. Success and failure are reported under fixed codes set in this class, not
 * under the codes the callback receives.
 */
package mhos.net.queues;

import java.util.ArrayList;
import java.util.List;

import com.base.net.listener.RequestListener;

import mhos.net.req.queues.QueuesBloodReq;
import mhos.net.res.queues.QueuesBloodRes;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 血液检验排队
 */
public class QueuesBloodRequest extends BaseApiTask {
    /**
     * Created and registered in initRequest. setOrgid writes straight into it, so initRequest must
     * have run before any setter is called.
     */
    private QueuesBloodReq req;

    public QueuesBloodRequest(RequestListener _listener) {
        super(_listener);
    }

    @Override
    protected void initRequest() {
        req = new QueuesBloodReq();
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
    public List<QueuesBloodRes> getFooterData() {
        // Builds a new empty ArrayList on every call, so a caller that adds rows to the result
        // never changes what later calls return.
        return new ArrayList<>();
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        retrofit.create(QueuesApi.class).queryBlood(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<QueuesBloodRes>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<QueuesBloodRes>> response) {
                // Only the list part of the wrapped result is passed on. Page data is not read
                // here, unlike in QueuesCheckRequest.
                return response.body().list;
            }

            @Override
            public int onSuccess(int erroCode) {
                // The incoming code is discarded and 20122 goes to the base handler instead.
                // Failures below become 20132, and the server message is kept.
                return super.onSuccess(20122);
            }

            @Override
            public int onFailed(int erroCode, String msg) {
                return super.onFailed(20132, msg);
            }
        });
    }

}
