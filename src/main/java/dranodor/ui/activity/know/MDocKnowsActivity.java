/*
 * Shows the audio items of one category, passed in extra arg0, as a paged list.
 * KnowsRefreshListener advances the manager on load-more and re-runs doRequest. onBack action 300
 * replaces the adapter contents with the manager's accumulated list, and any other action marks
 * the load failed. Like, read and stats updates from the detail screen arrive as RangeItem events
 * addressed to this class.
 */
package dranodor.ui.activity.know;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.list.library.listener.LoadingListener;

import modulebase.ui.base.BaseActivity;

import dranodor.R;
import dranodor.net.manager.know.KnowsManager;
import dranodor.ui.knowledge.KnowledgeListAdapter;
import dranodor.ui.model.RangeItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专家专辑语音列表页
 */
public class MDocKnowsActivity extends BaseActivity {
    private KnowsManager knowsManager;

    private RecyclerView listView;
    private KnowledgeListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_rc,true);
        setBarBack();
        setBarColor();
        setBarTvText(1,"医生音频");

        listView=(RecyclerView)findViewById(R.id.rc);

        listView.setBackgroundColor(0xfff5f5f5);
        // The adapter is built with mode 5 and load-more enabled; its rows come from knowsManager.
        listAdapter=new KnowledgeListAdapter(5,application);
        listAdapter.setRecyclerView(listView);
        listAdapter.initRecyclerView(this,1);
        listAdapter.setLoadMoreEnabled(true);
        listAdapter.setOnLoadingListener(new KnowsRefreshListener());
        listView.setAdapter(listAdapter);

        knowsManager=new KnowsManager(this);
        String category = getStringExtra("arg0");
        // The category must be set before the first request is made.
        knowsManager.setCategory(category);

        doRequest();
        EventBus.getDefault().register(this);
    }

    @Override
    public void doRequest() {
        knowsManager.load();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(listAdapter==null)
            return;
        listAdapter.stopPlayback();
    }

    class KnowsRefreshListener implements LoadingListener {
        @Override
        public void onLoading(boolean isLoadMore) {
            // When the flag is true, the next page is selected first; otherwise the current page
            // is requested again.
            if (isLoadMore) knowsManager.loadMore();
            doRequest();
        }
    }

    @Override
    public void onBack(int action, Object object, String msg, String obj) {
        switch (action) {
            case 300:
                List listArticle = (List) object;
                if (listArticle == null) listArticle = new ArrayList();
                if (knowsManager.isRefresh())
                    listAdapter.setData(listArticle);
                else
                    listAdapter.setData(listArticle);
                // Whichever branch ran, the adapter finally shows the manager's full list, so
                // load-more pages accumulate.
                listAdapter.setData(knowsManager.getList());
                // An empty list shows the placeholder text instead of rows.
                loadingSucceed(listAdapter.getDataCount()==0, "什么也没有",false);
                break;
            default:
                loadingFailed();
                break;
        }
        // Ends the refresh or load-more indicator for success and failure alike.
        listAdapter.onLoadingComplete();
        super.onBack(action, object, msg, obj);
    }

    /**
     * 列表点赞返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RangeItem t) {
        // Only events naming this class are handled. -1 syncs likes and reads for the item id in
        // label, 0 applies a like count and 1 applies a read count.
        if (!t.isTarget(getClass().getName())) return;
        switch (t.minValue) {
            case -1:
                listAdapter.updateStats(t.label, t.count, t.maxValue);
                break;
            case 0://点赞 0
                listAdapter.onLiked(t.label, t.count);
                break;
            case 1://点击知道详情，阅读+1
                listAdapter.addReadNum(t.label, t.maxValue);
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // Unregistering balances the registration at the end of onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
