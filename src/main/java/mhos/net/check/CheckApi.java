package mhos.net.check;

import java.util.Map;

import mhos.net.req.check.CheckDetailReq;
import mhos.net.req.check.CheckFilmReq;
import mhos.net.req.check.CheckReportReq;
import mhos.net.req.check.TestReportReq;
import mhos.net.res.check.CheckDetailResult;
import mhos.net.res.check.CheckReportResult;
import mhos.net.res.check.TestReportResult;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * <dl>
 * <dt>CheckApi</dt>
 * <dd>描述:检查 接口类
 * </dl>
 */
public interface CheckApi {

    //检验报告
    @POST("./")
    Call<MBaseResultObject<TestReportResult>> fetchTestReport(@HeaderMap Map<String, String> map, @Body TestReportReq testReportReq);
    //体检报告
    @POST("./")
    Call<MBaseResultObject<CheckReportResult>> fetchReport(@HeaderMap Map<String, String> map, @Body CheckReportReq checkReportReq);

    //体检详情
    @POST("./")
    Call<MBaseResultObject<CheckDetailResult>> fetchDetail(@HeaderMap Map<String, String> map, @Body CheckDetailReq checkDetailReq);

    //体检影片
    @POST("./")
    Call<MBaseResultObject<String>> fetchFilm(@HeaderMap Map<String, String> map, @Body CheckFilmReq checkFilmReq);

}
