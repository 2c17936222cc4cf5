/*
 * Loads details of a partner pharmacy for an order through PharmacyApi.fetchPharmacyDetails.
 * initRequest creates the request, and setOrderAndTakeHosId stores the order number and pickup
 * institution code on it. request then sends it and returns the obj field of the wrapped
 * PharmacyDetailsVo response.
 */
package evnelia.net.pharmacy;

import com.base.net.listener.RequestListener;

import evnelia.net.req.pharmacy.PharmacyDetailsReq;
import evnelia.net.res.pharmacy.PharmacyDetailsVo;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/***
 * 合作药房详情
 */
public class PharmacyDetailsTask extends BaseApiTask {

    private PharmacyDetailsReq request;

    public PharmacyDetailsTask(RequestListener netTaskImpl) {
        super(netTaskImpl);
    }

    @Override
    protected void initRequest() {
        request = new PharmacyDetailsReq();
        setRequest(request);
    }

    /**
     * 设置订单编号和取药机构编号
     */
    public void setOrderAndTakeHosId(String orderId, String takeHosId) {
        // Both values are copied into the request as given. No service name is set in this class.
        request.orderId = orderId;
        request.takeHosId = takeHosId;
    }

    @Override
    protected void request(Retrofit retrofit, final String tag) {
        retrofit.create(PharmacyApi.class).fetchPharmacyDetails(getHeaders(), request).enqueue(new ListResponseCallback<MBaseResultObject<PharmacyDetailsVo>>(this, request,tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<PharmacyDetailsVo>> response) {

                return response.body().obj;
            }

            @Override
            public int onSuccess(int tokenErrorCode) {
                // Fixed codes replace the incoming ones: 103 on success, and 104 on failure with
                // the message kept.
                return super.onSuccess(103);
            }

            @Override
            public int onFailed(int errorCode, String errorInfo) {
                return super.onFailed(104, errorInfo);
            }

        });
    }
}
