/*
 * Declares the Retrofit calls for health check data. Every method posts to the same relative path
 * "./", so the server tells them apart by the body, for example the service field the tasks set.
 * Each reply is wrapped in MBaseResultObject.
 */
package mmine.net.task.health;

import java.util.Map;

import mmine.net.req.health.HealthCheckResult;
import mmine.net.req.health.HealthReq;
import mmine.net.res.health.HealthCheckResultList;
import mmine.net.res.health.HealthRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface HealthApi {
	/**
	 * 新增自己的检查结果
	 */
	@POST("./")
	Call<MBaseResultObject<HealthRes>> submitCheckResult(@HeaderMap Map<String, String> headers, @Body HealthCheckResult request);

	/**
	 * Used by both HealthItemTask and HealthListTask; the service and itemGroup in the HealthReq
	 * decide what comes back.
	 */
	@POST("./")
	Call<MBaseResultObject<HealthRes>> queryHealth(@HeaderMap Map<String, String> headers, @Body HealthReq request);

	/**
	 * 查询检查结果
	 */
	@POST("./")
	Call<MBaseResultObject<HealthCheckResultList>> queryCheckResultList(@HeaderMap Map<String, String> headers, @Body HealthReq request);
}
