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
 * 文章列表（分页）：成功 705，失败 706
 */
public class ArticleListManager extends BaseApiTask {
    protected ArticleReq req;
    protected int successWhat = 705;
    protected int failedWhat = 706;

    public ArticleListManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ArticleReq();
        req.service = "smarthos.doc.article.page";
        setRequest(req);
    }

    public void setDeptId(String deptId) {
        req.deptId = deptId;
    }

    public void setSort(String sort) {
        req.sort = sort;
    }

    public void setTitle(String title) {
        req.title = title;
    }

    public void setDocName(String docName) {
        req.docName = docName;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ArticleApi.class).articles(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<DocArticleRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocArticleRes>> response) {
                MBaseResultObject<DocArticleRes> body = response.body();
                setPage(body.page);
                return body.list;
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
}
