/*
 * Fetches the health-check labels for a hospital by querying the system dictionary service.
 * initRequest creates the PhysicalTypeReq the first time, and setLabelQuery sets the hospital and
 * a fixed dictionary name on it. request posts it through PhysicalService and returns the
 * response's list.
 */
package veltera.net.physical;

import veltera.net.req.physical.PhysicalTypeReq;
import veltera.net.res.physical.PhysicalLabelVo;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述:向服务器获取体检标签列表的请求任务
 */
public class LabelListRequest extends BaseApiTask {
    private PhysicalTypeReq labelReq;

    public LabelListRequest(com.base.net.listener.RequestListener mdt) {
        super(mdt);
    }

    @Override
    protected void initRequest() {
        if (labelReq == null) {
            labelReq = new PhysicalTypeReq();
            labelReq.service = "smarthos.system.dictionary.list";
        }
        setRequest(labelReq);
    }

    /**
     * The dictionary name is hard-coded, so every query from this task asks for the health-check
     * label dictionary; labelReq must already exist from initRequest.
     */
    public void setLabelQuery(String hosId) {
        labelReq.hosId = hosId;
        labelReq.dicName ="健康体检标签";
    }

    @Override
    protected void request(Retrofit client, String url) {
        PhysicalService service = client.create(PhysicalService.class);
        service.getLabels(getHeaders(), labelReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<PhysicalLabelVo>>(this, labelReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<PhysicalLabelVo>> response) {
                        MBaseResultObject mBaseResultObject = response.body();
                        return mBaseResultObject.list;
                    }

                    @Override
                    public int onSuccess(int errorType) {
                        // Passes 90027 and 90028, the same pair ComboDetailsRequest uses, whatever
                        // errorType arrives.
                        return super.onSuccess(90027);
                    }

                    @Override
                    public int onFailed(int errorType, String errorMsg) {
                        return super.onFailed(90028, errorMsg);
                    }
                });
    }
}
