package dranodor.net.manager.price;

import com.base.net.listener.RequestListener;

import java.util.List;

import dranodor.net.manager.dept.DeptApi;
import dranodor.net.req.department.DeptQueryReq;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 科室咨询价格（分）：成功 600（String[]），失败 601
 */
public class PriceManager extends BaseApiTask {
    private DeptQueryReq req;

    public PriceManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new DeptQueryReq();
        req.service = "smarthos.consult.dept.price";
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(DeptApi.class).prices(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                List<String> list = response.body().list;
                return list == null ? null : list.toArray(new String[list.size()]);
            }

            @Override
            public int onSuccess(int what) {
                return 600;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 601;
            }
        });
    }
}
