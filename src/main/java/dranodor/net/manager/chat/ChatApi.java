package dranodor.net.manager.chat;

import java.util.Map;

import dranodor.net.req.chat.ChatReq;
import dranodor.net.res.chat.ChatRes;
import dranodor.net.res.chat.FollowMessage;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ChatApi {

    @POST("./")
    Call<ChatRes> messages(@HeaderMap Map<String, String> map, @Body ChatReq req);

    @POST("./")
    Call<MBaseResultObject<FollowMessage>> send(@HeaderMap Map<String, String> map, @Body ChatReq req);
}
