package mhos.net.req.cost;

import com.base.net.listener.RequestListener;

import mhos.net.res.cost.ConstOutpatientRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 门诊费用记录（分页）：2282 成功，2272 失败
 */
public class OutpatientNet extends BaseApiTask {
    private ConstOutpatientReq req;

    public OutpatientNet(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ConstOutpatientReq();
        setRequest(req);
    }

    /**
     * @param dateIndex 0 三个月内，1 半年内，2 一年内
     */
    public void setRequestParams(String orgid, String patid, String patvisitid, String patientid, int dateIndex) {
        req.orgid = orgid;
        req.patid = patid;
        req.patvisitid = patvisitid;
        req.patientid = patientid;
        req.dateType = String.valueOf(dateIndex + 1);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(CostApi.class).outpatients(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<ConstOutpatientRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConstOutpatientRes>> response) {
                        MBaseResultObject<ConstOutpatientRes> body = response.body();
                        OutpatientNet.this.setPage(body.page);
                        return body.list;
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(2282);
                    }

                    @Override
                    public int onFailed(int what, String msg) {
                        return super.onFailed(2272, msg);
                    }
                });
    }
}
