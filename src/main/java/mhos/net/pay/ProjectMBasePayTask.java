/*
 * Checks an outpatient order for payment. setPayParams fills the request that initRequest created
 * with order, organisation and patient identifiers, and request posts it via
 * ProjectPayApi.fetchPayExamine. The whole reply body becomes the result, because this call's
 * response type is not wrapped in MBaseResultObject.
 */
package mhos.net.pay;

import com.base.net.listener.RequestListener;

import mhos.net.req.pay.ProjectMBasePayReq;
import mhos.net.res.pay.PayEaxmineRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * desc   :缴费
 */
public class ProjectMBasePayTask extends BaseApiTask {
    public ProjectMBasePayTask(RequestListener activityCallback) {
        super(activityCallback);
    }

    /**
     * Null until initRequest runs, and setPayParams depends on it.
     */
    private ProjectMBasePayReq projectMBasePayReq;

    @Override
    protected void initRequest() {
        projectMBasePayReq = new ProjectMBasePayReq();
        setRequest(projectMBasePayReq);
    }

    /**
     * 设置支付参数
     */
    public void setPayParams(String orderId, String orgid, String patName, String patid, String patvisitid, boolean payType) {
        projectMBasePayReq.orderId = orderId;
        projectMBasePayReq.orgid = orgid;
        projectMBasePayReq.patName = patName;
        projectMBasePayReq.patid = patid;
        projectMBasePayReq.patvisitid = patvisitid;
        // The boolean is handed to the request's own setter rather than assigned to a field here,
        // so how it is stored is decided there.
        projectMBasePayReq.setPayType(payType);
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        ProjectPayApi payApi = retrofit.create(ProjectPayApi.class);
        payApi.fetchPayExamine(getHeaders(), projectMBasePayReq).enqueue(new ListResponseCallback<PayEaxmineRes>(this, projectMBasePayReq, url) {

            @Override
            public Object parseResponse(Response<PayEaxmineRes> response) {
                return response.body();
            }

            @Override
            public int onSuccess(int code) {
                // The base handler receives 903 on success and 904 on failure, regardless of the
                // code received.
                return super.onSuccess(903);
            }

            @Override
            public int onFailed(int code, String errMsg) {
                return super.onFailed(904, errMsg);
            }
        });
    }
}
