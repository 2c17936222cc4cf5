package dranodor.net.manager.article;

import com.base.net.listener.RequestListener;

import dranodor.net.req.article.ArticleReq;
import dranodor.net.res.article.DocArticlePlate;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 文章板块（科室和分页的文章）：成功 702，失败 703
 */
public class ArticleManager extends BaseApiTask {
    protected ArticleReq req;

    public ArticleManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ArticleReq();
        req.service = "smarthos.doc.article.plate";
        setRequest(req);
    }

    public void setDeptId(String deptId) {
        req.deptId = deptId;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ArticleApi.class).plate(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<DocArticlePlate>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocArticlePlate>> response) {
                MBaseResultObject<DocArticlePlate> body = response.body();
                setPage(body.page);
                return body.obj;
            }

            @Override
            public int onSuccess(int what) {
                return 702;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 703;
            }
        });
    }
}
