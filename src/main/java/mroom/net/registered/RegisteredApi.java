package mroom.net.registered;

import java.util.Map;

import mhos.net.res.registered.WsResNum;
import modulebase.net.res.MBaseResultObject;

import mroom.net.req.registered.DeptDocReq;
import mroom.net.req.registered.DeptWorkReq;
import mroom.net.req.registered.DocWorkReq;
import mroom.net.req.registered.FastRegisterReq;
import mroom.net.req.registered.HospitalOrderDeptsReq;
import mroom.net.req.registered.NumberReq;
import mroom.net.req.registered.OrderReq;
import mroom.net.req.registered.RegistrationDataReq;
import mroom.net.req.registered.RegistrationDetailsReq;
import mroom.net.res.registered.BookOrderVo;
import mroom.net.res.registered.DeptRes;
import mroom.net.res.registered.FastRegisteredRes;
import mroom.net.res.registered.RegistrationDataRes;
import mroom.net.res.registered.YyghYyysVo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 网络门诊挂号api
 */
public interface RegisteredApi {
    @POST("./")
    Call<MBaseResultObject<YyghYyysVo>> deptDocs(@HeaderMap Map<String, String> header, @Body DeptDocReq req);

    @POST("./")
    Call<MBaseResultObject<YyghYyysVo>> deptWork(@HeaderMap Map<String, String> header, @Body DeptWorkReq req);

    @POST("./")
    Call<MBaseResultObject<YyghYyysVo>> docWork(@HeaderMap Map<String, String> header, @Body DocWorkReq req);

    @POST("./")
    Call<MBaseResultObject<FastRegisteredRes>> fastRegister(@HeaderMap Map<String, String> header, @Body FastRegisterReq req);

    @POST("./")
    Call<MBaseResultObject<DeptRes>> hospitalDepts(@HeaderMap Map<String, String> header, @Body HospitalOrderDeptsReq req);

    @POST("./")
    Call<MBaseResultObject<WsResNum>> numbers(@HeaderMap Map<String, String> header, @Body NumberReq req);

    @POST("./")
    Call<MBaseResultObject<BookOrderVo>> order(@HeaderMap Map<String, String> header, @Body OrderReq req);

    @POST("./")
    Call<MBaseResultObject<RegistrationDataRes>> registrationData(@HeaderMap Map<String, String> header, @Body RegistrationDataReq req);

    @POST("./")
    Call<MBaseResultObject<RegistrationDataRes>> registrationDetails(@HeaderMap Map<String, String> header, @Body RegistrationDetailsReq req);
}
