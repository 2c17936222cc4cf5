/*
 * Follows or unfollows a doctor through DocApi.postAttention. The caller picks the action with
 * followDoc or unfollowDoc, which write the doctor id and service name into the shared
 * attentionReq and record the choice in following. request then posts that same object and passes
 * following to the callback as the string "true" or "false". One of the two methods must therefore
 * be called before the request goes out, or the doctor id and service are never set.
 */
package dranodor.net.manager.doc2;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.docs.DocAttentionReq;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 关注医生
 */

public class DocFollowManager extends BaseApiTask {
    private DocAttentionReq attentionReq;
    /**
     * Is true after followDoc and false after unfollowDoc, and is read only when request builds
     * the callback.
     */
    private boolean following;

    public DocFollowManager(RequestListener handler) {
        super(handler);
    }

    @Override
    protected void initRequest() {
        attentionReq = new DocAttentionReq();
        setRequest(attentionReq
        );
    }

    /**
     * 关注医生
     */
    public void followDoc(String docId) {
        if (attentionReq == null)
            attentionReq = new DocAttentionReq();
        attentionReq.docId = docId;
        attentionReq.service = "smarthos.follow.docpat.add";
        following = true;
    }

    /**
     * 取关医生
     */
    public void unfollowDoc(String docId) {
        if (attentionReq == null)
            attentionReq = new DocAttentionReq();
        attentionReq.docId = docId;
        attentionReq.service = "smarthos.follow.docpat.delete";
        following = false;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        DocApi docApi = retrofit.create(DocApi.class);
        Call call = docApi.postAttention(getHeaders(), attentionReq);
        call.enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, attentionReq, following + "") {
            @Override
            public int onSuccess(int pageIndex) {
                // The fixed result 800 on success and 801 on failure do not depend on pageIndex.
                return 800;
            }

            @Override
            public int onFailed(int pageIndex, String msg) {
                return 801;
            }
        });
    }
}
