/*
 * Fetches ad settings through HomeAdApi with a HomeAdReq created in initRequest, which is sent as
 * built because the class has no setters. The callback returns the response's list field. It has
 * no onSuccess or onFailed overrides, so ListResponseCallback's own handling applies.
 */
package evnelia.net.homebanner;

import com.base.net.listener.RequestListener;

import mroom.net.home.HomeAdApi;
import mroom.net.req.home.HomeAdReq;
import information.net.res.SysAdSetting;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/***
 * 广告配置
 */
public class HomeBannerTask extends BaseApiTask {

    private HomeAdReq request;

    public HomeBannerTask(RequestListener netTaskImpl) {
        super(netTaskImpl);
    }

    @Override
    protected void initRequest() {
        request = new HomeAdReq();
        setRequest(request);
    }

    @Override
    protected void request(Retrofit retrofit, final String tag) {
        retrofit.create(HomeAdApi.class).queryHomeAds(getHeaders(), request).enqueue(new ListResponseCallback<MBaseResultObject<SysAdSetting>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SysAdSetting>> response) {
                return response.body().list;
            }

        });
    }
}
