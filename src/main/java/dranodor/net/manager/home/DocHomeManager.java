package dranodor.net.manager.home;

import com.base.net.listener.RequestListener;

import java.util.Map;

import dranodor.net.req.hos.HospitalReq;
import dranodor.net.res.hos.YyghYyxx;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 医院列表：成功 2223，失败 2224
 */
public class DocHomeManager extends BaseApiTask {
    private HospitalReq req;

    public DocHomeManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new HospitalReq();
        setRequest(req);
    }

    public void setAreaCode(String areaCode) {
        req.cityid = areaCode;
    }

    public void setType(String type) {
        req.type = type;
    }

    //有接诊医生的医院
    public void setHospitalReq() {
        req.hasDoc = true;
    }

    //按用途取医院列表，用途作为 key 返回
    public void requestHospitalList(String type) {
        setType(type);
        request(type);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(HosListApi.class).hospitals(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<YyghYyxx>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<YyghYyxx>> response) {
                return response.body().list;
            }

            @Override
            public int onSuccess(int what) {
                return 2223;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 2224;
            }
        });
    }

    interface HosListApi {
        @POST("./")
        Call<MBaseResultObject<YyghYyxx>> hospitals(@HeaderMap Map<String, String> map, @Body HospitalReq req);
    }
}
