package dranodor.net.manager.doc;

import com.base.net.listener.RequestListener;

import dranodor.net.manager.article.ArticleApi;
import dranodor.net.req.article.ArticleReq;
import dranodor.net.res.article.DocArticleDept;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 发布过文章的科室：成功 1300，失败 1301
 */
public class DoctorManager extends BaseApiTask {
    private ArticleReq req;

    public DoctorManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ArticleReq();
        req.service = "smarthos.doc.article.dept.list";
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ArticleApi.class).depts(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<DocArticleDept>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocArticleDept>> response) {
                return response.body().list;
            }

            @Override
            public int onSuccess(int what) {
                return 1300;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 1301;
            }
        });
    }
}
