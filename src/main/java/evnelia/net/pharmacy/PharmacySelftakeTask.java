/*
 * Chooses self-pickup for an order through PharmacyApi.fetchSelftakeOrder. setSelftakeParams fills
 * the request created in initRequest with the order number, the pickup pharmacy code and the
 * decoction flag. The callback returns the RecipeOrderRes held in the response's obj field.
 */
package evnelia.net.pharmacy;

import com.base.net.listener.RequestListener;

import evnelia.net.req.pharmacy.PharmacySelftakeReq;
import evnelia.net.res.prescriptions.RecipeOrderRes;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 选择自提
 */
public class PharmacySelftakeTask extends BaseApiTask {

    private PharmacySelftakeReq request;

    public PharmacySelftakeTask(RequestListener netTaskImpl) {
        super(netTaskImpl);
    }

    @Override
    protected void initRequest() {
        request = new PharmacySelftakeReq();
        setRequest(request);
    }

    /**
     * @param orderId  订单编号
     * @param takeHosId 自提药房编号
     * @param decocting 是否有煎药
     */
    public void setSelftakeParams(String orderId , String takeHosId, Boolean decocting) {
        request.orderId = orderId;
        request.takeHosId = takeHosId;
        // decocting is a boxed Boolean stored as passed, so null stays null rather than becoming
        // false.
        request.decocting = decocting;
    }

    @Override
    protected void request(Retrofit retrofit, final String tag) {
        retrofit.create(PharmacyApi.class).fetchSelftakeOrder(getHeaders(), request).enqueue(new ListResponseCallback<MBaseResultObject<RecipeOrderRes>>(this, request,tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipeOrderRes>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int tokenErrorCode) {
                // The argument is ignored: success reaches the superclass as 106, and failure as
                // 107 with the error text.
                return super.onSuccess(106);
            }

            @Override
            public int onFailed(int errorCode, String errorInfo) {
                return super.onFailed(107, errorInfo);
            }

        });
    }
}
