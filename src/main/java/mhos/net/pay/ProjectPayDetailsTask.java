/*
 * Fetches invoice data for a payment. setDetailsParams fills the request created by initRequest,
 * and request posts it through ProjectPayApi.fetchPayDetails and returns the reply's single obj.
 * Codes from the base callback pass through unchanged.
 */
package mhos.net.pay;

import com.base.net.listener.RequestListener;

import mhos.net.req.pay.ProjectPayDetailsReq;
import mhos.net.res.paydata.PayInfo;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * desc   :缴费发票明细
 */
public class ProjectPayDetailsTask extends BaseApiTask {
    public ProjectPayDetailsTask(RequestListener activityCallback) {
        super(activityCallback);
    }

    /**
     * Created in initRequest, and setDetailsParams needs it to exist.
     */
    private ProjectPayDetailsReq projectPayDetailsReq;

    @Override
    protected void initRequest() {
        projectPayDetailsReq = new ProjectPayDetailsReq();
        setRequest(projectPayDetailsReq);
    }

    /**
     * 设置发票明细参数
     */
    public void setDetailsParams(String orgid, String identificationNumbers, String prescriptionDetailIds) {
        projectPayDetailsReq.orgid = orgid;
        projectPayDetailsReq.identificationnumber = identificationNumbers;
        // The prescriptionDetailIds argument is stored in medicalprescription, and
        // identificationNumbers in identificationnumber.
        projectPayDetailsReq.medicalprescription = prescriptionDetailIds;
        // state is reset to null on each call, so no value from an earlier call stays in the
        // request.
        projectPayDetailsReq.state = null;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        ProjectPayApi payApi = retrofit.create(ProjectPayApi.class);
        payApi.fetchPayDetails(getHeaders(), projectPayDetailsReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<PayInfo>>(this, projectPayDetailsReq) {

                    @Override
                    public Object parseResponse(Response<MBaseResultObject<PayInfo>> response) {
                        return response.body().obj;
                    }
                });
    }
}
