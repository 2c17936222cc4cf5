/*
 * Searches for partner pharmacies or hospitals near a location through
 * PharmacyApi.fetchPharmacies. setLocationAndType fills in coordinates and the institution type on
 * the request made in initRequest. The callback returns the list field of the wrapped SysHos
 * response.
 */
package evnelia.net.pharmacy;

import android.text.TextUtils;

import com.base.net.listener.RequestListener;

import evnelia.net.req.pharmacy.PharmacysReq;
import evnelia.net.res.prescriptions.SysHos;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医院列表
 */
public class PharmacyListTask extends BaseApiTask {

    private PharmacysReq request;

    public PharmacyListTask(RequestListener netTaskImpl) {
        super(netTaskImpl);
    }

    @Override
    protected void initRequest() {
        request = new PharmacysReq();
        setRequest(request);
    }

    /**
     * 设置经纬度
     *
     * @param lat  纬度
     * @param lgtd 经度
     * @param type 自提药房传SELF，其他为医院
     */
    public void setLocationAndType(String lat, String lgtd, String type) {
        // Coordinates are passed on as strings without parsing, so their format is whatever the
        // caller supplies.
        request.latitude = lat;
        request.longitude = lgtd;
        // The match is exact and case-sensitive: "SELF" gives PHARMACY, and any other value,
        // including "self" or null, gives HOS.
        if (TextUtils.equals("SELF", type)) {
            request.hosType = "PHARMACY";
        } else {
            request.hosType = "HOS";
        }
    }

    @Override
    protected void request(Retrofit retrofit, final String tag) {
        retrofit.create(PharmacyApi.class).fetchPharmacies(getHeaders(), request).enqueue(new ListResponseCallback<MBaseResultObject<SysHos>>(this, request,tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SysHos>> response) {
                return response.body().list;
            }

            @Override
            public int onSuccess(int tokenErrorCode) {
                // Success is reported as 100 and failure as 101, the same pair LogisticsTask uses.
                return super.onSuccess(100);
            }

            @Override
            public int onFailed(int errorCode, String errorInfo) {
                return super.onFailed(101, errorInfo);
            }

        });
    }
}
