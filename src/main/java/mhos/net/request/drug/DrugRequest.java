package mhos.net.request.drug;

import com.base.net.listener.RequestListener;

import mhos.net.medication.MedicationApi;
import mhos.net.req.medication.DrugSearchReq;
import mhos.net.res.medication.DrugQueryRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 药品查询（分页）：228 成功，227 失败
 */
public class DrugRequest extends BaseApiTask {
    private DrugSearchReq req;

    public DrugRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new DrugSearchReq();
        setRequest(req);
    }

    public void setKeyword(String keyword) {
        req.keyword = keyword;
        resetPage();
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(MedicationApi.class).searchDrugs(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<DrugQueryRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DrugQueryRes>> response) {
                        MBaseResultObject<DrugQueryRes> body = response.body();
                        DrugRequest.this.setPage(body.page);
                        return body.list;
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(228);
                    }

                    @Override
                    public int onFailed(int what, String msg) {
                        return super.onFailed(227, msg);
                    }
                });
    }
}
