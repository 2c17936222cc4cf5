/*
 * Fetches the full province and area list for AreaVersionManager. The request names the area-list
 * service, and the callback returns the response's obj field as the data. It turns success into
 * tag 122 and failure into tag 123, and the manager's callback tells the two apart by those tags.
 */
package modulebase.net.appversion;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.area.MBAreaResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 区域列表请求
 */

class AreaListRequest extends BaseApiTask {
    private MBaseReq request;

    public AreaListRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new MBaseReq();
        request.service = "smarthos.system.area.list.third";
        setRequest(request);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBAreaResultObject> call = retrofit.create(ApiService.class).getAreaList(getHeaders(), request);
        // The call is handed to the base task so AreaVersionManager.cancel can stop it through
        // cancelRequest.
        setCall(call);
        call.enqueue(new ListResponseCallback<MBAreaResultObject>(this,request) {

            @Override
            public Object parseResponse(Response<MBAreaResultObject> response) {
                MBAreaResultObject result = response.body();
                return result.obj;
            }

            @Override
            public int onSuccess(int code) {
                // Replaces the incoming code with 122 so the manager can tell list results from
                // version results (132/133).
                return super.onSuccess(122);
            }

            @Override
            public int onFailed(int code, String msg) {
                return super.onFailed(123, msg);
            }
        });
    }
}
