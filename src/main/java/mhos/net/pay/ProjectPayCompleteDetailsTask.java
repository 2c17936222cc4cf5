/*
 * Fetches the details of completed payments. setCompleteDetailsParams fills the request made in
 * initRequest, and request posts it through ProjectPayApi.fetchCompleteDetails and returns the
 * reply's list. There is no onSuccess or onFailed override, so the base callback's codes are used
 * unchanged.
 */
package mhos.net.pay;

import com.base.net.listener.RequestListener;

import mhos.net.req.pay.ProjectPayCompleteDetailsReq;
import mhos.net.res.paydata.ProjectPayRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * desc   :缴费完成明细
 */
public class ProjectPayCompleteDetailsTask extends BaseApiTask {
    public ProjectPayCompleteDetailsTask(RequestListener activityCallback) {
        super(activityCallback);
    }

    /**
     * Assigned in initRequest; the setter below writes into it, so it must run after initRequest.
     */
    private ProjectPayCompleteDetailsReq projectPayCompleteDetailsReq;

    @Override
    protected void initRequest() {
        projectPayCompleteDetailsReq = new ProjectPayCompleteDetailsReq();
        setRequest(projectPayCompleteDetailsReq);
    }

    /**
     * 设置完成明细参数
     */
    public void setCompleteDetailsParams(String orgid, String invoiceNumbers, String idcard, String patientid) {
        projectPayCompleteDetailsReq.orgid = orgid;
        // Parameter names differ from the fields: invoiceNumbers goes to invoicenumber and
        // patientid goes to patientcode.
        projectPayCompleteDetailsReq.invoicenumber = invoiceNumbers;
        projectPayCompleteDetailsReq.idcard = idcard;
        projectPayCompleteDetailsReq.patientcode = patientid;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        ProjectPayApi payApi = retrofit.create(ProjectPayApi.class);
        payApi.fetchCompleteDetails(getHeaders(), projectPayCompleteDetailsReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<ProjectPayRes>>(this, projectPayCompleteDetailsReq) {

                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ProjectPayRes>> response) {
                        // Only the list is used, and the reply's page info is not stored on the
                        // task.
                        return response.body().list;
                    }
                });
    }
}
