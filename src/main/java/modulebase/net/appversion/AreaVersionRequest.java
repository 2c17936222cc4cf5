/*
 * Fetches the area database's current version string for AreaVersionManager. The request names the
 * version service, and the callback returns the response's obj field as the data. It turns success
 * into tag 132 and failure into tag 133, and the manager checks those tags to decide whether to
 * fetch the full area list.
 */
package modulebase.net.appversion;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 版本检测
 */

class AreaVersionRequest extends BaseApiTask {
    private MBaseReq request;


    public AreaVersionRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new MBaseReq();
        request.service = "smarthos.system.area.list.version";
        setRequest(request);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<String>> call = retrofit.create(ApiService.class).getAreaVersion(getHeaders(), request);
        // Storing the call lets the manager's cancel reach this request through cancelRequest.
        setCall(call);
        call.enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                MBaseResultObject result = response.body();
                return result.obj;
            }

            @Override
            public int onSuccess(int code) {
                // Tag 132 tells the manager the data is the remote version string.
                return super.onSuccess(132);
            }

            @Override
            public int onFailed(int code, String msg) {
                return super.onFailed(133, msg);
            }
        });

    }

}
