package mhos.net.request.cost;

import com.base.net.listener.RequestListener;

import mhos.net.req.cost.ConstOutDetailsReq;
import mhos.net.req.cost.CostApi;
import mhos.net.res.cost.ConstOutDetailsRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 一次门诊的费用清单，按收费类别分组：3282 成功，3272 失败
 */
public class CostOutDetailsRequest extends BaseApiTask {
    private ConstOutDetailsReq req;

    public CostOutDetailsRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ConstOutDetailsReq();
        setRequest(req);
    }

    public void setParams(String orgid, String expenditureid) {
        req.orgid = orgid;
        req.expenditureid = expenditureid;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(CostApi.class).outpatientDetails(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<ConstOutDetailsRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConstOutDetailsRes>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(3282);
                    }

                    @Override
                    public int onFailed(int what, String msg) {
                        return super.onFailed(3272, msg);
                    }
                });
    }
}
