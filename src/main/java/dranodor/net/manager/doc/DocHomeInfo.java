/*
 * Loads the home page data. initRequest builds a plain MBaseReq with only its service field set
 * and passes it to setRequest, and request posts it through DocApi.fetchDocHome and returns the
 * single obj field of the response body.
 */
package dranodor.net.manager.doc;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.res.home.DocHomeRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 得到主页信息
 */
public class DocHomeInfo extends BaseApiTask {
    private MBaseReq baseReq;

    public DocHomeInfo(RequestListener iNet) {
        super(iNet);
    }

    @Override
    protected void initRequest() {
        baseReq = new MBaseReq();
        // The service string is the only field set, so the request is otherwise the bare base
        // request.
        baseReq.service = "smarthos.user.pat.index";
        setRequest(baseReq);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(DocApi.class)
                .fetchDocHome(getHeaders(), baseReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<DocHomeRes>>(this, baseReq) {
                    // onSuccess and onFailed are not overridden here, so the callback's own what
                    // values are used unchanged.
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocHomeRes>> response) {
                        return response.body().obj;
                    }
                });
    }

}
