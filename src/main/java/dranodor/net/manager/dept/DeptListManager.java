package dranodor.net.manager.dept;

import com.base.net.listener.RequestListener;

import dranodor.net.req.department.DeptQueryReq;
import dranodor.net.req.department.IllnessName;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 科室的病种：成功 1300，失败 1301
 */
public class DeptListManager extends BaseApiTask {
    private DeptQueryReq req;

    public DeptListManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new DeptQueryReq();
        req.service = "smarthos.system.stddept.illness.list";
        setRequest(req);
    }

    public void setDeptId(String stdDeptId) {
        req.stdDeptId = stdDeptId;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(DeptApi.class).illnesses(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<IllnessName>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<IllnessName>> response) {
                return response.body().list;
            }

            @Override
            public int onSuccess(int what) {
                return 1300;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 1301;
            }
        });
    }
}
