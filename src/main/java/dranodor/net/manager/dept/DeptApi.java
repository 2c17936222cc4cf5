package dranodor.net.manager.dept;

import java.util.Map;

import dranodor.net.req.department.DeptQueryReq;
import dranodor.net.req.department.HospitalDeptReq;
import dranodor.net.req.department.IllnessName;
import dranodor.net.res.department.DeptRes;
import dranodor.net.res.department.HotStdDept;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface DeptApi {

    //标准科室
    @POST("./")
    Call<MBaseResultObject<DeptRes>> depts(@HeaderMap Map<String, String> map, @Body HospitalDeptReq req);

    //热门科室
    @POST("./")
    Call<MBaseResultObject<HotStdDept>> hotDepts(@HeaderMap Map<String, String> map, @Body DeptQueryReq req);

    //科室的病种
    @POST("./")
    Call<MBaseResultObject<IllnessName>> illnesses(@HeaderMap Map<String, String> map, @Body DeptQueryReq req);

    //科室咨询价格
    @POST("./")
    Call<MBaseResultObject<String>> prices(@HeaderMap Map<String, String> map, @Body DeptQueryReq req);
}
