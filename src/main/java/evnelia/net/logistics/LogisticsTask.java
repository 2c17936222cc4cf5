/*
 * Requests logistics information through LogisticsApi. initRequest already sets the service name
 * on a bare MBaseReq, so the task needs no setter before sending. request posts it, and the
 * callback returns the list field of the wrapped LogisticsInfoRes response.
 */
package evnelia.net.logistics;

import com.base.net.listener.RequestListener;

import evnelia.net.res.logistics.LogisticsInfoRes;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/***
 *  物流信息
 */
public class LogisticsTask extends BaseApiTask {

    private MBaseReq request;

    public LogisticsTask(RequestListener netTaskImpl) {
        super(netTaskImpl);
    }

    @Override
    protected void initRequest() {
        request = new MBaseReq();
        request.service = "smarthos.system.logistics.list";
        setRequest(request);
    }

    @Override
    protected void request(Retrofit retrofit, final String tag) {
        retrofit.create(LogisticsApi.class).fetchLogistics(getHeaders(), request).enqueue(new ListResponseCallback<MBaseResultObject<LogisticsInfoRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<LogisticsInfoRes>> response) {
                return response.body().list;
            }

            @Override
            public int onSuccess(int tokenErrorCode) {
                // The code passed in is replaced: success goes to the superclass as 100, and
                // failure as 101 with the error text passed through.
                return super.onSuccess(100);
            }

            @Override
            public int onFailed(int errorCode, String errorInfo) {
                return super.onFailed(101, errorInfo);
            }

        });
    }
}
