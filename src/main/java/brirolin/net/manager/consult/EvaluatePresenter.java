package brirolin.net.manager.consult;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Retrofit;

/**
 * 服务评价：咨询（咨询类型）、护理订单、续方、团队服务、处方订单；成功 8021，失败 8031
 */
public class EvaluatePresenter extends BaseApiTask {
    private ConsultReq req;

    public EvaluatePresenter(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ConsultReq();
        req.service = "smarthos.system.comment.add";
        setRequest(req);
    }

    //护理订单
    public void evaluateDefault(String id, int score, String content) {
        evaluateWithType("NURSE", id, score, content);
    }

    //续方
    public void evaluateType1(String id, int score, String content) {
        evaluateWithType("CONTINUATION_PRESCRIPTION", id, score, content);
    }

    //团队服务预约
    public void evaluateType2(String id, int score, String content) {
        evaluateWithType("TEAM", id, score, content);
    }

    //处方订单
    public void evaluateType3(String id, int score, String content) {
        evaluateWithType("RECIPE", id, score, content);
    }

    /**
     * @param type 咨询类型（ONE2ONEPIC、VIDEO...）或订单类型
     */
    public void evaluateWithType(String type, String id, int score, String content) {
        req.moduleType = type;
        req.moduleId = id;
        req.score = score;
        req.content = content;
    }

    public void execute() {
        request();
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ConsultApi.class).operate(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, req, key) {
            @Override
            public int onSuccess(int what) {
                return 8021;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 8031;
            }
        });
    }
}
