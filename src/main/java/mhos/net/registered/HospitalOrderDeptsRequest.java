/*
 * Queries hospital departments for booking through RegisteredApi.queryOrderDepts, stores the
 * response page on the task and returns the DeptRes list, reported as 303 on success and 309 on
 * failure. setOrgid fills the hospital id. setDeptName switches the body to the department
 * introduction service before setting the name, so a name search always goes to that service.
 */
package mhos.net.registered;

import com.base.net.listener.RequestListener;

import mhos.net.req.registered.HospitalOrderDeptsReq;
import mhos.net.res.registered.DeptRes;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.res.MBasePage;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询医院科室(挂号)
 */
public class HospitalOrderDeptsRequest extends BaseApiTask {
    private HospitalOrderDeptsReq req;

    public HospitalOrderDeptsRequest(RequestListener _listener) {
        super(_listener);
    }

    @Override
    protected void initRequest() {
        req = new HospitalOrderDeptsReq();
        setRequest(req);
    }

    /**
     * 按科室名称查询
     *
     * @param deptName 科室名称
     */
    public void setDeptName(String deptName) {
        // Switching first means a name is never sent under the body's initial service name.
        useDeptIntroService();
        req.deptName = deptName;
    }

    /**
     * 使用科室介绍列表接口
     */
    public void useDeptIntroService() {
        // No setter restores the earlier service name, so once this runs, later requests on this
        // task stay on the introduction list.
        req.service = "smarthos.system.dept.introduction.list";
    }

    /**
     * 医院id
     *
     * @param orgid
     */
    public void setOrgid(String orgid) {
        req.orgid = orgid;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        retrofit.create(RegisteredApi.class).queryOrderDepts(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<DeptRes>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DeptRes>> response) {
                MBasePage page = response.body().page;
                // The page is stored on the task before the list is handed back.
                HospitalOrderDeptsRequest.this.setPage(page);
                return response.body().list;
            }

            @Override
            public int onSuccess(int erroCode) {
                return super.onSuccess(303);
            }

            @Override
            public int onFailed(int erroCode, String msg) {
                return super.onFailed(309, msg);
            }
        });
    }


}
