package mmine.net.manager.record;

import com.base.net.listener.RequestListener;

import mmine.net.req.records.RecordHistoryReq;
import mmine.net.res.record.RecordHistoryRes;
import mmine.net.task.record.RecordApi;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 健康档案：就诊人的病史和最近一次的各项自测；成功回702
 */
public class RecordHistoryManager extends BaseApiTask {
    private RecordHistoryReq req;

    public RecordHistoryManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new RecordHistoryReq();
        setRequest(req);
    }

    public void setRecordId(String compatId) {
        req.compatId = compatId;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(RecordApi.class)
                .getHistory(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<RecordHistoryRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<RecordHistoryRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(702);
                    }
                });
    }
}
