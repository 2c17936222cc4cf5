/*
 * Fetches the details of one health-check combo from the server as an asynchronous task built on
 * BaseApiTask. initRequest creates the PhysicalComboReq the first time and tags it with the
 * combo-details service name. setComboId fills in which combo to ask for, and request sends the
 * request through PhysicalService and hands the response's single obj back with fixed success and
 * failure codes.
 */
package veltera.net.physical;

import veltera.net.req.physical.PhysicalComboReq;
import veltera.net.res.physical.ComboDetailsBean;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述:向服务器获取体检套餐详情的请求任务
 */
public class ComboDetailsRequest extends BaseApiTask {
    /**
     * Created only in initRequest and reused after that, so a value set on it stays in place for
     * every later request until it is overwritten.
     */
    private PhysicalComboReq comboDetailsReq;

    public ComboDetailsRequest(com.base.net.listener.RequestListener mdt) {
        super(mdt);
    }

    @Override
    protected void initRequest() {
        if (comboDetailsReq == null) {
            comboDetailsReq = new PhysicalComboReq();
            comboDetailsReq.service = "smarthos.healthcheck.combo.details";
        }
        setRequest(comboDetailsReq);
    }

    /**
     * Writes straight into comboDetailsReq, so initRequest must already have created it; this
     * setter does not send the request itself.
     */
    public void setComboId(String comboId) {
        comboDetailsReq.comboId = comboId;
    }

    @Override
    protected void request(Retrofit client, String url) {
        PhysicalService service = client.create(PhysicalService.class);
        service.getComboDetails(getHeaders(), comboDetailsReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<ComboDetailsBean>>(this, comboDetailsReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ComboDetailsBean>> response) {
                        MBaseResultObject mBaseResultObject = response.body();
                        return mBaseResultObject.obj;
                    }

                    @Override
                    public int onSuccess(int errorType) {
                        // The incoming errorType is ignored; 90027 on success and 90028 on failure
                        // are what the listener receives for this task.
                        return super.onSuccess(90027);
                    }

                    @Override
                    public int onFailed(int errorType, String errorMsg) {
                        return super.onFailed(90028, errorMsg);
                    }
                });
    }
}
