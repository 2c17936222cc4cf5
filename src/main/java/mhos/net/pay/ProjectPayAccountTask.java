/*
 * Requests an outpatient pre-settlement. initRequest creates and registers the request, and
 * setPreSettlementParams fills in the organisation, identification numbers, patient id and ID
 * card. request posts it via ProjectPayApi.fetchPreSettlement. The single settlement object in the
 * reply is the parsed result, and no paging is stored.
 */
package mhos.net.pay;

import com.base.net.listener.RequestListener;

import mhos.net.req.pay.ProjectPayAccountReq;
import mhos.net.res.paydata.ClinicPayPreSettlement;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * desc   :门诊预结算
 */
public class ProjectPayAccountTask extends BaseApiTask {
    public ProjectPayAccountTask(RequestListener activityCallback) {
        super(activityCallback);
    }

    /**
     * Created only in initRequest, so setPreSettlementParams must come after it or it will
     * dereference null.
     */
    private ProjectPayAccountReq projectPayAccountReq;

    @Override
    protected void initRequest() {
        projectPayAccountReq = new ProjectPayAccountReq();
        setRequest(projectPayAccountReq);
    }

    /**
     * 设置预结算参数
     */
    public void setPreSettlementParams(String orgid, String identificationNumbers, String patientid, String idcard) {
        projectPayAccountReq.orgid = orgid;
        // identificationNumbers is forwarded exactly as given, as one string.
        projectPayAccountReq.identificationNumbers = identificationNumbers;
        projectPayAccountReq.patientid = patientid;
        projectPayAccountReq.idcard = idcard;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        ProjectPayApi payApi = retrofit.create(ProjectPayApi.class);
        payApi.fetchPreSettlement(getHeaders(), projectPayAccountReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<ClinicPayPreSettlement>>(this, projectPayAccountReq) {

                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ClinicPayPreSettlement>> response) {
                        // Uses obj rather than list, because the reply carries one
                        // ClinicPayPreSettlement.
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int code) {
                        // The base handler sees 900 on success and 901 on failure.
                        return super.onSuccess(900);
                    }

                    @Override
                    public int onFailed(int code, String errMsg) {
                        return super.onFailed(901, errMsg);
                    }
                });
    }
}
