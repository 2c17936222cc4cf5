package dranodor.net.manager.know;

import com.base.net.listener.RequestListener;

import org.greenrobot.eventbus.EventBus;

import dranodor.net.req.know.KnowReq;
import dranodor.ui.model.RangeItem;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.utile.other.ToastUtil;

import retrofit2.Retrofit;

/**
 * 名医知道的点赞与收听记录；结果以 RangeItem 发给显示名医知道的界面（minValue 0 点赞，1 收听）
 */
public class KnowActionManager extends BaseApiTask {
    private static KnowActionManager instance;
    private KnowReq req;

    public static KnowActionManager getInstance() {
        if (instance == null) instance = new KnowActionManager();
        return instance;
    }

    private KnowActionManager() {
        super(new ActionListener());
    }

    @Override
    protected void initRequest() {
        req = new KnowReq();
        setRequest(req);
    }

    public void praise(String id) {
        req.id = id;
        req.service = "smarthos.knowledge.like";
        request("0");
    }

    public void recordPlay(String id) {
        req.id = id;
        req.service = "smarthos.knowledge.listen";
        request("1");
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        final String id = req.id;
        retrofit.create(KnowApi.class).action(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<Integer>>(this, req, key + "&" + id));
    }

    static class ActionListener implements RequestListener {
        @Override
        public void onBack(int what, Object obj, String msg, String other) {
            if (what != 300) {
                ToastUtil.showToast(msg);
                return;
            }
            String[] keys = other.split("&", 2);
            RangeItem item = new RangeItem();
            item.minValue = "0".equals(keys[0]) ? 0 : 1;
            item.label = keys[1];
            item.setTargets("MDocKnowDetailActivity", "MDocKnowSearchActivity", "MDocKnowsActivity",
                    "VoiceListFragment", "DocHomeFragment", "MDocCardActivity");
            EventBus.getDefault().post(item);
        }

        @Override
        public void onBackProgress(int what, String msg, String other, long total, long current) {
        }
    }
}
