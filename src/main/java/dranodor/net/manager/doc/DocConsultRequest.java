package dranodor.net.manager.doc;

import com.base.net.listener.RequestListener;

import java.util.Map;

import dranodor.net.req.card.DocCardReq;
import dranodor.net.res.card.DocCardRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 医生名片：医生、服务、公告、相册、关注状态；成功 1，失败 2
 */
public class DocConsultRequest extends BaseApiTask {
    protected DocCardReq req;
    protected int successWhat = 1;
    protected int failedWhat = 2;

    public DocConsultRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new DocCardReq();
        req.service = "smarthos.user.doc.card";
        setRequest(req);
    }

    public void setDocId(String docId) {
        req.docId = docId;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(CardApi.class).card(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<DocCardRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocCardRes>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int what) {
                return successWhat;
            }

            @Override
            public int onFailed(int what, String msg) {
                return failedWhat;
            }
        });
    }

    interface CardApi {
        @POST("./")
        Call<MBaseResultObject<DocCardRes>> card(@HeaderMap Map<String, String> map, @Body DocCardReq req);
    }
}
