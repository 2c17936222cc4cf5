package dranodor.net.manager.hos;

import com.base.net.listener.RequestListener;

import dranodor.net.req.hos.HosInfoReq;
import dranodor.net.res.home.DocNews;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医院头条（分页）
 */
public class HospitalNewsManager extends BaseApiTask {
    private HosInfoReq req;

    public HospitalNewsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new HosInfoReq();
        req.service = "smarthos.information.news.hos.page";
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(HosApi.class).news(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<DocNews>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocNews>> response) {
                MBaseResultObject<DocNews> body = response.body();
                setPage(body.page);
                return body.list;
            }

            @Override
            public int onSuccess(int what) {
                return 300;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 301;
            }
        });
    }
}
