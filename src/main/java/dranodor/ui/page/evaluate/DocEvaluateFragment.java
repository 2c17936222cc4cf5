package dranodor.ui.page.evaluate;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;

import dranodor.R;
import dranodor.net.manager.evaluate.EvaluateManager;
import dranodor.net.res.evaluate.EvaluateRes;
import dranodor.net.res.evaluate.EvaluateResultObject;
import dranodor.ui.evaluate.EvaluateAdapter;
import dranodor.ui.model.evaluate.EvaluateItem;
import modulebase.ui.page.ListBasePage;

/**
 * 医生、护士或团队（evaluateType "2"）的评价，index 0 按内容、1 按时间排列。
 * 页面建好时加载，每次加载把评价对象的信息发给评价页头部
 */
public class DocEvaluateFragment extends ListBasePage {
    private final int index;
    private final String commenteeId;
    private final String evaluateType;
    private EvaluateManager manager;
    private EvaluateAdapter adapter;

    public DocEvaluateFragment(Context context, int index, String commenteeId, String evaluateType) {
        super(context, true);
        this.index = index;
        this.commenteeId = commenteeId;
        this.evaluateType = evaluateType;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_list);
        ListView listView = findViewById(R.id.lv);
        adapter = new EvaluateAdapter();
        listView.setAdapter(adapter);
        manager = new EvaluateManager(this);
        if (TextUtils.equals("2", evaluateType)) manager.setTeamCommentee(commenteeId);
        else manager.setCommenteeId(commenteeId);
        manager.setOrderByType(index);
        doRequest();
    }

    /**
     * 重新加载第一页
     */
    public void loadPage(String page) {
        manager.resetPage();
        doRequest();
    }

    @Override
    public void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 9200:
                EvaluateResultObject<EvaluateRes> result = (EvaluateResultObject<EvaluateRes>) obj;
                adapter.setData(result.list);
                showEmptyPageWithText(adapter.getCount() == 0, "暂无评价", true);
                EvaluateItem item = new EvaluateItem();
                item.result = result;
                item.setTargets("DocEvaluatesActivity");
                EventBus.getDefault().post(item);
                break;
            case 9201:
                loadingFailed();
                break;
        }
        super.onBack(what, obj, msg, other);
    }
}
