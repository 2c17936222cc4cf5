/*
 * Declares the Retrofit calls for mailing applications: submit, cancel, details, pay, list and
 * purpose configuration. All of them post to "./", so the body's contents, such as the service
 * field, select the operation. Every reply is wrapped in MBaseResultObject, and the tasks in this
 * package read its obj or its list.
 */
package mmine.net.task.mailing;

import java.util.Map;

import mmine.net.req.mailing.ApplyAddReq;
import mmine.net.req.mailing.ApplyCancelReq;
import mmine.net.req.mailing.ApplyDetailsReq;
import mmine.net.req.mailing.ApplyMBasePayReq;
import mmine.net.req.mailing.MyapplyListReq;
import mmine.net.req.mailing.PurposeReq;
import mmine.net.res.mailing.MyapplyListRes;
import mmine.net.res.mailing.PurposeConfigRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface MailingApi {
    /**
     * 提交申请
     */
    @POST("./")
    Call<MBaseResultObject<MyapplyListRes>> submitApply(@HeaderMap Map<String, String> headers, @Body ApplyAddReq request);

    /**
     * Cancels an application by the id in ApplyCancelReq; the reply's payload is a String.
     */
    @POST("./")
    Call<MBaseResultObject<String>> cancelApply(@HeaderMap Map<String, String> headers, @Body ApplyCancelReq request);

    /**
     * Returns one application as MyapplyListRes, the same type the list call returns.
     */
    @POST("./")
    Call<MBaseResultObject<MyapplyListRes>> getApplyDetails(@HeaderMap Map<String, String> headers, @Body ApplyDetailsReq request);

    /**
     * 申请单支付
     */
    @POST("./")
    Call<MBaseResultObject<String>> payApply(@HeaderMap Map<String, String> headers, @Body ApplyMBasePayReq request);

    /**
     * 我的邮寄申请单列表
     */
    @POST("./")
    Call<MBaseResultObject<MyapplyListRes>> listMyApply(@HeaderMap Map<String, String> headers, @Body MyapplyListReq request);

    /**
     * Reads configuration entries chosen by the configKey and moduleType in PurposeReq.
     */
    @POST("./")
    Call<MBaseResultObject<PurposeConfigRes>> getPurposeConfig(@HeaderMap Map<String, String> headers, @Body PurposeReq request);
}
