package mmine.net.task.record;

import com.base.net.listener.RequestListener;

import java.util.List;

import mmine.net.req.records.RecordDetailsReq;
import mmine.net.res.record.RecordVoRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 诊疗记录的添加（add）、修改（change）、删除（delete）；成功都回700，key为操作名
 */
public class RecordTask extends BaseApiTask {
    private RecordDetailsReq req;

    public RecordTask(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new RecordDetailsReq();
        setRequest(req);
    }

    /**
     * 添加：就诊人的账号id和就诊人id
     */
    public void setRecord(String patId, String compatId, String medicalTime, String medContent, List<String> attaList) {
        req.id = null;
        req.patId = patId;
        req.compatId = compatId;
        setRecord(medicalTime, medContent, attaList);
    }

    /**
     * 修改：病历id
     */
    public void setRecord(String id, String medicalTime, String medContent, List<String> attaList) {
        req.id = id;
        setRecord(medicalTime, medContent, attaList);
    }

    private void setRecord(String medicalTime, String medContent, List<String> attaList) {
        req.medicalTime = medicalTime;
        req.medContent = medContent;
        req.attaList = attaList;
    }

    public void setRecordId(String id) {
        req.id = id;
    }

    public void execute(String action) {
        req.service = "add".equals(action) ? "smarthos.medical.history.add"
                : "change".equals(action) ? "smarthos.medical.history.modify" : "smarthos.medical.history.delete";
        request(action);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(RecordApi.class)
                .saveRecord(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<RecordVoRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<RecordVoRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(700);
                    }
                });
    }
}
