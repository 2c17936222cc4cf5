package brirolin.net.manager.consult;

import java.util.Map;

import brirolin.net.res.details.ConsultInfoDTO;
import brirolin.net.res.details.ConsultMessage;
import brirolin.net.res.details.ConsultReplyRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ConsultApi {

    @POST("./")
    Call<MBaseResultObject<ConsultInfoDTO>> details(@HeaderMap Map<String, String> heads, @Body ConsultReq req);

    @POST("./")
    Call<MBaseResultObject<ConsultReplyRes>> messages(@HeaderMap Map<String, String> heads, @Body ConsultReq req);

    @POST("./")
    Call<MBaseResultObject<ConsultMessage>> send(@HeaderMap Map<String, String> heads, @Body ConsultReq req);

    @POST("./")
    Call<MBaseResultObject<String>> operate(@HeaderMap Map<String, String> heads, @Body ConsultReq req);
}
