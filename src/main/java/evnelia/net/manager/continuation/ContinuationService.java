package evnelia.net.manager.continuation;

import java.util.Map;

import evnelia.net.req.continuation.AddContinuationReq;
import evnelia.net.req.continuation.ContinuationAddressReq;
import evnelia.net.req.continuation.ContinuationDeptReq;
import evnelia.net.req.continuation.ContinuationDiseaseReq;
import evnelia.net.req.continuation.ContinuationHosReq;
import evnelia.net.req.continuation.ContinuationReq;
import evnelia.net.req.continuation.ContinuationsReq;
import evnelia.net.res.continuation.ContinuationDeptRes;
import evnelia.net.res.continuation.ContinuationDiseaseRes;
import evnelia.net.res.continuation.ContinuationHosRes;
import evnelia.net.res.continuation.ContinuationsRes;
import evnelia.net.res.prescriptions.contin.ConPresCountRes;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 慢病续方：医院、科室、疾病，续方申请、记录、详情
 */
public interface ContinuationService {

    @POST("./")
    Call<MBaseResultObject<ContinuationHosRes>> hospitals(@HeaderMap Map<String, String> headerMap, @Body ContinuationHosReq req);

    @POST("./")
    Call<MBaseResultObject<ContinuationDeptRes>> depts(@HeaderMap Map<String, String> headerMap, @Body ContinuationDeptReq req);

    @POST("./")
    Call<MBaseResultObject<ContinuationDiseaseRes>> diseases(@HeaderMap Map<String, String> headerMap, @Body ContinuationDiseaseReq req);

    @POST("./")
    Call<MBaseResultObject<ContinuationsRes>> continuations(@HeaderMap Map<String, String> headerMap, @Body ContinuationsReq req);

    @POST("./")
    Call<MBaseResultObject<ContinuationsRes>> addContinuation(@HeaderMap Map<String, String> headerMap, @Body AddContinuationReq req);

    @POST("./")
    Call<MBaseResultObject<ContinuationsRes>> continuation(@HeaderMap Map<String, String> headerMap, @Body ContinuationReq req);

    @POST("./")
    Call<MBaseResultObject<String>> submitAddress(@HeaderMap Map<String, String> headerMap, @Body ContinuationAddressReq req);

    @POST("./")
    Call<MBaseResultObject<ConPresCountRes>> count(@HeaderMap Map<String, String> headerMap, @Body MBaseReq req);
}
