/*
 * Confirms that all outpatient items are paid. setCompleteParams fills the request built by
 * initRequest, and request posts it through ProjectPayApi.fetchConfirmPay. The reply's list is the
 * result. Neither onSuccess nor onFailed is overridden, so the base callback's own codes are kept.
 */
package mhos.net.pay;

import com.base.net.listener.RequestListener;

import mhos.net.req.pay.ProjectPayCompleteReq;
import mhos.net.res.pay.ConfirmPayInfo;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * desc   :完成支付
 */
public class ProjectPayCompleteTask extends BaseApiTask {
    public ProjectPayCompleteTask(RequestListener activityCallback) {
        super(activityCallback);
    }

    /**
     * Null until initRequest runs, and setCompleteParams writes into it.
     */
    private ProjectPayCompleteReq projectPayCompleteReq;

    @Override
    protected void initRequest() {
        projectPayCompleteReq = new ProjectPayCompleteReq();
        setRequest(projectPayCompleteReq);
    }

    /**
     * 设置完成结算参数
     */
    public void setCompleteParams(String orgid, String idcard, String idcardtype, String patientid) {
        projectPayCompleteReq.orgid = orgid;
        projectPayCompleteReq.idcard = idcard;
        // idcardtype is sent exactly as the caller supplies it, with no mapping applied here.
        projectPayCompleteReq.idcardtype = idcardtype;
        projectPayCompleteReq.patientid = patientid;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        ProjectPayApi payApi = retrofit.create(ProjectPayApi.class);
        payApi.fetchConfirmPay(getHeaders(), projectPayCompleteReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<ConfirmPayInfo>>(this, projectPayCompleteReq) {

                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConfirmPayInfo>> response) {
                        // The reply's list field becomes the result, and no page is saved.
                        return response.body().list;
                    }
                });
    }
}
