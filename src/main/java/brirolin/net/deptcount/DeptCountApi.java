/*
 * Retrofit interface that posts a standard-department count request with caller-supplied headers
 * and gets back a result wrapping one String.
 */
package brirolin.net.deptcount;

import java.util.Map;

import brirolin.net.req.success.ConsultDeptSuccessReq;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface DeptCountApi {

    @POST("./")
    Call<MBaseResultObject<String>> queryDocCount(@HeaderMap Map<String, String> headMap,
                                                  @Body ConsultDeptSuccessReq request);
}
