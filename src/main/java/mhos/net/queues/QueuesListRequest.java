/*
 * Requests queue lists in one of three modes (my queue, expert queue and senior expert queue), all
 * through QueuesApi.queryList. Each setter writes a different service name into the same body,
 * plus the fields that mode needs, so the last setter called before request() decides which
 * service is asked. The response list of CallInfo is returned, and success and failure are
 * reported as 2012 and 2013.
 */
package mhos.net.queues;

import com.base.net.listener.RequestListener;

import mhos.net.req.queues.QueuesListReq;
import mhos.net.res.queues.CallInfo;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 排队叫号列表
 */
public class QueuesListRequest extends BaseApiTask {

    /**
     * One body is shared by all three modes. No setter clears fields, so values left by an earlier
     * mode, such as idcard after setMyCallParams, are still sent in a later mode.
     */
    private QueuesListReq req;

    public QueuesListRequest(RequestListener _listener) {
        super(_listener);
    }

    @Override
    protected void initRequest() {
        req = new QueuesListReq();
        setRequest(req);
    }

    /**
     * 我的排队
     *
     * @param orgid
     * @param idcard
     * @param patientId
     * @param idcardtype
     */
    public void setMyCallParams(String orgid, String idcard, String patientId, String idcardtype) {
        // The service name is what tells the three modes apart, because every QueuesApi method
        // posts to the same "./" path.
        req.service = "smarthos.yygh.ApiWfCallService.myCall";
        req.orgid = orgid;
        req.idcard = idcard;
        req.patientId = patientId;
        req.idcardtype = idcardtype;
    }

    /**
     * 专家排队
     *
     * @param deptid
     * @param orgid
     */
    public void setExpertCallParams(String deptid, String orgid) {
        req.service = "smarthos.yygh.ApiWfCallService.expertCall";
        req.deptid = deptid;
        req.orgid = orgid;
    }

    /**
     * 上级专家排队
     *
     * @param orgid
     */
    public void setUpExpertCallParams(String orgid) {
        // Needs only orgid. A deptid left by an earlier setExpertCallParams call is not reset.
        req.service = "smarthos.yygh.ApiWfCallService.upexpertCall";
        req.orgid = orgid;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        retrofit.create(QueuesApi.class).queryList(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<CallInfo>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<CallInfo>> response) {
                return response.body().list;
            }

            @Override
            public int onSuccess(int erroCode) {
                // The passed code is replaced by 2012. Failure below is reported as 2013, with the
                // server message kept.
                return super.onSuccess(2012);
            }

            @Override
            public int onFailed(int erroCode, String msg) {
                return super.onFailed(2013, msg);
            }
        });
    }


}
