/*
 * Declares the Retrofit calls for complaints and hospitals: listing complaints, listing hospitals,
 * fetching one complaint and adding one. Each posts its request object as the body with headers
 * from the caller's map, and its result comes wrapped in MBaseResultObject.
 */
package maccount.net.complaints;

import java.util.Map;

import maccount.net.req.complaints.ComplaintsAddReq;
import maccount.net.req.complaints.ComplaintsDetailsReq;
import maccount.net.req.complaints.ComplaintsReq;
import maccount.net.req.complaints.HospitalReq;
import maccount.net.res.complaints.ComplaintsRes;
import maccount.net.res.complaints.HospitalRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ComplaintsApi {
    /**
     * Every method posts to the same relative path "./", which Retrofit resolves against the base
     * URL, so the calls differ only in the header map and body they send.
     */
    @POST("./")
    Call<MBaseResultObject<ComplaintsRes>> listComplaints(@HeaderMap Map<String, String> params, @Body ComplaintsReq body);

    @POST("./")
    Call<MBaseResultObject<HospitalRes>> listHospitals(@HeaderMap Map<String, String> params, @Body HospitalReq body);

    @POST("./")
    Call<MBaseResultObject<ComplaintsRes>> getComplaintDetails(@HeaderMap Map<String, String> params, @Body ComplaintsDetailsReq body);

    @POST("./")
    Call<MBaseResultObject<ComplaintsRes>> addComplaint(@HeaderMap Map<String, String> params, @Body ComplaintsAddReq body);
}
