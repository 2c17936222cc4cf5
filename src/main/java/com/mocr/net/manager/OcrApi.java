package com.mocr.net.manager;

import com.mocr.net.req.CardOcrReq;
import com.mocr.net.req.RealNameAuthReq;
import com.mocr.net.res.RealNameAuthRes;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface OcrApi {
    @POST("./")
    Call<RealNameAuthRes> realNameAuth(@HeaderMap Map<String, String> headers, @Body RealNameAuthReq req);

    @POST("./")
    Call<MBaseResultObject<IllPatRes>> recognize(@HeaderMap Map<String, String> headers, @Body CardOcrReq req);
}
