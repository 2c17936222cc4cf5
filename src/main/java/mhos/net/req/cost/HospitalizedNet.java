package mhos.net.req.cost;

import com.base.net.listener.RequestListener;

import mhos.net.res.hospitalized.Hzzyxx;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 住院记录（分页）：82 成功，72 失败
 */
public class HospitalizedNet extends BaseApiTask {
    private ConstHospitalReq req;

    public HospitalizedNet(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ConstHospitalReq();
        setRequest(req);
    }

    /**
     * @param dateIndex 0 一年内（dateType 3），1 三年内（dateType 4）
     */
    public void setRequestParams(String orgid, String idcard, String idcardtype, int dateIndex) {
        req.orgid = orgid;
        req.idcard = idcard;
        req.idcardtype = idcardtype;
        req.dateType = dateIndex == 0 ? "3" : "4";
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(CostApi.class).hospitalized(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<Hzzyxx>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<Hzzyxx>> response) {
                        MBaseResultObject<Hzzyxx> body = response.body();
                        HospitalizedNet.this.setPage(body.page);
                        return body.list;
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(82);
                    }

                    @Override
                    public int onFailed(int what, String msg) {
                        return super.onFailed(72, msg);
                    }
                });
    }
}
