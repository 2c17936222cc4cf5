package brirolin.net.task.dept;

import java.util.Map;

import brirolin.net.req.department.HospitalDeptReq;
import brirolin.net.res.department.DeptRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface DeptsApi {

    @POST("./")
    Call<MBaseResultObject<DeptRes>> depts(@HeaderMap Map<String, String> heads, @Body HospitalDeptReq req);
}
