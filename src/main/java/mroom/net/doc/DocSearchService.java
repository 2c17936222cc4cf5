/*
 * Runs a paged doctor search by name, returning YyghYyysVo items. The request object survives
 * re-initialisation, setDocname changes the query and rewinds paging, and each response stores the
 * server's page info on the task before the list is handed back.
 */
package mroom.net.doc;

import com.base.net.listener.RequestListener;

import java.util.List;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import mroom.net.req.doc.DocSearchReq;
import mroom.net.res.registered.YyghYyysVo;

import retrofit2.Response;
import retrofit2.Retrofit;

public class DocSearchService extends BaseApiTask {
    private DocSearchReq request;

    public DocSearchService(RequestListener actionTag) {
        super(actionTag);
    }

    @Override
    protected void initRequest() {
        // Reuses an existing request, so the docname and paging fields kept in it carry over when
        // initRequest runs again.
        if (request==null){
            request = new DocSearchReq();
        }
        setRequest(request);
    }

    public void setDocname(String docname){
        request.docname = docname;
        // Changing the name starts a new search, so the base task's paging state is reset rather
        // than continuing the previous query's page.
        resetPage();
    }

    @Override
    protected void request(Retrofit retrofit, final String tag) {
        retrofit.create(DocSearchApi.class).searchDoc(getHeaders(), request).enqueue(new ListResponseCallback<MBaseResultObject<YyghYyysVo>>(DocSearchService.this,request,tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<YyghYyysVo>> response) {
                MBaseResultObject<YyghYyysVo> data = response.body();
                List<YyghYyysVo> list;
                list = data.list;
                // Stores the server page info on the outer task so the next request for this query
                // can move to the following page.
                DocSearchService.this.setPage(data.page);
                return list;
            }

            @Override
            public int onFailed(int tag, String message) {
                return super.onFailed(54648, message);
            }

            @Override
            public int onSuccess(int tag) {
                // Returns 54647 directly rather than passing it to the base onSuccess, while
                // onFailed does pass 54648 to the base.
                return 54647;
            }
        });

    }
}
