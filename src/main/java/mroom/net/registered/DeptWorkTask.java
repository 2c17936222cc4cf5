/*
 * Fetches a department's schedule through RegisteredApi.deptWork. initRequest creates req,
 * fillDeptWork sets the organisation, the department and the wlmzState flag, and request posts it.
 * The result's obj field is passed on.
 */
package mroom.net.registered;

import com.base.net.listener.RequestListener;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import mroom.net.req.registered.DeptWorkReq;
import mroom.net.res.registered.YyghYyysVo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 科室排班时间
 */

public class DeptWorkTask extends BaseApiTask {


    private DeptWorkReq req;


    public DeptWorkTask(RequestListener okAction) {
        super(okAction);
    }

    @Override
    protected void initRequest() {
        req = new DeptWorkReq();
        setRequest(req);
    }

    /**
     * The todayDay argument is stored in wlmzState, not in any date field. No service name is
     * assigned anywhere in this class.
     */
    public void fillDeptWork(String orgId, String deptId, String todayDay) {
        req.orgid = orgId;
        req.deptid = deptId;
        req.wlmzState = todayDay;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<YyghYyysVo>> call = retrofit.create(RegisteredApi.class).deptWork(getHeaders(), req);
        call.enqueue(new ListResponseCallback<MBaseResultObject<YyghYyysVo>>(this, req) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<YyghYyysVo>> res) {
                return res.body().obj;
            }
        });
    }
}
