package mhos.net.medical;

import com.net.request.base.RequestContext;

import mhos.net.req.medical.MedicalsDocReq;
import mhos.net.res.medical.MedicalDoc;

import modulebase.net.manager.BasePageApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:病历文档
 */
public class MedicalDocRequest extends BasePageApiTask {

    private MedicalsDocReq request;

    public MedicalDocRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new MedicalsDocReq();
        setRequest(request);
    }

    /**
     * Only serverModule is set here. Other fields keep what a new MedicalsDocReq holds.
     */
    public void setServerModule(String serverModule) {
        request.serverModule = serverModule;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String url) {

        retrofit.create(MedicalApi.class)
                .getDocs(getHeaders(), request)
                .enqueue(new ListResponseCallback<MBaseResultObject<MedicalDoc>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<MedicalDoc>> response) {
                        MBaseResultObject<MedicalDoc> result = response.body();
                        // The page data from this response is stored on the task before its list
                        // is returned, so the paging state matches the list.
                        MedicalDocRequest.this.setPage(result.page);
                        return result.list;
                    }
                });

    }
}
