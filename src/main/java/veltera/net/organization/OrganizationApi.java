/*
 * Retrofit declarations for organization calls, all posting an OrganizationReq with headers to the
 * same relative path. area uses the MBaseResult2Object wrapper and the other two use
 * MBaseResultObject. queryOrganization backs both the institution list task and the detail task,
 * which differ only in the req's service name.
 */
package veltera.net.organization;

import java.util.Map;

import veltera.net.req.organization.OrganizationReq;
import veltera.net.res.organization.ContinuationHosRes;
import veltera.net.res.organization.OrganizationCode;
import veltera.net.res.organization.OrganizationVo;

import modulebase.net.res.MBaseResult2Object;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface OrganizationApi {

    @POST("./")
    Call<MBaseResult2Object<OrganizationCode>> area(@HeaderMap Map<String, String> headerMap, @Body OrganizationReq req);

    @POST("./")
    Call<MBaseResultObject<OrganizationVo>> queryOrganization(@HeaderMap Map<String, String> headerMap, @Body OrganizationReq req);

    @POST("./")
    Call<MBaseResultObject<ContinuationHosRes>> listHospitals(@HeaderMap Map<String, String> headerMap, @Body OrganizationReq req);

}
