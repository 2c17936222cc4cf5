package mroom.net.home;

import com.net.request.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import mroom.net.req.home.HomeAdReq;
import mroom.net.res.bananer.SysAdSetting;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HomeAdService extends BaseApiTask {
    private HomeAdReq request;

    public HomeAdService(RequestListener actionTag) {
        super(actionTag);
    }

    @Override
    protected void initRequest() {
        // The request is reused across inits and made only once.
        if (request == null) request = new HomeAdReq();
        setRequest(request);
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // No tag is passed to the callback, so the tag given to sendRequest is not forwarded.
        retrofit.create(HomeAdApi.class).queryHomeAds(getHeaders(), request).enqueue(new ListResponseCallback<MBaseResultObject<SysAdSetting>>(HomeAdService.this,request) {
            @Override
            public Object getData(Response<MBaseResultObject<SysAdSetting>> response) {
                return response.body().list;
            }

            @Override
            public int getSuccessWhat(int tag) {
                // The success code is 3 and the failure code is 4, whatever tag comes in.
                return super.getSuccessWhat(3);
            }

            @Override
            public int getFailedWhat(int tag, String message) {
                return super.getFailedWhat(4, message);
            }
        });
    }
}
