package dranodor.net.manager.doc;

import com.library.net.listener.NetListener;

import modulebase.net.manager.ListApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.doc.DocRes;

import dranodor.net.req.home.DocCommonReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取医生列表
 */
public class DocCommonList extends ListApiTask {
    private DocCommonReq docCommonReq;

    public DocCommonList(NetListener iNet) {
        super(iNet);
    }

    @Override
    protected void initRequest() {
        docCommonReq = new DocCommonReq();
        setBaseReq(docCommonReq);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(DocApi.class)
                .fetchDocs(getHeaders(), docCommonReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<DocRes>>(this, docCommonReq) {
                    @Override
                    public Object getData(Response<MBaseResultObject<DocRes>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        return super.getSuccessWhat(574);
                    }

                    @Override
                    public int getFailureWhat(int what, String strMsg) {
                        return super.getFailureWhat(988, strMsg);
                    }
                });
    }

}
