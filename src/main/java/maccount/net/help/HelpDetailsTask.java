/*
 * Fetches a single help article, either by id or by title. Each setter fills the request created
 * in initRequest and also picks the service name, so whichever setter runs last decides which
 * lookup is sent. The fixed-title helpers all go through setNewsTitle. request posts the request
 * via HelpApi.getHelpDetails and returns the body's obj.
 */
package maccount.net.help;

import com.base.net.listener.RequestListener;

import maccount.net.req.help.HelpDetailsReq;
import maccount.net.res.help.HelpDetailsRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @说明：功能：帮助资讯
 */
public class HelpDetailsTask extends BaseApiTask {
    private HelpDetailsReq request;

    public HelpDetailsTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        request = new HelpDetailsReq();
        setRequest(request);
    }

    /**
     * Selects lookup by id with the news info service; it leaves newsTitle as it was.
     */
    public void setNewsId(String id) {
        request.id = id;
        request.service = "smarthos.information.news.info";
    }

    public void setServiceAgreement() {
        setNewsTitle("服务协议");
    }

    public void setPrivacyPolicy() {
        setNewsTitle("隐私政策");
    }

    public void setTermsOfUse() {
        setNewsTitle("使用条款");
    }

    /**
     * Selects lookup by title with the system list service; an id set earlier stays in the
     * request.
     */
    public void setNewsTitle(String newsTitle) {
        request.newsTitle = newsTitle;
        request.service = "smarthos.information.news.system.list";
    }

    public void setNotificationGuide() {
        setNewsTitle("Android打开通知指南");
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        HelpApi api = retrofit.create(HelpApi.class);
        Call<MBaseResultObject<HelpDetailsRes>> cal = api.getHelpDetails(getHeaders(), request);
        cal.enqueue(new ListResponseCallback<MBaseResultObject<HelpDetailsRes>>(this, request, url) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<HelpDetailsRes>> response) {
                MBaseResultObject<HelpDetailsRes> body = response.body();
                return body.obj;
            }

            @Override
            public int onSuccess(int code) {
                return super.onSuccess(800);
            }
        });
    }
}
