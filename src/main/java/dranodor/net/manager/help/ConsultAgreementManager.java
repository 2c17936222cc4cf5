package dranodor.net.manager.help;

import com.base.net.listener.RequestListener;

import maccount.net.help.HelpApi;
import maccount.net.req.help.HelpDetailsReq;
import maccount.net.res.help.HelpDetailsRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 协议或资讯详情（按标题或 id）：成功 800，失败 801
 */
public class ConsultAgreementManager extends BaseApiTask {
    private HelpDetailsReq req;

    public ConsultAgreementManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new HelpDetailsReq();
        setRequest(req);
    }

    private void setTitle(String title) {
        req.newsTitle = title;
        req.id = null;
        req.service = "smarthos.information.news.system.list";
    }

    //在线咨询服务协议
    public void setConsultAgreement() {
        setTitle("在线咨询服务协议");
    }

    //护理服务协议
    public void setDetailsRequest() {
        setTitle("护理服务协议");
    }

    //家庭医生签约服务协议
    public void init() {
        setTitle("家庭医生签约服务协议");
    }

    public void loadProtocol() {
        request();
    }

    //资讯详情
    public void setId(String id) {
        req.id = id;
        req.newsTitle = null;
        req.service = "smarthos.information.news.info";
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(HelpApi.class).getHelpDetails(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<HelpDetailsRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<HelpDetailsRes>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int what) {
                return 800;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 801;
            }
        });
    }
}
