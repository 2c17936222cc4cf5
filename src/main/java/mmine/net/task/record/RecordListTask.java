package mmine.net.task.record;

import com.base.net.listener.RequestListener;

import mmine.net.req.records.RecordReq;
import mmine.net.res.record.RecordVoRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 就诊人的诊疗记录（分页，新的在前）
 */
public class RecordListTask extends BaseApiTask {
    private RecordReq req;

    public RecordListTask(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new RecordReq();
        setRequest(req);
    }

    public void setVisitId(String compatId) {
        req.compatId = compatId;
        resetPage();
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(RecordApi.class)
                .listRecords(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<RecordVoRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<RecordVoRes>> response) {
                        setPage(response.body().page);
                        return response.body().list;
                    }
                });
    }
}
