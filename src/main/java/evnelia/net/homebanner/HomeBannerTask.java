package evnelia.net.homebanner;

import com.base.net.listener.RequestListener;

import evnelia.net.req.homebanner.HomeBannerReq;
import evnelia.net.res.homebanner.SysAdSetting;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/***
 * 广告配置
 */
public class HomeBannerTask extends BaseApiTask {

    private HomeBannerReq request;

    public HomeBannerTask(RequestListener netTaskImpl) {
        super(netTaskImpl);
    }

    @Override
    protected void initRequest() {
        request = new HomeBannerReq();
        setRequest(request);
    }

    @Override
    protected void request(Retrofit retrofit, final String tag) {
        // Built without the tag and with no error-code overrides, so MBaseCallback's own handling
        // applies. No service field is set in this class.
        retrofit.create(HomeBannerApi.class).fetchHomeBanner(getHeaders(), request).enqueue(new ListResponseCallback<MBaseResultObject<SysAdSetting>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SysAdSetting>> response) {
                // Banner settings come back as a list, not obj.
                return response.body().list;
            }

        });
    }
}
