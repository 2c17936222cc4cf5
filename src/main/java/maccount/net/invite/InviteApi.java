/*
 * Declares the invite-code calls: one reads invite code info and the other generates a code
 * returning a String. Both send a plain MBaseReq to "./" with the caller's headers.
 */
package maccount.net.invite;

import java.util.Map;

import maccount.net.res.invite.UserInviteCodeVo;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface InviteApi {
    @POST("./")
    Call<MBaseResultObject<UserInviteCodeVo>> getInviteCodeInfo(@HeaderMap Map<String, String> params, @Body MBaseReq body);

    @POST("./")
    Call<MBaseResultObject<String>> generateInviteCode(@HeaderMap Map<String, String> params, @Body MBaseReq body);
}
