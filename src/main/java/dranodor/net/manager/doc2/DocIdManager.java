/*
 * Resolves a scanned QR code value through DocApi.fetchDocByQrcode. setQrcodeval fills the
 * DocIDReq created in initRequest, and request posts it and returns the response's obj string.
 */
package dranodor.net.manager.doc2;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.docs.DocIDReq;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 扫描二维码
 */

public class DocIdManager extends BaseApiTask {
    DocIDReq docIdReq;

    public DocIdManager(RequestListener handler) {
        super(handler);
    }

    @Override
    protected void initRequest() {
        docIdReq = new DocIDReq();
        setRequest(docIdReq
        );
    }

    /**
     * Writes straight into docIdReq, so initRequest must already have run or this throws
     * NullPointerException.
     */
    public void setQrcodeval(String qrcodeval) {
        docIdReq.qrcodeval = qrcodeval;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        DocApi docApi = retrofit.create(DocApi.class);
        Call call = docApi.fetchDocByQrcode(getHeaders(), docIdReq);
        call.enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, docIdReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                // Only obj is passed on, so the caller receives the String payload rather than the
                // wrapper.
                return response.body().obj;
            }
        });
    }
}
