/*
 * Declares the Retrofit calls of the registration module. Every method posts to "./", resolved
 * against the Retrofit base URL, with the caller's header map and a request object as the body.
 * The HTTP path is therefore the same for all of them; only the body type and the parsed reply
 * type differ. The request task classes create this interface with retrofit.create, pass
 * getHeaders() and their body, and enqueue the returned Call. Every reply except
 * submitRegistration's is read as an MBaseResultObject, from which the tasks take either list or
 * obj.
 */
package mhos.net.registered;

import java.util.Map;

import mhos.net.req.registered.DeptDocReq;
import mhos.net.req.registered.DeptDocSearchReq;
import mhos.net.req.registered.DeptWorkReq;
import mhos.net.req.registered.DocWorkReq;
import mhos.net.req.registered.HosDocToNetworkReq;
import mhos.net.req.registered.HosKey;
import mhos.net.req.registered.HospitalDeptReq;
import mhos.net.req.registered.HospitalDeptsMinorReq;
import mhos.net.req.registered.HospitalOrderDeptsReq;
import mhos.net.req.registered.HospitalRegistrationReq;
import mhos.net.req.registered.HospitalReq;
import mhos.net.req.registered.NumberReq;
import mhos.net.req.registered.OrderReq;
import mhos.net.res.pay.PayEaxmineRes;
import mhos.net.res.registered.BookOrderVo;
import mhos.net.res.registered.DeptRes;
import mhos.net.res.registered.DeptsMinorRes;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.YyghYyxx;
import mhos.net.res.registered.YyghYyysVo;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.doc.DocRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 网络请求接口
 */
public interface RegisteredApi {
    /**
     * Submits a registration and parses the reply straight into PayEaxmineRes, not into the
     * MBaseResultObject wrapper the other methods use, so callers read its fields directly.
     */
    @POST("./")
    Call<PayEaxmineRes> submitRegistration(@HeaderMap Map<String, String> o, @Body HospitalRegistrationReq params);


    /**
     * 查询医院列表
     */
    @POST("./")
    Call<MBaseResultObject<YyghYyxx>> queryHospitals(@HeaderMap Map<String, String> o,@Body
            HospitalReq params);

    /**
     * 查询医院科室
     */
    @POST("./")
    Call<MBaseResultObject<DeptRes>> queryHospitalDepts(@HeaderMap Map<String, String> o,@Body
            HospitalDeptReq params);

    /**
     * 查询医院key
     */
    @POST("./")
    Call<MBaseResultObject<String>> queryHosKey(@HeaderMap Map<String, String> key, @Body HosKey hosKey);

    /**
     * 查询医院科室(挂号)
     */
    @POST("./")
    Call<MBaseResultObject<DeptRes>> queryOrderDepts(@HeaderMap Map<String, String> o, @Body HospitalOrderDeptsReq params);

    /**
     * 查询医院科室详细列表
     */
    @POST("./")
    Call<MBaseResultObject<DeptsMinorRes>> queryMinorDepts(@HeaderMap Map<String, String> o, @Body HospitalDeptsMinorReq deptsReq);

    /**
     * 查询科室医生
     */
    @POST("./")
    Call<MBaseResultObject<YyghYyysVo>> queryDoctors(@HeaderMap Map<String, String> o, @Body DeptDocReq deptDoc);

    /**
     * 查询医生信息
     */
    @POST("./")
    Call<MBaseResultObject<YyghYyysVo>> queryDocWork(@HeaderMap Map<String, String> o, @Body DocWorkReq deptWork);

    /**
     * 查询科室名号(挂号模块)
     *
     * @return 科室名号
     */
    @POST("./")
    Call<MBaseResultObject<YyghYyysVo>> queryDeptWork(@HeaderMap Map<String, String> o, @Body DeptWorkReq yyghYyysPhs);

    /**
     * 搜索医生
     */
    @POST("./")
    Call<MBaseResultObject<YyghYyysVo>> searchDoctors(@HeaderMap Map<String, String> o, @Body DeptDocSearchReq req);


    /**
     * 查询他院医生
     */
    @POST("./")
    Call<MBaseResultObject<DocRes>> queryDocToNetwork(@HeaderMap Map<String, String> key, @Body HosDocToNetworkReq params);


    /**
     * 查询预约订单
     */
    @POST("./")
    Call<MBaseResultObject<BookOrderVo>> queryOrder(@HeaderMap Map<String, String> key, @Body OrderReq params);

    /**
     * 通过挂号号码查询详细信息
     */
    @POST("./")
    Call<MBaseResultObject<WsResNum>> queryNumber(@HeaderMap Map<String, String> key, @Body NumberReq params);
}
