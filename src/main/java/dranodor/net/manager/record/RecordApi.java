/*
 * Retrofit endpoints for record lists and medical-record folders. Both POST to the same relative
 * path with the caller's headers, so only the body type differs, and each request class carries
 * its own service string.
 */
package dranodor.net.manager.record;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.record.MedicalRecorFolderReq;
import dranodor.net.req.record.RecordListReq;
import dranodor.net.res.record.RecordListRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * description: 健康档案相关接口
 */
public interface RecordApi {

    @POST("./")
    Call<MBaseResultObject<RecordListRes>> fetchRecordList(@HeaderMap Map<String, String> header, @Body RecordListReq recordList);

    @POST("./")
    Call<MBaseResultObject<RecordListRes>> fetchRecordFolder(@HeaderMap Map<String, String> header, @Body MedicalRecorFolderReq recordFolder);

}
