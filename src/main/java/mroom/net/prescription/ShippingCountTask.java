/*
 * Asks the server for a count and passes the Integer in the result's obj field to the listener.
 * The request takes no parameters, because initRequest fixes the service name on a plain MBaseReq.
 * The task can therefore be sent right after creation.
 */
package mroom.net.prescription;

import com.base.net.listener.RequestListener;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 配送中处方 单数量
 */

public class ShippingCountTask extends BaseApiTask {


    /**
     * Package-private, unlike the private req fields of the other tasks.
     */
    MBaseReq req;


    public ShippingCountTask(RequestListener okAction) {
        super(okAction);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.online.shipping.shipping.count";
        setRequest(req);
    }


    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<Integer>> call = retrofit.create(PrescriptionApi.class).shippingCount(getHeaders(), req);
        call.enqueue(new ListResponseCallback<MBaseResultObject<Integer>>(this, req) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<Integer>> res) {
                return res.body().obj;
            }
        });
    }
}
