package evnelia.net.pharmacy;

import com.net.task.listener.NetTaskListener;

import evnelia.net.req.pharmacy.PharmacyDetailsReq;
import evnelia.net.res.pharmacy.PharmacyDetailsVo;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/***
 * 合作药房详情
 */
public class PharmacyDetailsTask extends MBaseTask {

    /**
     * Assigned only in onCreateReq. setOrderAndTakeHosId relies on that having run.
     */
    private PharmacyDetailsReq request;

    public PharmacyDetailsTask(NetTaskListener netTaskImpl) {
        super(netTaskImpl);
    }

    @Override
    protected void onCreateReq() {
        request = new PharmacyDetailsReq();
        setReq(request);
    }

    /**
     * 设置订单编号和取药机构编号
     */
    public void setOrderAndTakeHosId(String orderId, String takeHosId) {
        // Both ids are copied as given. Nothing here sets the service field or checks for null.
        request.orderId = orderId;
        request.takeHosId = takeHosId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, final String tag) {
        retrofit.create(PharmacyApi.class).fetchPharmacyDetails(getHeaderMap(), request).enqueue(new MBaseCallback<MBaseResultObject<PharmacyDetailsVo>>(this, request,tag) {
            @Override
            public Object getObject(Response<MBaseResultObject<PharmacyDetailsVo>> response) {

                // The details come back as a single obj.
                return response.body().obj;
            }

            // Fixed codes 103 and 104 replace the incoming ones.
            @Override
            public int getTokenErrorCode(int tokenErrorCode) {
                return super.getTokenErrorCode(103);
            }

            @Override
            public int getErrorCode(int errorCode, String errorInfo) {
                return super.getErrorCode(104, errorInfo);
            }

        });
    }
}
