package dranodor.net.manager.article;

import com.base.net.listener.RequestListener;

import dranodor.net.req.article.ArticleReq;
import dranodor.net.res.article.DocArticleRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 文章详情
 */
public class ArticleDetailManager extends BaseApiTask {
    private ArticleReq req;

    public ArticleDetailManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ArticleReq();
        req.service = "smarthos.doc.article.detail";
        setRequest(req);
    }

    public void setArticleId(String id, boolean addRead) {
        req.id = id;
        req.addRead = addRead;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ArticleApi.class).detail(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<DocArticleRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocArticleRes>> response) {
                return response.body().obj;
            }
        });
    }
}
