/*
 * Asks the server for the bookable number sources of a health-check combo within a date range.
 * initRequest creates the PhysicalComboReq the first time and gives it the number-list service
 * name. setComboNumberQuery fills in the combo id and dates and sends the request at once, and
 * request posts it through PhysicalService and returns the response's list with fixed result
 * codes.
 */
package veltera.net.physical;

import veltera.net.req.physical.PhysicalComboReq;
import veltera.net.res.physical.ComboNumberBean;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述:获取体检号源
 */
public class ComboNumberRequest extends BaseApiTask {
    private PhysicalComboReq comboNumberReq;

    public ComboNumberRequest(com.base.net.listener.RequestListener mdt) {
        super(mdt);
    }

    @Override
    protected void initRequest() {
        if (comboNumberReq == null) {
            comboNumberReq = new PhysicalComboReq();
            comboNumberReq.service = "smarthos.healthcheck.num.list";
        }
        setRequest(comboNumberReq);
    }

    /**
     * Unlike the combo-details setter, this one also calls request(), so each call starts a new
     * query. comboNumberReq must already exist from initRequest, and the date strings are passed
     * on as given, with no checks here.
     */
    public void setComboNumberQuery(String id, String startDate, String endDate) {
        comboNumberReq.comboId = id;
        comboNumberReq.startDate = startDate;
        comboNumberReq.endDate = endDate;
        request();
    }

    @Override
    protected void request(Retrofit client, String url) {
        PhysicalService service = client.create(PhysicalService.class);
        service.getComboNumbers(getHeaders(), comboNumberReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<ComboNumberBean>>(this, comboNumberReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ComboNumberBean>> response) {
                        MBaseResultObject mBaseResultObject = response.body();
                        // Number sources come back as a list, so list rather than obj is what the
                        // listener receives.
                        return mBaseResultObject.list;
                    }

                    @Override
                    public int onSuccess(int errorType) {
                        // Fixed codes 90031 and 90032 replace whatever errorType the base callback
                        // supplies.
                        return super.onSuccess(90031);
                    }

                    @Override
                    public int onFailed(int errorType, String errorMsg) {
                        return super.onFailed(90032, errorMsg);
                    }
                });

    }
}
