package mhos.net.medication;

import java.util.Map;

import mhos.net.req.medication.DrugSearchReq;
import mhos.net.req.medication.MedicalDrugReq;
import mhos.net.req.medication.MedicationDetailsReq;
import mhos.net.res.medication.DrugQueryRes;
import mhos.net.res.medication.HisPrRes;
import mhos.net.res.medication.HisPrescDetailsRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * desc   :处方
 */
public interface MedicationApi {
    /**
     * 门诊处方
     */
    @POST("./")
    Call<MBaseResultObject<HisPrRes>> fetchPrescriptions(@HeaderMap Map<String, String> headerMap, @Body MedicalDrugReq request);

    /**
     * 门诊处方明细
     */
    @POST("./")
    Call<MBaseResultObject<HisPrescDetailsRes>> fetchPrescriptionDetails(@HeaderMap Map<String, String> headerMap, @Body MedicationDetailsReq request);

    /**
     * 药品查询
     */
    @POST("./")
    Call<MBaseResultObject<DrugQueryRes>> searchDrugs(@HeaderMap Map<String, String> headerMap, @Body DrugSearchReq request);
}
