package brirolin.net.list;

import java.util.Map;

import brirolin.net.req.add.ConsultAddVideoReq;
import brirolin.net.req.add.ConsultIssueReq;
import brirolin.net.req.cons.ConsultAllListReq;
import brirolin.net.req.cons.ConsultNohandleCountReq;
import brirolin.net.req.cons.GetConsultListReq;
import brirolin.net.res.details.ConsultInfoDTO;
import brirolin.net.res.details.DeptsConsultRes;

import modulebase.data.consult.ConsultNoHandleCount;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 咨询接口
 */

public interface ConsultApi {

    /**
     * 发起视频咨询
     */
    @POST("./")
    Call<MBaseResultObject<DeptsConsultRes>> addVideoConsult(@HeaderMap Map<String, String> heads, @Body ConsultAddVideoReq info);

    /**
     * 发起咨询
     */
    @POST("./")
    Call<MBaseResultObject<DeptsConsultRes>> issueConsult(@HeaderMap Map<String, String> heads, @Body ConsultIssueReq info);


    /**
     * 查询全部咨询列表
     */
    @POST("./")
    Call<MBaseResultObject<ConsultInfoDTO>> queryAllList(@HeaderMap Map<String, String> head, @Body ConsultAllListReq info);

    /**
     * 查询未处理咨询数量
     */
    @POST("./")
    Call<MBaseResultObject<ConsultNoHandleCount>> queryNoHandleCount(@HeaderMap Map<String, String> head, @Body ConsultNohandleCountReq info);

    /**
     * 查询我的咨询列表
     */
    @POST("./")
    Call<MBaseResultObject<ConsultInfoDTO>> queryMyList(@HeaderMap Map<String, String> heads, @Body GetConsultListReq info);
}
