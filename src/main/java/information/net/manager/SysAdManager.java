package information.net.manager;

import com.base.net.listener.RequestListener;

import java.util.Map;

import information.net.req.SysAdReq;
import information.net.res.SysAdSetting;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 健康首页的广告位
 */
public class SysAdManager extends BaseApiTask {
    private SysAdReq req;

    public SysAdManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new SysAdReq();
        setRequest(req);
    }

    public void setRequestParams() {
        req.userType = "PAT";
        req.adLayout = "HEALTH_INDEX";
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(SysAdApi.class).ads(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<SysAdSetting>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SysAdSetting>> response) {
                return response.body().list;
            }
        });
    }

    interface SysAdApi {
        @POST("./")
        Call<MBaseResultObject<SysAdSetting>> ads(@HeaderMap Map<String, String> map, @Body SysAdReq req);
    }
}
