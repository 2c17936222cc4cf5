package evnelia.net.pharmacy;

import android.text.TextUtils;

import com.net.task.listener.NetTaskListener;

import evnelia.net.req.pharmacy.PharmacysReq;
import evnelia.net.res.prescriptions.SysHos;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医院列表
 */
public class PharmacyListTask extends MBaseTask {

    private PharmacysReq request;

    public PharmacyListTask(NetTaskListener netTaskImpl) {
        super(netTaskImpl);
    }

    @Override
    protected void onCreateReq() {
        request = new PharmacysReq();
        setReq(request);
    }

    /**
     * 设置经纬度
     *
     * @param lat  纬度
     * @param lgtd 经度
     * @param type 自提药房传SELF，其他为医院
     */
    public void setLocationAndType(String lat, String lgtd, String type) {
        // Coordinates are passed on unchanged as strings, with no range check.
        request.latitude = lat;
        request.longitude = lgtd;
        // Only the exact, case-sensitive string SELF selects pharmacies. Null, "self" or any other
        // value falls back to hospitals. For example, type "SELF" sends hosType PHARMACY, and type
        // "DOC" sends HOS.
        if (TextUtils.equals("SELF", type)) {
            request.hosType = "PHARMACY";
        } else {
            request.hosType = "HOS";
        }
    }

    @Override
    protected void onRequest(Retrofit retrofit, final String tag) {
        retrofit.create(PharmacyApi.class).fetchPharmacies(getHeaderMap(), request).enqueue(new MBaseCallback<MBaseResultObject<SysHos>>(this, request,tag) {
            @Override
            public Object getObject(Response<MBaseResultObject<SysHos>> response) {
                return response.body().list;
            }

            // Fixed codes 100 and 101 replace the incoming ones, the same pair LogisticsTask uses.
            @Override
            public int getTokenErrorCode(int tokenErrorCode) {
                return super.getTokenErrorCode(100);
            }

            @Override
            public int getErrorCode(int errorCode, String errorInfo) {
                return super.getErrorCode(101, errorInfo);
            }

        });
    }
}
