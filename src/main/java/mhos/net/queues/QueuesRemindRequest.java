/*
 * Turns a visit reminder on or off through QueuesApi.queryRemind. openRemind and closeRemind fill
 * the shared body with type "1" or "2" and set status to "open" or "close". request() then passes
 * both the body and status to the callback, so one of the two setters should run before the
 * request is sent. The reply is parsed by the base callback and reported as 5612 on success or
 * 5613 on failure.
 */
package mhos.net.queues;

import com.base.net.listener.RequestListener;

import mhos.net.req.queues.QueuesRemindReq;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 打开或取消就诊提醒
 */
public class QueuesRemindRequest extends BaseApiTask {
    private QueuesRemindReq req;
    // "open" 或 "close"，随请求传给回调
    private String status = "";

    public QueuesRemindRequest(RequestListener _listener) {
        super(_listener);
    }

    @Override
    protected void initRequest() {
        req = new QueuesRemindReq();
        setRequest(req);
    }

    /**
     * 打开就诊提醒
     *
     * @param hosid
     * @param deptid
     * @param docid
     * @param idcard
     * @param userid
     * @param visitdate
     * @param ghnumber
     * @param remindId
     */
    public void openRemind(String hosid, String deptid, String docid, String idcard,
                           String userid, String visitdate, String ghnumber, String remindId) {
        req.hosid = hosid;
        req.deptid = deptid;
        req.idcard = idcard;
        req.userid = userid;
        req.docid = docid;
        req.visitdate = visitdate;
        req.ghnumber = ghnumber;
        // The remindId argument is stored in the body's remind field.
        req.remind = remindId;
        // The type and status are set together so the body and the callback agree on the action.
        req.type = "1";
        status = "open";
    }

    /**
     * 取消就诊提醒
     *
     * @param hosid
     * @param deptid
     * @param docid
     * @param idcard
     * @param visitdate
     */
    public void closeRemind(String hosid, String deptid, String docid, String idcard, String visitdate) {
        req.hosid = hosid;
        req.deptid = deptid;
        req.idcard = idcard;
        req.docid = docid;
        req.type = "2";
        // userid, ghnumber and remind are set to null so values from an earlier openRemind on this
        // task are not sent with the cancel.
        req.userid = null;
        req.visitdate = visitdate;
        req.ghnumber = null;
        req.remind = null;
        status = "close";
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        // status is read when request() runs, so the callback gets the value from the most recent
        // open or close call. If neither was called, it gets the empty string.
        retrofit.create(QueuesApi.class).queryRemind(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, req, status) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                // Defers entirely to the base parsing, unlike the other requests, which pick list
                // or obj out of the body.
                return super.parseResponse(response);
            }

            @Override
            public int onSuccess(int erroCode) {
                return super.onSuccess(5612);
            }

            @Override
            public int onFailed(int erroCode, String msg) {
                return super.onFailed(5613, msg);
            }
        });
    }


}
