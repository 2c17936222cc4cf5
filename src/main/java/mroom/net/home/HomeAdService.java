/*
 * Loads the home-page advertisement list. There is no setter, so the lazily created HomeAdReq is
 * sent as built, and the callback returns the wrapper's list of SysAdSetting items, reporting
 * success as tag 3 and failure as tag 4.
 */
package mroom.net.home;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import mroom.net.req.home.HomeAdReq;
import information.net.res.SysAdSetting;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HomeAdService extends BaseApiTask {
    private HomeAdReq request;

    public HomeAdService(RequestListener actionTag) {
        super(actionTag);
    }

    @Override
    protected void initRequest() {
        // Created only once and then kept, so fields already set on the request stay in place
        // across re-initialisation.
        if (request == null) request = new HomeAdReq();
        setRequest(request);
    }


    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(HomeAdApi.class).queryHomeAds(getHeaders(), request).enqueue(new ListResponseCallback<MBaseResultObject<SysAdSetting>>(HomeAdService.this,request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SysAdSetting>> response) {
                // Only the list part of the wrapper is returned.
                return response.body().list;
            }

            @Override
            public int onSuccess(int tag) {
                return super.onSuccess(3);
            }

            @Override
            public int onFailed(int tag, String message) {
                return super.onFailed(4, message);
            }
        });
    }
}
