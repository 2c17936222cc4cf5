package evnelia.net.pharmacy;

import com.net.task.listener.NetTaskListener;

import evnelia.net.req.pharmacy.PharmacySelftakeReq;
import evnelia.net.res.prescriptions.RecipeOrderRes;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 选择自提
 */
public class PharmacySelftakeTask extends MBaseTask {

    private PharmacySelftakeReq request;

    public PharmacySelftakeTask(NetTaskListener netTaskImpl) {
        super(netTaskImpl);
    }

    @Override
    protected void onCreateReq() {
        // Created in onCreateReq. setSelftakeParams overwrites all three fields on every call.
        request = new PharmacySelftakeReq();
        setReq(request);
    }

    /**
     * @param orderId  订单编号
     * @param takeHosId 自提药房编号
     * @param decocting 是否有煎药
     */
    public void setSelftakeParams(String orderId , String takeHosId, Boolean decocting) {
        request.orderId = orderId;
        request.takeHosId = takeHosId;
        // decocting is a boxed Boolean, so null can be passed and is stored as is, distinct from
        // false.
        request.decocting = decocting;
    }

    @Override
    protected void onRequest(Retrofit retrofit, final String tag) {
        retrofit.create(PharmacyApi.class).fetchSelftakeOrder(getHeaderMap(), request).enqueue(new MBaseCallback<MBaseResultObject<RecipeOrderRes>>(this, request,tag) {
            @Override
            public Object getObject(Response<MBaseResultObject<RecipeOrderRes>> response) {
                // The response carries the order itself in obj.
                return response.body().obj;
            }

            // Fixed codes 106 and 107 replace the incoming ones.
            @Override
            public int getTokenErrorCode(int tokenErrorCode) {
                return super.getTokenErrorCode(106);
            }

            @Override
            public int getErrorCode(int errorCode, String errorInfo) {
                return super.getErrorCode(107, errorInfo);
            }

        });
    }
}
