/*
 * Fetches the list of health-check combo types for a hospital. initRequest creates a
 * PhysicalTypeReq the first time and tags it with the type-list service name, and setHospitalId
 * writes the hospital id into it. request posts it through PhysicalService and returns the
 * response's list under fixed result codes.
 */
package veltera.net.physical;

import veltera.net.req.physical.PhysicalTypeReq;
import veltera.net.res.physical.PhysicalTypeVo;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述:向服务器获取体检类型列表的请求任务
 */
public class ComboTypeListRequest extends BaseApiTask {
    /**
     * Built once in initRequest and kept, so the hospital id stays set for later requests until it
     * is changed.
     */
    private PhysicalTypeReq comboTypeReq;

    public ComboTypeListRequest(com.base.net.listener.RequestListener mdt) {
        super(mdt);
    }

    @Override
    protected void initRequest() {
        if (comboTypeReq == null) {
            comboTypeReq = new PhysicalTypeReq();
            comboTypeReq.service = "smarthos.healthcheck.combo.type.list";
        }
        setRequest(comboTypeReq);
    }

    /**
     * Only stores the id: initRequest must have run first, and the caller still has to start the
     * request.
     */
    public void setHospitalId(String hosId) {
        comboTypeReq.hosId = hosId;
    }

    @Override
    protected void request(Retrofit client, String url) {
        PhysicalService service = client.create(PhysicalService.class);
        service.getComboTypes(getHeaders(), comboTypeReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<PhysicalTypeVo>>(this, comboTypeReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<PhysicalTypeVo>> response) {
                        MBaseResultObject mBaseResultObject = response.body();
                        return mBaseResultObject.list;
                    }

                    @Override
                    public int onSuccess(int errorType) {
                        // 90025 and 90026 take the place of the errorType passed in.
                        return super.onSuccess(90025);
                    }

                    @Override
                    public int onFailed(int errorType, String errorMsg) {
                        return super.onFailed(90026, errorMsg);
                    }
                });
    }
}
