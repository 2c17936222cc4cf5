/*
 * Loads one medical-record folder by id through RecordApi fetchRecordFolder. initRequest creates a
 * MedicalRecorFolderReq and registers it, and setId fills in its id. request enqueues the call
 * with the headers and tag, returns the wrapper's obj, and maps the outcome to codes 50 and 51
 * through the base callback.
 */
package dranodor.net.manager.record;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.record.MedicalRecorFolderReq;
import dranodor.net.res.record.RecordListRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * description: 获取病历夹详情数据
 */
public class RecordFolderApi extends BaseApiTask {

    private MedicalRecorFolderReq request;

    public RecordFolderApi(RequestListener callBack) {
        super(callBack);
    }

    @Override
    protected void initRequest() {
        // This is replaced on every call, so setId must follow initRequest or the id is lost.
        request = new MedicalRecorFolderReq();
        setRequest((MBaseReq) request);
    }

    public void setId(String id) {
        request.id = id;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<RecordListRes>> call = retrofit.create(RecordApi.class).fetchRecordFolder(getHeaders(), request);
        call.enqueue(new ListResponseCallback<MBaseResultObject<RecordListRes>>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecordListRes>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int state) {
                // Discards the incoming state and passes 50 to the base handler; failure passes 51
                // and keeps the hint.
                return super.onSuccess(50);
            }

            @Override
            public int onFailed(int state, String hint) {
                return super.onFailed(51, hint);
            }
        });
    }
}
