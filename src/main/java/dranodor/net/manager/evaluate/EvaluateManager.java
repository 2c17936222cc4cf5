/*
 * Loads comments for a commentee through DocApiEvaluate.fetchEvaluate. initRequest creates the
 * EvaluateReq, and the setters fill its id, commentee type and sort order before request posts it.
 * parseResponse copies the returned page into this task with setPage, then hands back the whole
 * EvaluateResultObject, so the paging state follows each response.
 */
package dranodor.net.manager.evaluate;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import dranodor.net.req.evaluate.EvaluateReq;
import dranodor.net.res.evaluate.EvaluateRes;
import dranodor.net.res.evaluate.EvaluateResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 评论管理
 */

public class EvaluateManager extends BaseApiTask {
    private EvaluateReq evaluateReq;

    public EvaluateManager(RequestListener handler) {
        super(handler);
    }

    @Override
    protected void initRequest() {
        evaluateReq = new EvaluateReq();
        setRequest(evaluateReq);
    }

    /**
     * Sets only the id. SysCommenteeTypeEnum keeps its earlier value, so a prior setTeamCommentee
     * call still marks the request as TEAM.
     */
    public void setCommenteeId(String commenteeId) {
        evaluateReq.commenteeId = commenteeId;
    }

    public void setTeamCommentee(String commenteeId) {
        evaluateReq.commenteeId = commenteeId;
        evaluateReq.SysCommenteeTypeEnum = "TEAM";
    }

    /**
     * Maps a tab index to a sort key: 0 gives CONTENT, 1 gives TIME, and any other value leaves
     * orderByType unchanged.
     */
    public void setOrderByType(int page) {
        if (page == 0)
            evaluateReq.orderByType = "CONTENT";
        else if (page == 1)
            evaluateReq.orderByType = "TIME";
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        DocApiEvaluate docApiEvaluate = retrofit.create(DocApiEvaluate.class);
        Call call = docApiEvaluate.fetchEvaluate(getHeaders(), evaluateReq);
        call.enqueue(new ListResponseCallback<EvaluateResultObject<EvaluateRes>>(this, evaluateReq) {
            @Override
            public Object parseResponse(Response<EvaluateResultObject<EvaluateRes>> response) {
                EvaluateResultObject<EvaluateRes> objectEvaluateVoEvaluateCommVVo = response.body();
                EvaluateManager.this.setPage(objectEvaluateVoEvaluateCommVVo.page);
                return objectEvaluateVoEvaluateCommVVo;
            }

            @Override
            public int onSuccess(int pageIndex) {
                // The fixed code 9200 on success and 9201 on failure do not depend on pageIndex.
                return 9200;
            }

            @Override
            public int onFailed(int pageIndex, String msg) {
                return 9201;
            }
        });
    }
}
