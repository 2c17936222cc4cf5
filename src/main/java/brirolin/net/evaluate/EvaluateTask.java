/*
 * Network task that submits an order evaluation. initRequest creates the body, setEvaluateInfo
 * fills it and request posts it through EvaluateApi. Success and failure go to the superclass with
 * the fixed codes 2345 and 2346 in place of the received ones.
 */
package brirolin.net.evaluate;

import com.base.net.listener.RequestListener;

import brirolin.net.req.evaluate.MEvaluateReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class EvaluateTask extends BaseApiTask {

    private MEvaluateReq request;

    public EvaluateTask(RequestListener taskCallBack) {
        super(taskCallBack);
    }

    @Override
    protected void initRequest() {
        request = new MEvaluateReq();
        setRequest(request);
    }

    public void setEvaluateInfo(String hosId, String orderId, String score, String evaluate) {
        this.request.hosId = hosId;
        this.request.orderId = orderId;
        // The order state is fixed at "2" for every evaluation; only the other four values come
        // from the caller.
        this.request.orderState = "2";
        this.request.info = evaluate;
        // The score goes into count and the evaluation text into info.
        this.request.count = score;
    }

    @Override
    protected void request(Retrofit retrofit, final String tag) {
        EvaluateApi api = retrofit.create(EvaluateApi.class);
        Call<MBaseResultObject<MBaseResult>> call = api.evaluate(getHeaders(), request);
        call.enqueue(new ListResponseCallback<MBaseResultObject<MBaseResult>>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<MBaseResult>> response) {
                // Unwrapping the response is left entirely to the superclass.
                return super.parseResponse(response);
            }

            @Override
            public int onSuccess(int code) {
                return super.onSuccess(2345);
            }

            @Override
            public int onFailed(int code, String message) {
                return super.onFailed(2346, message);
            }
        });
    }
}
