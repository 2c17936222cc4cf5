package dranodor.net.manager.know;

import com.base.net.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import dranodor.net.req.know.KnowReq;
import dranodor.net.res.know.DocKnowRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 一位医生的名医知道（分页）；getList 是已加载的全部条目。
 * load 重新请求第一页，先调 loadMore 则请求下一页。
 */
public class KnowsManager extends BaseApiTask {
    protected KnowReq req;
    private final List<DocKnowRes> list = new ArrayList<>();
    private boolean more;
    protected int successWhat = 300;

    public KnowsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new KnowReq();
        req.service = "smarthos.knowledge.page";
        setRequest(req);
    }

    public void setCategory(String docId) {
        req.docId = docId;
    }

    public void loadMore() {
        more = true;
    }

    public void load() {
        if (!more) resetPage();
        more = false;
        request();
    }

    public boolean isRefresh() {
        return isFirstPage();
    }

    public List<DocKnowRes> getList() {
        return list;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(KnowApi.class).knows(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<DocKnowRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocKnowRes>> response) {
                MBaseResultObject<DocKnowRes> body = response.body();
                setPage(body.page);
                if (isFirstPage()) list.clear();
                if (body.list != null) list.addAll(body.list);
                return body.list;
            }

            @Override
            public int onSuccess(int what) {
                return successWhat;
            }
        });
    }
}
