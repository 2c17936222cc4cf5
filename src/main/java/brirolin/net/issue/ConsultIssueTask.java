/*
 * Sends every kind of consultation-issue request through one endpoint, ConsultApi.issueConsult.
 * The kind is chosen only by the service name written into the request. initRequest creates a
 * request and fills in patient age and gender from the app-wide UserPat. Each issue method then
 * replaces that request with the caller's object, sets its service and registers it. request()
 * posts the current field and returns 126 on success or 125 on failure.
 */
package brirolin.net.issue;

import com.base.net.listener.RequestListener;

import com.library.baseui.utile.other.MoneyUtil;

import brirolin.net.list.ConsultApi;
import brirolin.net.req.add.ConsultIssueReq;
import brirolin.net.res.details.DeptsConsultRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.ModuleApplication;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 发起咨询
 */
public class ConsultIssueTask extends BaseApiTask {
    private ConsultIssueReq request;

    public ConsultIssueTask(RequestListener tag) {
        super(tag);
    }

    @Override
    protected void initRequest() {
        request = new ConsultIssueReq();
        fillPatientInfo();
    }

    /**
     * 发起平台图文咨询
     */
    public void issuePlatformPic(ConsultIssueReq request){
        // The caller's object replaces the field, so the patient data filled in by initRequest is
        // not carried over.
        this.request=request;
        this.request.service = "smarthos.consult.platform.pic.issue";
        setRequest(this.request);
    }

    /**
     * 设置支付费用（元转换为分）
     */
    public void setPayFee(String fee) {
        // Converts yuan to fen with rounding. For example, "12.35" parses to 12.35, and times 100
        // gives 1234.999…, which Math.round turns into 1235; a plain int cast would give 1234.
        int money = (int) Math.round(MoneyUtil.parseDouble(fee, 0) * 100);
        // Writes to whichever request the field holds now, so call this after the issue method. A
        // fee set before that call is lost when the caller's object replaces the field.
        request.payFee = money;
    }

    /**
     * 发起一对一图文咨询
     */
    public void issueOneToOnePic(ConsultIssueReq request) {
        this.request = request;
        this.request.service = "smarthos.consult.one2one.pic.issue";
        setRequest(this.request);
    }

    /**
     * 发起带报告标记的一对一图文咨询
     */
    public void issueOneToOneReport(ConsultIssueReq request) {
        this.request = request;
        // report is a string flag; apart from it, this sends the same service as issueOneToOnePic.
        this.request.report = "true";
        this.request.service = "smarthos.consult.one2one.pic.issue";
        setRequest(this.request);
    }

    /**
     * 发起续方咨询
     */
    public void issueContinuation(ConsultIssueReq request){
        this.request=request;
        setRequest(this.request);
        this.request.service = "smarthos.consult.continuation.issue";
    }

    /**
     * 发起团队图文咨询
     */
    public void issueTeamPic(ConsultIssueReq request) {
        this.request = request;
        this.request.service = "smarthos.consult.team.pic.issue";
        setRequest(this.request);
    }

    /**
     * 发起视频咨询
     */
    public void issueVideo(ConsultIssueReq request) {
        this.request = request;
        this.request.service = "smarthos.consult.video.issue";
        setRequest(this.request);
    }

    private void fillPatientInfo() {
        // Patient data comes from the application singleton, not from the request. Requests passed
        // into the issue methods do not go through this step.
        UserPat pat = ModuleApplication.instance.getUserPat();
        // Age and gender are copied only for card types other than "CN", and a null type counts as
        // other.
        if (!"CN".equals(pat.patCardType)) {
            request.consulterAge = pat.patAge;
            request.consulterGender = pat.patGender;
        }
    }

    @Override
    protected void request(Retrofit retrofit, String t) {
        retrofit.create(ConsultApi.class).issueConsult(getHeaders(), request)
                .enqueue(new ListResponseCallback<MBaseResultObject<DeptsConsultRes>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DeptsConsultRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int type) {
                        // Ignores the incoming type and returns 126.
                        return 126;
                    }

                    @Override
                    public int onFailed(int type, String msg) {
                        // Returns 125 directly, without passing msg to the base class.
                        return 125;
                    }
                });
    }

}
