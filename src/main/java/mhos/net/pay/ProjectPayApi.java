package mhos.net.pay;

import java.util.Map;

import mhos.net.req.pay.ProjectMBasePayReq;
import mhos.net.req.pay.ProjectPayAccountReq;
import mhos.net.req.pay.ProjectPayCompleteDetailsReq;
import mhos.net.req.pay.ProjectPayCompleteReq;
import mhos.net.req.pay.ProjectPayDetailsReq;
import mhos.net.req.pay.ProjectPayUnpaidReq;
import mhos.net.res.pay.ConfirmPayInfo;
import mhos.net.res.pay.PayEaxmineRes;
import mhos.net.res.paydata.ClinicPayPreSettlement;
import mhos.net.res.paydata.PayInfo;
import mhos.net.res.paydata.ProjectPayRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * desc   :门诊缴费
 */
public interface ProjectPayApi {

    /**
     * 门诊预结算
     */
    @POST("./")
    Call<MBaseResultObject<ClinicPayPreSettlement>> fetchPreSettlement(@HeaderMap Map<String, String> headerMap,
                                                                       @Body ProjectPayAccountReq request);

    /**
     * 门诊全部缴费完成
     */
    @POST("./")
    Call<MBaseResultObject<ConfirmPayInfo>> fetchConfirmPay(@HeaderMap Map<String, String> headerMap,
                                                            @Body ProjectPayCompleteReq request);

    /**
     * 缴费完成明细
     */
    @POST("./")
    Call<MBaseResultObject<ProjectPayRes>> fetchCompleteDetails(@HeaderMap Map<String, String> headerMap,
                                                                @Body ProjectPayCompleteDetailsReq request);

    /**
     * 未缴费明细
     */
    @POST("./")
    Call<MBaseResultObject<ProjectPayRes>> fetchUnpaidPay(@HeaderMap Map<String, String> headerMap,
                                                          @Body ProjectPayUnpaidReq request);

    /**
     * 缴费发票数据
     */
    @POST("./")
    Call<MBaseResultObject<PayInfo>> fetchPayDetails(@HeaderMap Map<String, String> headerMap,
                                                     @Body ProjectPayDetailsReq request);

    /**
     * 待缴费检查
     */
    @POST("./")
    Call<PayEaxmineRes> fetchPayExamine(@HeaderMap Map<String, String> headerMap,
                                     @Body ProjectMBasePayReq request);
}
