package evnelia.net.request.prescriptions.order;

import com.base.net.listener.RequestListener;

import evnelia.net.manager.prescription.PrescriptionService;
import evnelia.net.req.prescriptions.RecipeDeliveryReq;
import evnelia.net.res.prescriptions.RecipeOrderRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 处方配送到家：提交收货地址，返回待支付的订单
 */
public class PayRequest extends BaseApiTask {
    private RecipeDeliveryReq req;

    public PayRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new RecipeDeliveryReq();
        setRequest(req);
    }

    public void setDeliveryInfo(String orderId, String areaCode, String address, String name, String mobile, boolean decocting) {
        req.orderId = orderId;
        req.areaCode = areaCode;
        req.shippingAddress = address;
        req.shippingName = name;
        req.shippingMobile = mobile;
        req.decocting = decocting;
        req.logisticsName = null;
        req.logisticsPrice = null;
    }

    public void setDeliveryInfoWithLogistics(String orderId, String areaCode, String address, String name, String mobile,
                                             boolean decocting, String logisticsName, String logisticsPrice) {
        setDeliveryInfo(orderId, areaCode, address, name, mobile, decocting);
        req.logisticsName = logisticsName;
        req.logisticsPrice = logisticsPrice;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(PrescriptionService.class).delivery(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<RecipeOrderRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipeOrderRes>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int what) {
                return super.onSuccess(127);
            }

            @Override
            public int onFailed(int what, String msg) {
                return super.onFailed(128, msg);
            }
        });
    }
}
