/*
 * Fetches inpatient cost details for one date. setPriceQuery fills the identity and card fields of
 * the HospitalizedpRriceReq created in initRequest and stamps costdate, and setCostDate can
 * replace that date afterwards. request sends the object with the current headers. It also passes
 * the cost date to ListResponseCallback as an extra argument and remaps success and failure to the
 * codes 903 and 904.
 */
package mhos.net.hospitalized;

import java.util.Date;

import com.library.baseui.utile.time.DateUtil;
import com.base.net.listener.RequestListener;

import mhos.net.req.hospitalized.HospitalizedpRriceReq;
import mhos.net.res.hospitalized.HospitalizedPriceRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:住院费用请求
 */
public class HospitalizedPriceRequest extends BaseApiTask {

    private HospitalizedpRriceReq request;

    public HospitalizedPriceRequest(RequestListener context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new HospitalizedpRriceReq();
        setRequest(request);
    }

    /**
     * This always sets costdate to today in DateUtil.DATE_FORMAT and overwrites any earlier date.
     * To query another day, call setCostDate after this.
     */
    public void setPriceQuery(String orgid, String patientid, String idcard, String idcardtype, String medcardno, String medcardtype) {
        request.orgid = orgid;
        request.patientid = patientid;
        request.idcardtype = idcardtype;
        request.idcard = idcard;
        request.medcardno = medcardno;
        request.medcardtype = medcardtype;
        // new Date() is read when this method runs, not when request sends. A query built just
        // before midnight and sent just after therefore still asks for the earlier day.
        setCostDate(DateUtil.format(new Date(), DateUtil.DATE_FORMAT));
    }

    /**
     * No format check is done, so a date in any other format is sent unchanged.
     */
    public void setCostDate(String costDate) {
        request.costdate = costDate;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {

        retrofit.create(HospitalizedApi.class)
                .getPrices(getHeaders(), request)
                .enqueue(new ListResponseCallback<MBaseResultObject<HospitalizedPriceRes>>(this, request, request.costdate) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<HospitalizedPriceRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int code) {
                        // Success always reports 903, ignoring the incoming code.
                        return super.onSuccess(903);
                    }

                    @Override
                    public int onFailed(int code, String error) {
                        // An error text of "1" maps to 903, the same code as success. Any other
                        // error text, null included, maps to 904.
                        return super.onFailed("1".equals(error) ? 903 : 904, error);
                    }
                });

    }
}
