/*
 * Retrofit service for push-notification settings. Both methods POST to the base URL itself ("./")
 * with caller-supplied headers and return an MBaseResultObject wrapping NotifySettingRes. They
 * differ only in the body type, whose service string names the server operation.
 */
package maccount.net.notify;

import java.util.Map;

import maccount.net.req.notify.NotifyOpenReq;
import maccount.net.req.notify.NotifySettingReq;
import maccount.net.res.notify.NotifySettingRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface NotifyApi {

    //保存推送消息设置
    @POST("./")
    Call<MBaseResultObject<NotifySettingRes>> saveNotifySetting(@HeaderMap Map<String, String> header,
                                                                @Body NotifyOpenReq req);

    //获取推送消息设置列表
    @POST("./")
    Call<MBaseResultObject<NotifySettingRes>> listNotifySettings(@HeaderMap Map<String, String> header,
                                                                 @Body NotifySettingReq req);
}
