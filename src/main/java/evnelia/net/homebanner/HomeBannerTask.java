package evnelia.net.homebanner;

import com.net.task.listener.NetTaskListener;

import evnelia.net.req.homebanner.HomeBannerReq;
import evnelia.net.res.homebanner.SysAdSetting;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/***
 * 广告配置
 */
public class HomeBannerTask extends MBaseTask {

    private HomeBannerReq request;

    public HomeBannerTask(NetTaskListener netTaskImpl) {
        super(netTaskImpl);
    }

    @Override
    protected void onCreateReq() {
        request = new HomeBannerReq();
        setReq(request);
    }

    @Override
    protected void onRequest(Retrofit retrofit, final String tag) {
        // Built without the tag and with no error-code overrides, so MBaseCallback's own handling
        // applies. No service field is set in this class.
        retrofit.create(HomeBannerApi.class).fetchHomeBanner(getHeaderMap(), request).enqueue(new MBaseCallback<MBaseResultObject<SysAdSetting>>(this, request) {
            @Override
            public Object getObject(Response<MBaseResultObject<SysAdSetting>> response) {
                // Banner settings come back as a list, not obj.
                return response.body().list;
            }

        });
    }
}
