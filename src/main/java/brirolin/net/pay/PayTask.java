/*
 * Network task that pays for a consultation. initRequest creates the body and setPayInfo sets the
 * consultation id and pay type. request then posts it through PayApi and returns the String
 * unwrapped from the response body.
 */
package brirolin.net.pay;

import com.base.net.listener.RequestListener;

import brirolin.net.req.pay.ConsultMBasePayReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PayTask extends BaseApiTask {

    private ConsultMBasePayReq request;

    public PayTask(RequestListener taskCallBack) {
        super(taskCallBack);
    }

    @Override
    protected void initRequest() {
        request = new ConsultMBasePayReq();
        setRequest(request);
    }

    public void setPayInfo(String consultId, boolean huibo) {
        request.consultId = consultId;
        // The flag is passed on unchanged to setPayType on the request.
        request.setPayType(huibo);

    }

    @Override
    protected void request(Retrofit retrofit, final String tag) {
        PayApi api = retrofit.create(PayApi.class);
        Call<MBaseResultObject<String>> call = api.pay(getHeaders(), request);
        call.enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, request, tag) {
            @Override
            public int onFailed(int code, String message) {
                // Every failure is reported to the superclass as 6320, whatever code arrived.
                return super.onFailed(6320, message);
            }

            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int code) {
                // Returns 6321 directly, ignores the incoming code and does not call the
                // superclass.
                return 6321;
            }
        });
    }
}
