/*
 * Fetches the advertisement slots for the health-check home screen. initRequest creates the
 * PhysicalHomeReq the first time and fills its fixed layout and user type through
 * applyHomeDefaults. request posts it through PhysicalService and returns the response's list of
 * SysAdSetting with fixed result codes.
 */
package veltera.net.physical;

import information.net.res.SysAdSetting;

import veltera.net.req.physical.PhysicalHomeReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述:首页广告位
 */
public class HomeAdRequest extends BaseApiTask {
    // 首页请求
    private PhysicalHomeReq homeReq;

    public HomeAdRequest(com.base.net.listener.RequestListener mdt) {
        super(mdt);
    }


    @Override
    protected void initRequest() {
        if (homeReq == null) {
            homeReq = new PhysicalHomeReq();
            // Defaults are applied only when the request object is first created; later
            // initRequest calls keep whatever values it holds.
            applyHomeDefaults();
        }
        setRequest(homeReq);
    }


    /**
     * 初始化参数
     */
    public void applyHomeDefaults() {
        homeReq.adLayout = "HEALTHCHECK_CENTER";
        homeReq.userType = "PAT";
    }

    @Override
    protected void request(Retrofit client, String url) {
        PhysicalService service = client.create(PhysicalService.class);
        service.getHomeAdSetting(getHeaders(), homeReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<SysAdSetting>>(this, homeReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<SysAdSetting>> response) {
                        MBaseResultObject mBaseResultObject = response.body();
                        // The ads arrive as a list, and that list is what the listener receives.
                        return mBaseResultObject.list;
                    }

                    @Override
                    public int onSuccess(int errorType) {
                        // Fixed codes 90021 and 90022 identify this task to the listener.
                        return super.onSuccess(90021);
                    }

                    @Override
                    public int onFailed(int errorType, String errorMsg) {
                        return super.onFailed(90022, errorMsg);
                    }
                });
    }
}
