/*
 * Lists institutions for an area via FamilyApi.fetchMechanisms. setAreaCode fills the
 * MechanismsReq built in initRequest, and request posts it. parseResponse records the response's
 * page on this task before returning the list. Neither onSuccess nor onFailed is overridden, so
 * pageIndex reaches the base handlers unchanged.
 */
package dranodor.net.manager.team;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.family.MechanismsReq;
import dranodor.net.res.family.MechanismsRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 机构管理
 */

public class MechanismsManager extends BaseApiTask {
    private MechanismsReq mechanismsReq;

    public MechanismsManager(RequestListener handler) {
        super(handler);
    }

    @Override
    protected void initRequest() {
        mechanismsReq = new MechanismsReq();
        setRequest(mechanismsReq);
    }

    /**
     * Like the other setters in this package, it needs initRequest to have run, because
     * mechanismsReq is used directly.
     */
    public void setAreaCode(String areaCode){
        mechanismsReq.areaCode=areaCode;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        FamilyApi familyApi = retrofit.create(FamilyApi.class);
        Call<MBaseResultObject<MechanismsRes>> call = familyApi.fetchMechanisms(getHeaders(), mechanismsReq);
        call.enqueue(new ListResponseCallback<MBaseResultObject<MechanismsRes>>(this, mechanismsReq) {


            @Override
            public Object parseResponse(Response<MBaseResultObject<MechanismsRes>> response) {
                MBaseResultObject<MechanismsRes> resultObject = response.body();
                // The paging state is refreshed from each response body.
                MechanismsManager.this.setPage(resultObject.page);
                return resultObject.list;
            }

          
        });
    }

}
