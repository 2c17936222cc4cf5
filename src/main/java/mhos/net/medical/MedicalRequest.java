/*
 * Queries medical records either by date type or by report check code. After initRequest creates
 * the MedicalsReq, a caller fills it through queryByDateTypeOne, queryByDateTypeTwo or
 * setCheckCodeQuery. request then enqueues getMedicalRecords and hands the wrapper's list to the
 * listener.
 */
package mhos.net.medical;

import com.base.net.listener.RequestListener;

import mhos.net.req.medical.MedicalsReq;
import mhos.net.res.medical.MedicalRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:病历查询请求
 */
public class MedicalRequest extends BaseApiTask {

    private MedicalsReq request;

    public MedicalRequest(RequestListener context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new MedicalsReq();
        setRequest(request);
    }

    /**
     * Sends dateType "1". The two public date queries differ only in this value.
     */
    public void queryByDateTypeOne(String orgId, String hosPatId, String identityNum, String countrycode) {
        setQueryFields(orgId, hosPatId, 1, identityNum, countrycode);
    }

    public void queryByDateTypeTwo(String orgId, String hosPatId, String identityNum, String countrycode) {
        setQueryFields(orgId, hosPatId, 2, identityNum, countrycode);
    }

    /**
     * The int dateType becomes its decimal string, so 1 becomes "1" and 2 becomes "2". checkcode
     * is not touched, so a check code from an earlier setCheckCodeQuery on the same task stays in
     * the request.
     */
    private void setQueryFields(String orgId, String hosPatId, int dateType, String identityNum, String countrycode) {
        request.orgid = orgId;
        request.dateType = String.valueOf(dateType);
        request.hosPatId = hosPatId;
        request.idcard = identityNum;//身份证号
        // The countrycode argument is copied straight into idcardtype without any mapping, unlike
        // the operation query, which converts country codes.
        request.idcardtype = countrycode;
    }

    /**
     * 按报告号查询
     */
    public void setCheckCodeQuery(String orgId, String hosPatId, String checkcode, String identityNum, String countrycode) {
        request.orgid = orgId;
        request.hosPatId = hosPatId;
        request.checkcode = checkcode;
        request.idcard = identityNum;//身份证号
        request.idcardtype = countrycode;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {

        retrofit.create(MedicalApi.class)
                .getMedicalRecords(getHeaders(), request)
                .enqueue(new ListResponseCallback<MBaseResultObject<MedicalRes>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<MedicalRes>> response) {
                        // Only the list field is read and no page data is stored, unlike the
                        // document and operation queries.
                        return response.body().list;
                    }
                });

    }
}
