/*
 * Declares the message box calls: a paged fetch, marking one message read and marking all read.
 * All post to "./" with the caller's headers. The two mark calls return a String result, and the
 * page call returns MessageBean items.
 */
package maccount.net.message;

import java.util.Map;

import maccount.net.req.message.MessageReadReq;
import maccount.net.res.message.MessageBean;

import modulebase.net.req.MBasePageReq;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface MessageApi {
    @POST("./")
    Call<MBaseResultObject<MessageBean>> getMessagePage(@HeaderMap Map<String, String> params, @Body MBasePageReq body);

    @POST("./")
    Call<MBaseResultObject<String>> markRead(@HeaderMap Map<String, String> params, @Body MessageReadReq body);

    @POST("./")
    Call<MBaseResultObject<String>> markAllRead(@HeaderMap Map<String, String> params, @Body MBaseReq body);
}
