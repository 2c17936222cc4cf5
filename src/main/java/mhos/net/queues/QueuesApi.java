package mhos.net.queues;

import java.util.Map;

import mhos.net.req.queues.QueuesBloodReq;
import mhos.net.req.queues.QueuesCheckReq;
import mhos.net.req.queues.QueuesDeptsReq;
import mhos.net.req.queues.QueuesListReq;
import mhos.net.req.queues.QueuesRemindReq;
import mhos.net.res.queues.CallInfo;
import mhos.net.res.queues.QueuesBloodRes;
import mhos.net.res.queues.QueuesCheckRes;
import mhos.net.res.registered.DeptsMinorRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 排队叫号的接口
 */
public interface QueuesApi {

    /**
     * 排队叫号列表(我的排队、专家排队、上级专家排队)
     */
    @POST("./")
    Call<MBaseResultObject<CallInfo>> queryList(@HeaderMap Map<String, String> o, @Body QueuesListReq params);

    /**
     * 医院科室列表
     */
    @POST("./")
    Call<MBaseResultObject<DeptsMinorRes>> queryDepts(@HeaderMap Map<String, String> o, @Body QueuesDeptsReq params);

    /**
     * 叫号信息列表
     */
    @POST("./")
    Call<MBaseResultObject<QueuesCheckRes>> queryCheck(@HeaderMap Map<String, String> o, @Body QueuesCheckReq params);

    /**
     * 血液检验排队
     */
    @POST("./")
    Call<MBaseResultObject<QueuesBloodRes>> queryBlood(@HeaderMap Map<String, String> o, @Body QueuesBloodReq params);

    /**
     * 设置提醒
     */
    @POST("./")
    Call<MBaseResultObject<String>> queryRemind(@HeaderMap Map<String, String> o, @Body QueuesRemindReq params);
}
