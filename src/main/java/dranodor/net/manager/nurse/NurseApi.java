package dranodor.net.manager.nurse;

import java.util.Map;

import dranodor.net.req.nurse.NurseReq;
import dranodor.net.req.nurse.ReservationServiceReq;
import dranodor.net.req.nurse.service.ServeDetailsReq;
import dranodor.net.req.nurse.service.ServiceReq;
import dranodor.net.req.pay.MBasePayServiceReq;
import dranodor.net.res.nurse.AssertDetailsRes;
import dranodor.net.res.nurse.ChargesBean;
import dranodor.net.res.nurse.NetNurseRes;
import dranodor.net.res.nurse.NetOrdersDetailsRes;
import dranodor.net.res.nurse.NurseServiceRes;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse.ServiceRes;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 网约护士
 */
public interface NurseApi {

    //护士的服务项目
    @POST("./")
    Call<ServiceRes> fetchService(@HeaderMap Map<String, String> map, @Body ServiceReq req);

    //服务详情
    @POST("./")
    Call<MBaseResultObject<NurseServiceRes>> fetchServeDetails(@HeaderMap Map<String, String> map, @Body ServeDetailsReq req);

    //首页
    @POST("./")
    Call<MBaseResultObject<NetNurseRes>> fetchIndex(@HeaderMap Map<String, String> map, @Body NurseReq req);

    //医院的服务分组
    @POST("./")
    Call<MBaseResultObject<NurseServiceTypeRes>> fetchServeTypes(@HeaderMap Map<String, String> map, @Body NurseReq req);

    //服务费用
    @POST("./")
    Call<MBaseResultObject<ChargesBean>> fetchCharges(@HeaderMap Map<String, String> map, @Body NurseReq req);

    //订单列表、订单详情
    @POST("./")
    Call<MBaseResultObject<NetOrdersDetailsRes>> fetchOrders(@HeaderMap Map<String, String> map, @Body NurseReq req);

    //评估结果
    @POST("./")
    Call<MBaseResultObject<AssertDetailsRes>> fetchAssess(@HeaderMap Map<String, String> map, @Body NurseReq req);

    //取消订单、服务范围
    @POST("./")
    Call<MBaseResultObject<String>> postOrder(@HeaderMap Map<String, String> map, @Body NurseReq req);

    //预约
    @POST("./")
    Call<MBaseResultObject<NetOrdersDetailsRes>> reserve(@HeaderMap Map<String, String> map, @Body ReservationServiceReq req);

    //支付
    @POST("./")
    Call<MBaseResultObject<String>> pay(@HeaderMap Map<String, String> map, @Body MBasePayServiceReq req);
}
