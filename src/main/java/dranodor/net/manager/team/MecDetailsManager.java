/*
 * Fetches one institution's details via FamilyApi.fetchMecDetails. setHosId writes hosId into the
 * MecDetailsReq built by initRequest, and request posts it and returns the body's obj as a single
 * MechanismsRes.
 */
package dranodor.net.manager.team;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.family.MecDetailsReq;
import dranodor.net.res.family.MechanismsRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 机构详情
 */

public class MecDetailsManager extends BaseApiTask {
    private MecDetailsReq mecDetailsReq;

    public MecDetailsManager(RequestListener handler) {
        super(handler);
    }

    @Override
    protected void initRequest() {
        mecDetailsReq = new MecDetailsReq();
        setRequest(mecDetailsReq);
    }

    /**
     * Needs initRequest to have created mecDetailsReq first; otherwise this line throws
     * NullPointerException.
     */
    public void setHosId(String hosId) {
        mecDetailsReq.hosId=hosId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        FamilyApi familyApi = retrofit.create(FamilyApi.class);
        Call<MBaseResultObject<MechanismsRes>> call = familyApi.fetchMecDetails(getHeaders(), mecDetailsReq);
        call.enqueue(new ListResponseCallback<MBaseResultObject<MechanismsRes>>(this, mecDetailsReq) {

            @Override
            public int onSuccess(int pageIndex) {
                // The base onSuccess receives 5655 instead of pageIndex, and onFailed receives
                // 5656 along with msg.
                return super.onSuccess(5655);
            }

            @Override
            public Object parseResponse(Response<MBaseResultObject<MechanismsRes>> response) {
                // Reads obj, while MechanismsManager reads list from the same
                // MBaseResultObject<MechanismsRes> type.
                return response.body().obj;
            }

            @Override
            public int onFailed(int pageIndex, String msg) {
                return super.onFailed(5656, msg);
            }
        });
    }

}
