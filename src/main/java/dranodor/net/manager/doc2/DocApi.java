package dranodor.net.manager.doc2;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.docs.DocAttentionReq;
import dranodor.net.req.docs.DocIDReq;
import dranodor.net.req.docs.DocOnlineReq;
import dranodor.net.res.docs.DocOnlineRes;
import dranodor.net.res.docs.SysDocVo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 医生相关接口
 */

public interface DocApi {

    //关注医生列表
    @POST("./")
    Call<MBaseResultObject<SysDocVo>> fetchSysDocs(@HeaderMap Map<String, String> maps, @Body MBaseReq req);

    //关注取消
    @POST("./")
    Call<MBaseResultObject<String>> postAttention(@HeaderMap Map<String, String> maps, @Body DocAttentionReq messages);

    //扫描二维码
    @POST("./")
    Call<MBaseResultObject<String>> fetchDocByQrcode(@HeaderMap Map<String, String> maps, @Body DocIDReq docIDReq);

    //在线医生
    @POST("./")
    Call<MBaseResultObject<DocOnlineRes>> fetchOnlineDoc(@HeaderMap Map<String, String> maps, @Body DocOnlineReq docOnlineReq);

}
