package dranodor.net.manager.dept;

import com.base.net.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import dranodor.net.req.department.DeptQueryReq;
import dranodor.net.req.department.HospitalDeptReq;
import dranodor.net.res.department.DeptRes;
import dranodor.net.res.department.HotStdDept;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 热门科室（成功 57844，失败 988）；setRequestType 之后是标准科室树（成功 300，失败 301）
 */
public class DeptManager extends BaseApiTask {
    private DeptQueryReq hotReq;
    private HospitalDeptReq deptReq;
    private boolean deptTree;
    //false 时去掉没有子科室的科室
    private boolean allowEmpty = true;

    public DeptManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        hotReq = new DeptQueryReq();
        hotReq.service = "smarthos.system.stddept.hot.list";
        deptReq = new HospitalDeptReq();
        setRequest(hotReq);
    }

    public void setNurse() {
        hotReq.subDocType = "NURSE";
        deptReq.subDocType = "NURSE";
    }

    public void setSelectedIndex(int consultType) {
        hotReq.consultType = consultType;
    }

    public void setAllowEmpty(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    public void setRequestType(int deptLevel, boolean hasDept, boolean hasDoc) {
        deptReq.deptLevel = deptLevel;
        deptReq.hasDept = hasDept;
        deptReq.hasDoc = hasDoc;
        deptTree = true;
        setRequest(deptReq);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        if (!deptTree) {
            retrofit.create(DeptApi.class).hotDepts(getHeaders(), hotReq).enqueue(new ListResponseCallback<MBaseResultObject<HotStdDept>>(this, hotReq, key) {
                @Override
                public Object parseResponse(Response<MBaseResultObject<HotStdDept>> response) {
                    return response.body().list;
                }

                @Override
                public int onSuccess(int what) {
                    return 57844;
                }

                @Override
                public int onFailed(int what, String msg) {
                    return 988;
                }
            });
            return;
        }
        retrofit.create(DeptApi.class).depts(getHeaders(), deptReq).enqueue(new ListResponseCallback<MBaseResultObject<DeptRes>>(this, deptReq, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DeptRes>> response) {
                List<DeptRes> list = response.body().list;
                if (allowEmpty || list == null) return list;
                List<DeptRes> depts = new ArrayList<>();
                for (DeptRes dept : list) {
                    if (dept.deptList != null && dept.deptList.size() > 0) depts.add(dept);
                }
                return depts;
            }

            @Override
            public int onSuccess(int what) {
                return what;
            }
        });
    }
}
