/*
 * Queries the latest tracked point for one entity. setEntityName fills a request whose time window
 * runs from local midnight today to now, both in epoch seconds. request sends it through a
 * Retrofit-built TrackService, hands the response body's obj field to the listener as the result,
 * and reports status 100 on success and 101 on failure. setEntityName writes into the object
 * created by initRequest, so initRequest must have run first or it throws NullPointerException.
 */
package com.galnonix.net.track;

import com.galnonix.net.TrackService;
import com.galnonix.net.req.ParamsReq;
import com.galnonix.net.req.QueryLocationReq;
import com.base.net.listener.RequestListener;

import java.util.TimeZone;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LatestPointRequest extends modulebase.net.manager.BaseApiTask {
    private QueryLocationReq locationRequest;

    public LatestPointRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        locationRequest = new QueryLocationReq();
        setRequest(locationRequest);
    }

    public void setEntityName(String entity_name) {
        ParamsReq req = new ParamsReq();
        req.entity_name = entity_name;
        long timeMillis = System.currentTimeMillis();
        // 按天取整后减去时区偏移，单位秒
        long startSeconds = ((timeMillis + TimeZone.getDefault().getOffset(timeMillis)) / (60 * 60 * 24 * 1000) * (60 * 60 * 24 * 1000) - TimeZone.getDefault().getOffset(timeMillis)) / 1000;

        req.start_time = startSeconds;
        // The end time is truncated to whole seconds, the same unit as start_time.
        req.end_time = (timeMillis / 1000) ;
        locationRequest.params = req;
        locationRequest.requestUrl = "http://yingyan.baidu.com/api/v3/track/getlatestpoint";
    }


    @Override
    protected void request(Retrofit retrofit, String keyname) {
        TrackService besService= retrofit.create(TrackService.class);
        Call<MBaseResultObject<String>> call = besService.queryLocation(getHeaders(), locationRequest);

        call.enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, locationRequest) {
            @Override
            public Object parseResponse(final Response<MBaseResultObject<String>> response) {
                return response.body().obj;
            }
            @Override
            public int onFailed(int status, String errorMsg) {
                // The incoming status is not passed on. Failures always report 101 and successes 100.
                return super.onFailed(101, errorMsg);
            }

            @Override
            public int onSuccess(int status) {
                return super.onSuccess(100);
            }
        });
    }

}
