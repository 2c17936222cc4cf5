package brirolin.net.task.dept;

import com.base.net.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import brirolin.net.req.department.HospitalDeptReq;
import brirolin.net.res.department.DeptRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 标准科室列表：成功 300（List<DeptRes>），失败 301；setLoadCache(true) 时用上次取得的列表
 */
public class DeptsTask extends BaseApiTask {
    private static List<DeptRes> cache;
    private HospitalDeptReq req;
    private boolean loadCache;

    public DeptsTask(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new HospitalDeptReq();
        setRequest(req);
    }

    public void setLoadCache(boolean loadCache) {
        this.loadCache = loadCache;
    }

    public void setRequestParams(int deptLevel, boolean hasDept, boolean hasDoc) {
        req.deptLevel = deptLevel;
        req.hasDept = hasDept;
        req.hasDoc = hasDoc;
    }

    /**
     * 1 护理科室，其余为医生科室
     */
    public void setDeptType(int type) {
        req.subDocType = type == 1 ? "NURSE" : null;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        if (loadCache && cache != null) {
            listener.onBack(ListResponseCallback.WHAT_SUCCEED, new ArrayList<>(cache), null, key);
            return;
        }
        retrofit.create(DeptsApi.class).depts(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<DeptRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DeptRes>> response) {
                List<DeptRes> list = response.body().list;
                cache = list == null ? null : new ArrayList<>(list);
                return list;
            }
        });
    }
}
