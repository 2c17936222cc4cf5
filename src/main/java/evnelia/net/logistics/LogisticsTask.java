package evnelia.net.logistics;

import com.net.task.listener.NetTaskListener;

import evnelia.net.res.logistics.LogisticsInfoRes;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseTask;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/***
 *  物流信息
 */
public class LogisticsTask extends MBaseTask {

    private MBaseReq request;

    public LogisticsTask(NetTaskListener netTaskImpl) {
        super(netTaskImpl);
    }

    @Override
    protected void onCreateReq() {
        request = new MBaseReq();
        // The service name is fixed when the request is created, so this task needs no setter
        // before sending.
        request.service = "smarthos.system.logistics.list";
        setReq(request);
    }

    @Override
    protected void onRequest(Retrofit retrofit, final String tag) {
        // No tag is passed to this callback.
        retrofit.create(LogisticsApi.class).fetchLogistics(getHeaderMap(), request).enqueue(new MBaseCallback<MBaseResultObject<LogisticsInfoRes>>(this, request) {
            @Override
            public Object getObject(Response<MBaseResultObject<LogisticsInfoRes>> response) {
                return response.body().list;
            }

            // Incoming codes are replaced with fixed 100 and 101, the same pair PharmacyListTask
            // and ApplyPayTask report.
            @Override
            public int getTokenErrorCode(int tokenErrorCode) {
                return super.getTokenErrorCode(100);
            }

            @Override
            public int getErrorCode(int errorCode, String errorInfo) {
                return super.getErrorCode(101, errorInfo);
            }

        });
    }
}
