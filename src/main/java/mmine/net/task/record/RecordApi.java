package mmine.net.task.record;

import java.util.Map;

import mmine.net.req.records.RecordDetailsReq;
import mmine.net.req.records.RecordHistoryReq;
import mmine.net.req.records.RecordHistoryUpdateReq;
import mmine.net.req.records.RecordReq;
import mmine.net.res.record.RecordHistoryRes;
import mmine.net.res.record.RecordVoRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 健康档案：病史与诊疗记录
 */
public interface RecordApi {
    @POST("./")
    Call<MBaseResultObject<RecordHistoryRes>> getHistory(@HeaderMap Map<String, String> headers, @Body RecordHistoryReq request);

    @POST("./")
    Call<MBaseResultObject<Object>> updateHistory(@HeaderMap Map<String, String> headers, @Body RecordHistoryUpdateReq request);

    @POST("./")
    Call<MBaseResultObject<RecordVoRes>> listRecords(@HeaderMap Map<String, String> headers, @Body RecordReq request);

    @POST("./")
    Call<MBaseResultObject<RecordVoRes>> saveRecord(@HeaderMap Map<String, String> headers, @Body RecordDetailsReq request);
}
