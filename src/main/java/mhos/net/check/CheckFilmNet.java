/*
 * Asks for the film data of one report through CheckApi.fetchFilm and passes the wrapper's obj
 * string, not a list, on to the listener. setFilmParams writes into the request that initRequest
 * creates, and request posts it with the task headers. Success is reported as code 1 and failure
 * as code 2, in place of the server's codes.
 */
package mhos.net.check;

import java.util.Date;

import mhos.net.req.check.CheckFilmReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import com.base.net.listener.RequestListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * <dl>
 * <dd>描述:健康评测体检影片网络请求
 * </dl>
 */
public class CheckFilmNet extends BaseApiTask {
    public CheckFilmNet(RequestListener ui) {
        super(ui);
    }

    public CheckFilmReq request;

    @Override
    protected void initRequest() {
        request = new CheckFilmReq();
        setRequest(request);
    }

    public void setFilmParams(String organid, String reportid) {
        request.orgid = organid;
        request.reportid = reportid;
        // The timestamp is the current epoch time in milliseconds as a decimal string, taken when
        // the parameters are set, not when the call is sent.
        request.timestamp = String.valueOf(new Date().getTime());
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        CheckApi callBack = retrofit.create(CheckApi.class);
        Call<MBaseResultObject<String>> call = callBack.fetchFilm(getHeaders(), request);
        call.enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, request) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> result) {
                // The obj field is read because this endpoint's wrapper carries a single string.
                return result.body().obj;
            }

            @Override
            public int onSuccess(int resultCode) {
                return super.onSuccess(1);
            }

            @Override
            public int onFailed(int resultCode, String errorMsg) {
                return super.onFailed(2, errorMsg);
            }
        });
    }
}
