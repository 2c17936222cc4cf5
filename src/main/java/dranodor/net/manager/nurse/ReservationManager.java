package dranodor.net.manager.nurse;

import com.base.net.listener.RequestListener;

import dranodor.net.req.nurse.NurseReq;
import dranodor.net.req.nurse.ReservationServiceReq;
import dranodor.net.res.nurse.NetOrdersDetailsRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 预约上门护理。setLocation 后查服务地址是否在服务范围内（成功 908，失败 909）；
 * sendRequest 后提交预约（成功 1008，失败 1009）
 */
public class ReservationManager extends BaseApiTask {
    private NurseReq checkReq;
    private ReservationServiceReq reservation;

    public ReservationManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        checkReq = new NurseReq();
        checkReq.service = "smarthos.nurse.appointment.range";
        setRequest(checkReq);
    }

    public void setLocation(String longitude, String latitude) {
        checkReq.longitude = longitude;
        checkReq.latitude = latitude;
        reservation = null;
    }

    public void sendRequest(ReservationServiceReq req) {
        reservation = req;
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        if (reservation == null) {
            retrofit.create(NurseApi.class).postOrder(getHeaders(), checkReq).enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, checkReq, key) {
                @Override
                public int onSuccess(int what) {
                    return 908;
                }

                @Override
                public int onFailed(int what, String msg) {
                    return 909;
                }
            });
            return;
        }
        retrofit.create(NurseApi.class).reserve(getHeaders(), reservation).enqueue(new ListResponseCallback<MBaseResultObject<NetOrdersDetailsRes>>(this, reservation, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<NetOrdersDetailsRes>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int what) {
                return 1008;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 1009;
            }
        });
    }
}
