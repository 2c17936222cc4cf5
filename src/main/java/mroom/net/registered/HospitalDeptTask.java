/*
 * Loads the department list of one hospital through RegisteredApi.hospitalDepts. setOrgid and
 * getOrgid write and read the orgid on the req that initRequest created, so getOrgid returns what
 * setOrgid last stored. request passes the result's list field on. It reports 303 on success and
 * 309 on failure in place of the incoming errNo.
 */
package mroom.net.registered;

import com.base.net.listener.RequestListener;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import mroom.net.req.registered.HospitalOrderDeptsReq;
import mroom.net.res.registered.DeptRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 科室列表
 */

public class HospitalDeptTask extends BaseApiTask {


    private HospitalOrderDeptsReq req;


    public HospitalDeptTask(RequestListener okAction) {
        super(okAction);
    }

    @Override
    protected void initRequest() {
        req = new HospitalOrderDeptsReq();
        setRequest(req);
    }

    /**
     * The only parameter this task sets. Like getOrgid, it needs initRequest to have run, or req
     * is null.
     */
    public void setOrgid(String orgid) {
        req.orgid = orgid;
    }

    public String getOrgid() {
        return req.orgid;
    }


    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<DeptRes>> call = retrofit.create(RegisteredApi.class).hospitalDepts(getHeaders(), req);
        call.enqueue(new ListResponseCallback<MBaseResultObject<DeptRes>>(this, req) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<DeptRes>> res) {
                return res.body().list;
            }

            @Override
            public int onFailed(int errNo, String strMsg) {
                return super.onFailed(309, strMsg);
            }

            @Override
            public int onSuccess(int errNo) {
                return super.onSuccess(303);
            }


        });
    }
}
