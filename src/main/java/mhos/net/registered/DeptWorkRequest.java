/*
 * Queries one department through RegisteredApi.queryDeptWork after setOrgDept fills orgid and
 * deptid in the body built by initRequest. Unlike the doctor list requests, it returns the
 * response's single obj rather than its list. It keeps the callback's codes.
 */
package mhos.net.registered;

import com.base.net.listener.RequestListener;

import mhos.net.req.registered.DeptWorkReq;
import mhos.net.res.registered.YyghYyysVo;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询科室名号(挂号模块)
 */
public class DeptWorkRequest extends BaseApiTask {
    private DeptWorkReq req;

    public DeptWorkRequest(RequestListener _listener) {
        super(_listener);
    }

    @Override
    protected void initRequest() {
        req = new DeptWorkReq();
        setRequest(req);
    }

    /**
     * 医院id和科室id
     *
     * @param orgid
     * @param deptid
     */
    public void setOrgDept(String orgid, String deptid) {
        req.orgid = orgid;
        // Both ids are simply overwritten on each call; nothing else in the body changes.
        req.deptid = deptid;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        retrofit.create(RegisteredApi.class).queryDeptWork(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<YyghYyysVo>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<YyghYyysVo>> response) {
                // obj is returned as it is; the page and list parts are ignored.
                return response.body().obj;
            }
        });
    }

}
