/*
 * Places a registration order through RegisteredApi.order and passes the BookOrderVo in the
 * result's obj field on, with the callback's default codes. fillOrder always sets the patient
 * identifiers. It chooses the service name and numid only for the two known order types, and logs
 * which branch ran.
 */
package mroom.net.registered;

import com.base.net.listener.RequestListener;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.utile.other.AppLog;

import mroom.net.req.registered.OrderReq;
import mroom.net.res.registered.BookOrderVo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 挂号
 */

public class OrderTask extends BaseApiTask {


    private OrderReq req;

    public OrderTask(RequestListener okAction) {
        super(okAction);
    }

    @Override
    protected void initRequest() {
        req = new OrderReq();
        setRequest(req);
    }

    /**
     * 传入参数  type 号源类型     numid 号源code号   orgid  医院code 号   后续的 是关于病人信息
     */
    public void fillOrder(int type, String numid, String orgid, String
            patid, String patvisitid, String patientid) {
        req.orgid = orgid;
        req.patid = patid;
        req.patvisitid = patvisitid;
        req.patientid = patientid;


        // Type 1 picks ghPayment and type 2 picks register. For any other value neither branch
        // runs, so numid and the service name keep what req held, while the patient fields are
        // still overwritten.
        if (type == 1) {
            req.service = "smarthos.yygh.ApiyGHpaymentService.ghPayment";
            req.numid = numid;
            AppLog.logWithTag("当天挂号", "==============");
        }
        if (type == 2) {
            req.service = "smarthos.yygh.apiOrderService.register";
            req.numid = numid;
            AppLog.logWithTag("普通挂号", "==============");
        }


    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<BookOrderVo>> call = retrofit.create(RegisteredApi.class).order(getHeaders(), req);
        call.enqueue(new ListResponseCallback<MBaseResultObject<BookOrderVo>>(this, req) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<BookOrderVo>> res) {
                return res.body().obj;
            }
        });
    }
}
