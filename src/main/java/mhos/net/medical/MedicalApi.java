/*
 * Declares the Retrofit calls for medical record queries: operations, documents, details and
 * record lists. Each POSTs its body with a caller-supplied header map to the relative path "./".
 * Only getOperations returns its response type directly. The other three wrap theirs in
 * MBaseResultObject, and the calling tasks read its list or obj field.
 */
package mhos.net.medical;

import java.util.Map;

import mhos.net.req.medical.MedicalOperationReq;
import mhos.net.req.medical.MedicalsDetailsReq;
import mhos.net.req.medical.MedicalsDocReq;
import mhos.net.req.medical.MedicalsReq;
import mhos.net.res.medical.MedicalDetailsRes;
import mhos.net.res.medical.MedicalDoc;
import mhos.net.res.medical.MedicalOperationRes;
import mhos.net.res.medical.MedicalRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * des:病历
 */
public interface MedicalApi {

    @POST("./")
    Call<MedicalOperationRes> getOperations(@HeaderMap Map<String, String> param, @Body MedicalOperationReq req);

    @POST("./")
    Call<MBaseResultObject<MedicalDoc>> getDocs(@HeaderMap Map<String, String> param, @Body MedicalsDocReq req);

    @POST("./")
    Call<MBaseResultObject<MedicalDetailsRes>> getDetails(@HeaderMap Map<String, String> param, @Body MedicalsDetailsReq req);

    @POST("./")
    Call<MBaseResultObject<MedicalRes>> getMedicalRecords(@HeaderMap Map<String, String> param, @Body MedicalsReq req);
}
