/*
 * Fetches a named dictionary list for one hospital through DictionaryApi. initRequest builds the
 * DictionaryListReq that every other method works on. The load methods set dicName and hosId on it
 * and call request with the dictionary name as key. The overridden request(Retrofit, String) sends
 * that same object and passes only the body's list on to the callback.
 */
package modulebase.net.dictionary;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.req.system.DictionaryListReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.system.SysDictionary;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DictionaryTask extends BaseApiTask {
    DictionaryListReq request;

    public DictionaryTask(RequestListener progressListerner) {
        super(progressListerner);
    }

    @Override
    protected void initRequest() {
        // Creates the request only once, so repeated init keeps the same object and any fields
        // already set on it.
        if (request == null)
            request = new DictionaryListReq();
        setRequest(request);
    }

    public void loadRatingTags() {
        request.dicName = "评价标签";
    }

    public void loadSuggestionTypes(String hosId) {
        request.dicName = "建议类型";
        request.hosId = hosId;
        // The dictionary name doubles as the task key.
        request(request.dicName);
    }

    public void loadComplaintTypes(String hosId) {
        request.dicName = "投诉类型";
        request.hosId = hosId;
        request(request.dicName);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        DictionaryApi sysApi = retrofit.create(DictionaryApi.class);
        Call<MBaseResultObject<SysDictionary>> call = sysApi.queryDictionaries(getHeaders(), request);
        call.enqueue(new ListResponseCallback<MBaseResultObject<SysDictionary>>(this, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SysDictionary>> response) {
                MBaseResultObject body = response.body();
                // Only the list of the result body is handed on; any other body fields are dropped
                // here.
                return body.list;
            }

            @Override
            public int onFailed(int i, String msg) {
                // The incoming code i is replaced by the fixed value 97247 before reaching the
                // superclass; onSuccess does the same with 89843.
                return super.onFailed(97247, msg);
            }

            @Override
            public int onSuccess(int i) {
                return super.onSuccess(89843);
            }
        });
    }
}
