/*
 * Declares the card POST calls for binding, finding and price lookup, each posting headers and a
 * request body to the base URL. The find and price calls yield a String inside MBaseResultObject.
 */
package lorrizo.net.roomcard;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.UserCommonPatRecord;

import lorrizo.net.req.room.CardRoomBindReq;
import lorrizo.net.req.room.CardRoomFindReq;
import lorrizo.net.req.room.OutpatientPriceReq;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface RoomCardApi {
    @POST("./")
    Call<MBaseResultObject<UserCommonPatRecord>> bindRoomCard(@HeaderMap Map<String, String> headerMap, @Body CardRoomBindReq req);
    @POST("./")
    Call<MBaseResultObject<String>> findRoomCard(@HeaderMap Map<String, String> headerMap, @Body CardRoomFindReq req);
    @POST("./")
    Call<MBaseResultObject<String>> queryPrice(@HeaderMap Map<String, String> headerMap, @Body OutpatientPriceReq req);
}
