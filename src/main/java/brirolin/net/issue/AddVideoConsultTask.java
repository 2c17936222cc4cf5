/*
 * Builds a video-consultation request and posts it, then turns the reply into fixed result codes.
 * initRequest prepares an empty request. issueVideoWithPatient swaps in the caller's object,
 * stamps the video service name, copies patient age and gender when the card type calls for it,
 * and registers the object with setRequest. request() posts whatever object the field holds at
 * that moment through ConsultApi.addVideoConsult.
 */
package brirolin.net.issue;

import com.base.net.listener.RequestListener;

import brirolin.net.list.ConsultApi;
import brirolin.net.req.add.ConsultAddVideoReq;
import brirolin.net.res.details.DeptsConsultRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 发起视频咨询
 */

public class AddVideoConsultTask extends BaseApiTask {
    private ConsultAddVideoReq request;

    public AddVideoConsultTask(RequestListener tag) {
        super(tag);
    }

    //request参数初始化
    @Override
    protected void initRequest() {
        request = new ConsultAddVideoReq();
        setRequest(request);
    }

    /**
     * 发起视频咨询
     */
    public void issueVideoWithPatient(ConsultAddVideoReq request, IllPatRes patient) {
        // The caller's object replaces the one made in initRequest, so anything written to the old
        // one is dropped.
        this.request = request;
        this.request.service = "smarthos.consult.video.issue";
        fillPatientInfo(patient);
        setRequest(this.request);
    }
    /**
     * 填充患者信息
     */
    private void fillPatientInfo(IllPatRes patient) {
        // Age and gender are copied only when the card type is not "CN". A null card type also
        // counts as not "CN", so they are copied then too. patient must not be null.
        if (!"CN".equals(patient.commpatIdcardType)) {
            request.consulterAge = patient.commpatAge;
            request.consulterGender = patient.commpatGender;
        }
    }
    @Override
    protected void request(Retrofit retrofit, String t) {
        retrofit.create(ConsultApi.class).addVideoConsult(getHeaders(), request)
                .enqueue(new ListResponseCallback<MBaseResultObject<DeptsConsultRes>>(this, request, t) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DeptsConsultRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int type) {
                        // Ignores the incoming type and returns 600.
                        return 600;
                    }

                    @Override
                    public int onFailed(int type, String msg) {
                        // Hands 601 to the base in place of the incoming type and keeps msg.
                        return super.onFailed(601, msg);
                    }
                });
    }

}
