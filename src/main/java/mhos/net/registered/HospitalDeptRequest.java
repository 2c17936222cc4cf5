/*
 * Queries a hospital's departments through RegisteredApi.queryHospitalDepts and returns the
 * DeptRes list. setDeptDocLevels is the only setter: it asks for department level 2 and sets
 * hasDept and hasDoc to true. Without it, the body keeps HospitalDeptReq's own defaults.
 */
package mhos.net.registered;

import com.base.net.listener.RequestListener;

import mhos.net.req.registered.HospitalDeptReq;
import mhos.net.res.registered.DeptRes;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询医院科室
 */
public class HospitalDeptRequest extends BaseApiTask {
    private HospitalDeptReq req;

    public HospitalDeptRequest(RequestListener _listener) {
        super(_listener);
    }

    @Override
    protected void initRequest() {
        req = new HospitalDeptReq();
        setRequest(req);
    }

    /**
     * 设置科室层级，并包含科室和医生
     */
    public void setDeptDocLevels() {
        // All three values are fixed; the caller cannot choose another level here.
        req.deptLevel = 2;
        req.hasDept = true;
        req.hasDoc = true;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        retrofit.create(RegisteredApi.class).queryHospitalDepts(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<DeptRes>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DeptRes>> response) {
                // Only list is forwarded, and the callback's codes are left as they are.
                return response.body().list;
            }
        });
    }


}
