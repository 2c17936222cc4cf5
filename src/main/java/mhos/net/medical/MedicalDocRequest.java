/*
 * Loads a paged list of medical record documents. initRequest creates the MedicalsDocReq, and
 * setServerModule sets its one field. When the response arrives, parseResponse stores the server's
 * page data on this task through setPage before returning the list, so paging state is updated as
 * a side effect of parsing.
 */
package mhos.net.medical;

import com.base.net.listener.RequestListener;

import mhos.net.req.medical.MedicalsDocReq;
import mhos.net.res.medical.MedicalDoc;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:病历文档
 */
public class MedicalDocRequest extends BaseApiTask {

    private MedicalsDocReq request;

    public MedicalDocRequest(RequestListener context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new MedicalsDocReq();
        setRequest(request);
    }

    public void setServerModule(String serverModule) {
        request.serverModule = serverModule;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {

        retrofit.create(MedicalApi.class)
                .getDocs(getHeaders(), request)
                .enqueue(new ListResponseCallback<MBaseResultObject<MedicalDoc>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<MedicalDoc>> response) {
                        MBaseResultObject<MedicalDoc> result = response.body();
                        // MedicalDocRequest.this is needed because a plain this inside the
                        // anonymous callback refers to the callback, not the task.
                        MedicalDocRequest.this.setPage(result.page);
                        return result.list;
                    }
                });

    }
}
