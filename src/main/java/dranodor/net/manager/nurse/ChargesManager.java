package dranodor.net.manager.nurse;

import com.base.net.listener.RequestListener;

import dranodor.net.req.nurse.NurseReq;
import dranodor.net.res.nurse.ChargesBean;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 预约的服务费用明细：成功 1018，失败 1019
 */
public class ChargesManager extends BaseApiTask {
    private NurseReq req;

    public ChargesManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new NurseReq();
        req.service = "smarthos.nurse.serve.charges";
        setRequest(req);
    }

    public void setChargesParams(String docId, String serveId, String addressId) {
        req.docId = docId;
        req.serveId = serveId;
        req.addressId = addressId;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(NurseApi.class).fetchCharges(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<ChargesBean>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ChargesBean>> response) {
                return response.body().list;
            }

            @Override
            public int onSuccess(int what) {
                return 1018;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 1019;
            }
        });
    }
}
