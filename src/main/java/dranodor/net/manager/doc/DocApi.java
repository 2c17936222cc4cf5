/*
 * Declares the Retrofit calls used by the doctor task classes; each takes a header map and a
 * request body and returns a Call that the task enqueues, with the response parsed into
 * MBaseResultObject of the given result type.
 */
package dranodor.net.manager.doc;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.doc.DocRes;

import dranodor.net.req.home.DocCommonReq;
import dranodor.net.req.home.SearchDocListReq;
import dranodor.net.res.home.DocHomeRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface DocApi {
    /**
     * 得到主页信息
     */
    @POST("./")
    Call<MBaseResultObject<DocHomeRes>> fetchDocHome(@HeaderMap Map<String, String> header, @Body MBaseReq docCommonSearchReq);

    /**
     *  医生/护士列表
     */
    @POST("./")
    Call<MBaseResultObject<DocRes>> fetchDocs(@HeaderMap Map<String, String> header, @Body DocCommonReq docCommonSearchReq);

    /**
     * 筛选检索医生
     */
    @POST("./")
    Call<MBaseResultObject<DocRes>> searchDocs(@HeaderMap Map<String, String> header, @Body SearchDocListReq searchDocListReq);

}
