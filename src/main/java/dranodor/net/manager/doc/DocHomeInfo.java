package dranodor.net.manager.doc;

import com.library.net.listener.NetListener;

import modulebase.net.manager.ListApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.res.home.DocHomeRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 得到主页信息
 */
public class DocHomeInfo extends ListApiTask {
    private MBaseReq baseReq;

    public DocHomeInfo(NetListener iNet) {
        super(iNet);
    }

    @Override
    protected void initRequest() {
        baseReq = new MBaseReq();
        baseReq.service = "smarthos.user.pat.index";
        setBaseReq(baseReq);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(DocApi.class)
                .fetchDocHome(getHeaders(), baseReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<DocHomeRes>>(this, baseReq) {
                    @Override
                    public Object getData(Response<MBaseResultObject<DocHomeRes>> response) {
                        return response.body().obj;
                    }
                });
    }

}
