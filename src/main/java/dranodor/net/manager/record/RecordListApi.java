/*
 * Fetches a record list through RecordApi fetchRecordList. initRequest creates a RecordListReq,
 * and setPatIds stores patId and commpatId on it. request posts it with the headers and tag and
 * returns the list field of the result wrapper rather than obj.
 */
package dranodor.net.manager.record;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.record.RecordListReq;
import dranodor.net.res.record.RecordListRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * description: 获取病历夹列表
 */
public class RecordListApi extends BaseApiTask {

    private RecordListReq request;

    public RecordListApi(RequestListener callBack) {
        super(callBack);
    }

    @Override
    protected void initRequest() {
        request = new RecordListReq();
        setRequest(request);
    }

    /**
     * Needs initRequest to have run first; both ids are always written together, so passing null
     * for one clears it.
     */
    public void setPatIds(String patId, String commpatId) {
        request.patId = patId;
        request.commpatId = commpatId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<RecordListRes>> call = retrofit.create(RecordApi.class).fetchRecordList(getHeaders(), request);
        call.enqueue(new ListResponseCallback<MBaseResultObject<RecordListRes>>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecordListRes>> response) {
                return response.body().list;
            }

            @Override
            public int onSuccess(int state) {
                // Reports 18 to the base handler on success and 17 on failure, ignoring the state
                // passed in.
                return super.onSuccess(18);
            }

            @Override
            public int onFailed(int state, String hint) {
                return super.onFailed(17, hint);
            }
        });
    }

}
