/*
 * Sends an order submission and hands back the order result. initRequest creates the OrderReq and
 * registers it with the base task. setOrderParams fills that object, so it must run after
 * initRequest, because the field is null until then. request posts it through
 * RegisteredApi.queryOrder asynchronously. The callback passes on only the result's obj, and it
 * reports success as 100 and failure as 101 whatever codes it receives.
 */
package mhos.net.registered;

import com.base.net.listener.RequestListener;

import mhos.net.req.registered.OrderReq;
import mhos.net.res.registered.BookOrderVo;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.utile.other.AppLog;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 订单提交
 */
public class BookOrderRequest extends BaseApiTask {

    private OrderReq request;

    public BookOrderRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new OrderReq();
        setRequest(request);
    }

    public void setOrderParams(int orderType, String numid, String orgid, String patid, String patvisitid, String patientid) {
        request.orgid = orgid;
        request.patid = patid;
        request.patvisitid = patvisitid;
        request.patientid = patientid;
        request.numid = numid;
        // orderType 1 selects the prePayment service and 2 selects register. Any other value
        // leaves service as OrderReq already holds it, while the id fields above are still set.
        if (orderType == 1) {
            request.service = "smarthos.yygh.apiOrderService.prePayment";
            AppLog.logWithTag("当天挂号", "==============");
        }
        if (orderType == 2) {
            request.service = "smarthos.yygh.apiOrderService.register";
            AppLog.logWithTag("普通挂号", "==============");
        }
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(RegisteredApi.class).queryOrder(getHeaders(), request).enqueue(new ListResponseCallback<MBaseResultObject<BookOrderVo>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<BookOrderVo>> response) {
                return response.body().obj;
            }

            @Override
            public int onFailed(int serviceCode, String msg) {
                // The incoming serviceCode is dropped and fixed code 101 is passed up with the
                // original msg.
                return super.onFailed(101, msg);
            }

            @Override
            public int onSuccess(int netCode) {
                return super.onSuccess(100);
            }
        });
    }
}
