/*
 * Submits a health-check order registration to the server. initRequest builds the
 * PhysicalOrderSubmitReq the first time, with the order-register service name. setOrderInfo copies
 * the chosen patient, number source and remark into it and converts the marital status label to a
 * server code. request posts it through PhysicalService and returns the created order as an
 * OrderComboVo.
 */
package veltera.net.physical;

import veltera.net.req.physical.PhysicalOrderSubmitReq;
import veltera.net.res.order.OrderComboVo;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述:体检提交的网络请求类
 */
public class OrderSubmitRequest extends BaseApiTask {
    private PhysicalOrderSubmitReq orderReq;

    public OrderSubmitRequest(com.base.net.listener.RequestListener mdt) {
        super(mdt);
    }

    @Override
    protected void initRequest() {
        if (orderReq == null) {
            orderReq = new PhysicalOrderSubmitReq();
            orderReq.service = "smarthos.healthcheck.order.regist";
        }
        setRequest(orderReq);
    }

    /**
     * Needs orderReq from initRequest; it only fills fields and does not send the request.
     */
    public void setOrderInfo(String compatId, String numId, String remark, String maritalStatus) {
        orderReq.compatId = compatId;
        orderReq.numId = numId;
        orderReq.remark = remark;
        /*转化婚姻状态码*/
        orderReq.maritalStatus = toMaritalStatusCode(maritalStatus);
    }


    /**
     * 将[未婚][已婚][离异][丧偶]转化为対应的码
     *
     * @param status
     * @return 转化后的状态码
     */
    public String toMaritalStatusCode(String status) {
        // Returned unchanged when no case matches, so an unknown label yields an empty code.
        String code = "";
        // A switch on a String throws NullPointerException when status is null. For example, 离异
        // gives DIVORCE and 丧偶 gives WIDOWED_SPOUSE.
        switch (status) {
            case "未婚":
                code = "UNMARRIED";
                break;
            case "已婚":
                code = "MARRIED";
                break;
            case "离异":
                code = "DIVORCE";
                break;
            case "丧偶":
                code = "WIDOWED_SPOUSE";
                break;
        }
        return code;
    }


    @Override
    protected void request(Retrofit client, String url) {
        PhysicalService service = client.create(PhysicalService.class);
        service.submitOrder(getHeaders(), orderReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<OrderComboVo>>(this, orderReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<OrderComboVo>> response) {
                        MBaseResultObject mBaseResultObject = response.body();
                        // The newly registered order comes back as a single object in obj.
                        return mBaseResultObject.obj;
                    }

                    @Override
                    public int onSuccess(int errorType) {
                        // Fixed codes 90035 and 90036 identify this task to the listener.
                        return super.onSuccess(90035);
                    }

                    @Override
                    public int onFailed(int errorType, String errorMsg) {
                        return super.onFailed(90036, errorMsg);
                    }
                });
    }
}
