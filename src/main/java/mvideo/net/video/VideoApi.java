package mvideo.net.video;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import mvideo.net.req.video.EnterVideoReq;
import mvideo.net.res.video.VideoInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 视频api
 */
public interface VideoApi {
    @POST("./")
    Call<MBaseResultObject<VideoInfo>> enterVideo(@HeaderMap Map<String, String> header, @Body EnterVideoReq req);
}
