/*
 * Sends a detail query for one report through the shared CheckApi POST and hands the list from the
 * response wrapper to the task's listener. setDetailParams writes into the request that
 * initRequest creates, so initRequest must have run first. request then posts it with the task's
 * headers. Success and failure reach the base callback as the fixed codes 2328 and 2327, whatever
 * code the server sent.
 */
package mhos.net.check;

import mhos.net.req.check.CheckDetailReq;
import mhos.net.res.check.CheckDetailResult;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import com.base.net.listener.RequestListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * <dl>
 * <dd>描述:健康评测报告详情网络请求
 * </dl>
 */
public class CheckDetailNet extends BaseApiTask {
    public CheckDetailNet(RequestListener ui) {
        super(ui);
    }

    public CheckDetailReq request;

    @Override
    protected void initRequest() {
        request = new CheckDetailReq();
        setRequest(request);
    }

    public void setDetailParams(String assayno, String organid) {
        request.assayno = assayno;
        // The one organid value fills both hosid and orgid.
        request.hosid=organid;
        request.orgid=organid;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        CheckApi callBack = retrofit.create(CheckApi.class);
        Call<MBaseResultObject<CheckDetailResult>> call = callBack.fetchDetail(getHeaders(), request);
        // The callback is built with this task and the same request object, so later changes to
        // the request's fields are not part of this call once it is queued.
        call.enqueue(new ListResponseCallback<MBaseResultObject<CheckDetailResult>>(this, request) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<CheckDetailResult>> result) {
                // Only the wrapper's list field goes to the listener, not the whole wrapper.
                return result.body().list;
            }

            @Override
            public int onFailed(int resultCode, String errorMsg) {
                return super.onFailed(2327, errorMsg);
            }
            @Override
            public int onSuccess(int resultCode) {
                return super.onSuccess(2328);
            }
        });
    }
}
