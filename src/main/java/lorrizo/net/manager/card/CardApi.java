package lorrizo.net.manager.card;

import java.util.Map;

import lorrizo.net.req.cards.CardAddReq;
import lorrizo.net.req.cards.CardDeleteReq;
import lorrizo.net.req.cards.CardTypesReq;
import lorrizo.net.req.cards.CardUpdateReq;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 就诊人增删改，医院卡类型
 */
public interface CardApi {
    @POST("./")
    Call<MBaseResultObject<IllPatRes>> addCard(@HeaderMap Map<String, String> headers, @Body CardAddReq req);

    @POST("./")
    Call<MBaseResultObject<IllPatRes>> updateCard(@HeaderMap Map<String, String> headers, @Body CardUpdateReq req);

    @POST("./")
    Call<MBaseResultObject<String>> deleteCard(@HeaderMap Map<String, String> headers, @Body CardDeleteReq req);

    @POST("./")
    Call<MBaseResultObject<String>> cardTypes(@HeaderMap Map<String, String> headers, @Body CardTypesReq req);
}
