/*
 * Fetches one doctor's schedule through RegisteredApi.docWork and passes the result's obj field
 * on, with the callback's default codes. fillDocWork sets the doctor, the organisation and an
 * optional date on req. request then posts whichever req object the field holds.
 */
package mroom.net.registered;

import android.text.TextUtils;

import com.base.net.listener.RequestListener;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import mroom.net.req.registered.DocWorkReq;
import mroom.net.res.registered.YyghYyysVo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医生排班时间
 */

public class DocWorkTask extends BaseApiTask {


    private DocWorkReq req;


    public DocWorkTask(RequestListener okAction) {
        super(okAction);
    }

    @Override
    protected void initRequest() {
        req = new DocWorkReq();
        setRequest(req);
    }

    /**
     * Creates req itself if it is still null, so this call cannot throw even before initRequest.
     * That fallback object is not passed to setRequest here.
     */
    public void fillDocWork(String dutyId, String orgId, String bookingTime) {
        if (req == null) {
            req = new DocWorkReq();
        }
        req.docId = dutyId;
        req.orgid = orgId;
        // A null or empty bookingTime leaves date unchanged. Otherwise every dash is removed, so
        // "yyyy-MM-dd" becomes "yyyyMMdd".
        if (!TextUtils.isEmpty(bookingTime)) {
            String booking = bookingTime.replace("-", "");
            req.date = booking;
        }
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<YyghYyysVo>> call = retrofit.create(RegisteredApi.class).docWork(getHeaders(), req);
        call.enqueue(new ListResponseCallback<MBaseResultObject<YyghYyysVo>>(this, req) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<YyghYyysVo>> res) {
                return res.body().obj;
            }
        });
    }
}
