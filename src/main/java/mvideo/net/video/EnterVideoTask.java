/*
 * Sends the enter-video request through the Retrofit VideoApi. The service string picks an
 * outpatient, consult or test session. initRequest supplies the shared request object, and one of
 * the enter methods must fill it before request() sends it. On success the body's obj, a
 * VideoInfo, is the parsed result; the callbacks return 54564 for success and 69777 for failure as
 * the task id callers check.
 */
package mvideo.net.video;

import com.base.net.listener.RequestListener;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import mvideo.net.req.video.EnterVideoReq;
import mvideo.net.res.video.VideoInfo;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述:进入视频
 */
public class EnterVideoTask extends BaseApiTask {
    public EnterVideoReq request;

    public EnterVideoTask(RequestListener context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        // The request is created only once, so fields already set by an enter method survive later
        // calls.
        if (request == null) {
            request = new EnterVideoReq();
        }
        setRequest(request);
    }

    /**
     * Each enter method overwrites service, so the last one called decides the endpoint. Ids set
     * by an earlier call are not cleared.
     */
    public void enterOutpatient(String outpatientId) {
        request.id = outpatientId;
        request.service = "smarthos.online.outpatient.intovideo";   //门诊开聊Service
    }

    public void enterConsult(String consultBaseId) {
        request.consultId = consultBaseId;
        request.service = "smarthos.consult.intovideo";   //会诊开聊Service
    }

    //测试接口专用
    public void enterTest() {
        request.service = "smarthos.video.into.test";   //测试专用Service
    }

    @Override
    protected void request(Retrofit retrofit, final String url) {
        retrofit.create(VideoApi.class).enterVideo(getHeaders(), this.request).enqueue(new ListResponseCallback<MBaseResultObject<VideoInfo>>(this, request, url) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<VideoInfo>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int messageFlag) {
                // MVideoInActivity.onBack compares against this value to recognise success.
                return 54564;
            }

            @Override
            public int onFailed(int messageFlag, String errorNo) {
                return 69777;
            }
        });
    }
}
