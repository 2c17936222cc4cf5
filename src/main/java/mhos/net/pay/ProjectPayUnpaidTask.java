/*
 * Lists outpatient items still to be paid. setUnpaidParams fills the request made by initRequest
 * with organisation, patient and visit ids, and request posts it through
 * ProjectPayApi.fetchUnpaidPay. The reply's list is the result, and the base callback's codes are
 * left unchanged.
 */
package mhos.net.pay;

import com.base.net.listener.RequestListener;

import mhos.net.req.pay.ProjectPayUnpaidReq;
import mhos.net.res.paydata.ProjectPayRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * desc   :未缴费明细
 */
public class ProjectPayUnpaidTask extends BaseApiTask {
    public ProjectPayUnpaidTask(RequestListener activityCallback) {
        super(activityCallback);
    }

    /**
     * Assigned only by initRequest, so setUnpaidParams must not run before it.
     */
    private ProjectPayUnpaidReq projectPayUnpaidReq;

    @Override
    protected void initRequest() {
        projectPayUnpaidReq = new ProjectPayUnpaidReq();
        setRequest(projectPayUnpaidReq);
    }

    /**
     * 设置未缴费查询参数
     */
    public void setUnpaidParams(String orgid,String patid,String patvisitid,String patientid) {
        projectPayUnpaidReq.orgid = orgid;
        projectPayUnpaidReq.patid = patid;
        projectPayUnpaidReq.patvisitid = patvisitid;
        projectPayUnpaidReq.patientid = patientid;
        // type is set to "0" on every call, whatever was set before.
        projectPayUnpaidReq.type="0";
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        ProjectPayApi payApi = retrofit.create(ProjectPayApi.class);
        payApi.fetchUnpaidPay(getHeaders(), projectPayUnpaidReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<ProjectPayRes>>(this, projectPayUnpaidReq) {

                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ProjectPayRes>> response) {
                        // Only the list is returned, and the reply's page is not kept on the task.
                        return response.body().list;
                    }
                });
    }
}
