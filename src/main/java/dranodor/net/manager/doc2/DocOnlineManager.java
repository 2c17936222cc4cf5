package dranodor.net.manager.doc2;

import com.library.net.listener.RequestListener;

import modulebase.net.manager.BasePageApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.docs.DocOnlineReq;
import dranodor.net.res.docs.DocOnlineRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 在线医生
 */

public class DocOnlineManager extends BasePageApiTask {
    private DocOnlineReq onlineReq;

    public DocOnlineManager(RequestListener handler) {
        super(handler);
    }

    @Override
    protected void initRequest() {
        onlineReq = new DocOnlineReq();
        setRequest(onlineReq
        );
    }

    @Override
    protected void doRequest(Retrofit retrofit, String tag) {
        DocApi docApi = retrofit.create(DocApi.class);
        Call call = docApi.fetchOnlineDoc(getHeaders(), onlineReq);
        call.enqueue(new ListResponseCallback<MBaseResultObject<DocOnlineRes>>(this, onlineReq) {

            @Override
            public Object parseData(Response<MBaseResultObject<DocOnlineRes>> response) {
                // Only the obj payload is returned. This page task does not call setPage here.
                return response.body().obj;
            }

            @Override
            public int getSuccessCode(int pageIndex) {
                // pageIndex is ignored. Every page hands the fixed 3450 to the base
                // implementation, and 3451 on failure.
                return super.getSuccessCode(3450);
            }

            @Override
            public int getFailCode(int pageIndex, String msg) {
                return super.getFailCode(3451, msg);
            }
        });
    }

}
