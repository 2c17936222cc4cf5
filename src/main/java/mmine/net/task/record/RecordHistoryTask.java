package mmine.net.task.record;

import com.base.net.listener.RequestListener;

import mmine.net.req.records.RecordHistoryUpdateReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Retrofit;

/**
 * 修改病史的一项：0所患疾病 1既往史 2家族史 3过敏史
 */
public class RecordHistoryTask extends BaseApiTask {
    private RecordHistoryUpdateReq req;

    public RecordHistoryTask(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new RecordHistoryUpdateReq();
        setRequest(req);
    }

    public void save(int type, String content, String compatId) {
        req.compatId = compatId;
        req.presentingComplaint = type == 0 ? content : null;
        req.pastHistory = type == 1 ? content : null;
        req.familyHistory = type == 2 ? content : null;
        req.allergyHistory = type == 3 ? content : null;
    }

    public void execute() {
        request();
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(RecordApi.class)
                .updateHistory(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<Object>>(this, req, key));
    }
}
