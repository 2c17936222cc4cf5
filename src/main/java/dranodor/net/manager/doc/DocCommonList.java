/*
 * Requests a DocRes list. initRequest builds an empty DocCommonReq and passes it to setRequest,
 * and request sends that same object through DocApi.fetchDocs and hands back the list field of the
 * response body as the parsed result.
 */
package dranodor.net.manager.doc;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.doc.DocRes;

import dranodor.net.req.home.DocCommonReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取医生列表
 */
public class DocCommonList extends BaseApiTask {
    private DocCommonReq docCommonReq;

    public DocCommonList(RequestListener iNet) {
        super(iNet);
    }

    @Override
    protected void initRequest() {
        docCommonReq = new DocCommonReq();
        setRequest(docCommonReq);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(DocApi.class)
                .fetchDocs(getHeaders(), docCommonReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<DocRes>>(this, docCommonReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocRes>> response) {
                        // Only the list is returned; unlike SearchDocList, no page data is read
                        // from the body here.
                        return response.body().list;
                    }

                    @Override
                    public int onSuccess(int what) {
                        // The incoming what is ignored: success always goes to the super call with
                        // 574, and failure always goes with 988 plus the message.
                        return super.onSuccess(574);
                    }

                    @Override
                    public int onFailed(int what, String strMsg) {
                        return super.onFailed(988, strMsg);
                    }
                });
    }

}
