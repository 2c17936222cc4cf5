package dranodor.net.manager.nurse;

import com.base.net.listener.RequestListener;

import java.util.Arrays;

import dranodor.net.req.nurse.NurseReq;
import dranodor.net.res.nurse.NetOrdersDetailsRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 我的护理订单（分页）：成功 1035，失败 1036
 */
public class NurseOrderManager extends BaseApiTask {
    private NurseReq req;

    public NurseOrderManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new NurseReq();
        req.service = "smarthos.nurse.appointment.page";
        setRequest(req);
    }

    /**
     * 0 全部，1 待评估，2 待支付，3 待服务，4 已服务
     */
    public void setStatus(int status) {
        switch (status) {
            case 1:
                req.statusList = Arrays.asList("WAIT_ASSESS");
                break;
            case 2:
                req.statusList = Arrays.asList("WAIT_PAY");
                break;
            case 3:
                req.statusList = Arrays.asList("WAIT_SERVE", "GOING");
                break;
            case 4:
                req.statusList = Arrays.asList("WAIT_COMMENT", "FINISH");
                break;
            default:
                req.statusList = null;
                break;
        }
    }

    //全部订单
    public void prepareServiceRequest() {
        resetPage();
        setStatus(0);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(NurseApi.class).fetchOrders(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<NetOrdersDetailsRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<NetOrdersDetailsRes>> response) {
                MBaseResultObject<NetOrdersDetailsRes> body = response.body();
                setPage(body.page);
                return body.list;
            }

            @Override
            public int onSuccess(int what) {
                return 1035;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 1036;
            }
        });
    }
}
