/*
 * Searches expert answers as the user types. Each non-empty change sets the keyword and starts a
 * search in KnowSearchManager, and clearing the box empties the list. Results return through
 * onBack, while pull refresh and load-more go through SearchRefreshListener to doRequest. Like,
 * read and stats updates from the detail screen arrive as RangeItem events, and list playback
 * stops on pause.
 */
package dranodor.ui.activity.know;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.baseui.activity.BaseUiActivity;
import com.list.library.listener.LoadingListener;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.ModuleBaseActivity;

import dranodor.R;
import dranodor.net.manager.know.KnowSearchManager;
import dranodor.ui.knowledge.KnowledgeListAdapter;
import dranodor.ui.model.RangeItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MDocKnowSearchActivity extends ModuleBaseActivity implements View.OnClickListener {

    private RecyclerView resultList;
    private TextView emptyTv;
    private EditText keywordEt;
    private SwipeRefreshLayout refreshLayout;

    private KnowledgeListAdapter resultAdapter;
    private KnowSearchManager searchManager;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mdoc_search);

        resultList = (RecyclerView) findViewById(R.id.doc_list_rv);
        emptyTv = (TextView) findViewById(R.id.doc_search_empty_tv);
        findViewById(R.id.bar_right_tv).setOnClickListener(this);
        keywordEt = (EditText) findViewById(R.id.compile_et);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        findViewById(R.id.del_history_iv).setOnClickListener(this);

        // The adapter is built with mode 4 and bound to the swipe layout for pull refresh, with
        // load-more enabled.
        resultAdapter = new KnowledgeListAdapter(4, application);
        resultAdapter.setRecyclerView(resultList);
        resultAdapter.initRecyclerView(this,1);
        resultList.setAdapter(resultAdapter);
        resultAdapter.setLoadMoreEnabled(true);
        resultAdapter.setRefreshLayout(refreshLayout);
        setLayoutRefresh(refreshLayout);

        resultAdapter.setOnLoadingListener(new SearchRefreshListener());
        resultAdapter.setLoadMoreEnabled(true);

        searchManager = new KnowSearchManager(this);

        keywordEt.addTextChangedListener(new BaseUiActivity.BaseSearchBar());

        emptyTv.setVisibility(View.GONE);// 默认也是要隐藏的
        keywordEt.setHint("搜索音频、医生");
        // Message 1 reaches handleMessage after 300 ms and opens the keyboard on the input.
        getHandler().sendEmptyMessageDelayed(1, 300);
        EventBus.getDefault().register(this);
    }

    /**
     * 输入框发生改变调用这个方法
     */
    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        String keyword = s.toString();
        // Clearing the box empties the results at once; responses that arrive afterwards are
        // dropped in onBack.
        if (TextUtils.isEmpty(keyword)) {
            emptyTv.setVisibility(View.GONE);
            resultAdapter.setData(new ArrayList());
            return;
        }

        searchManager.setKeyword(keyword);
        searchManager.search(keyword);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (resultAdapter == null)
            return;
        // Any audio playing from the list stops when the screen is paused.
        resultAdapter.stopPlayback();
    }

    @Override
    protected void doRequest() {
        // Requests whatever page the manager currently points at; load-more advances it first.
        searchManager.load();
    }

    @Override
    public void onBack(int action, Object object, String msg, String result) {
        // A response arriving after the box was cleared is not shown.
        if (action == 3 && !TextUtils.isEmpty(keywordEt.getText())) {
            List ts = (List) object;
            // An empty result shows the no-result text only on a refresh. An empty later page
            // leaves the current rows in place.
            if (ts == null || ts.size() == 0) {
                if (searchManager.isRefresh()) {
                    emptyTv.setText("暂未搜索到相关结果");
                    emptyTv.setVisibility(View.VISIBLE);
                    resultAdapter.setData(new ArrayList());
                }
            } else {
                if (searchManager.isRefresh()){
                    resultAdapter.setData(ts);
                } else {
                    resultAdapter.setData(ts);
                }

                emptyTv.setVisibility(View.GONE);
                // The adapter ends up showing the manager's accumulated list, so load-more pages
                // appear after the earlier ones.
                resultAdapter.setData(searchManager.getList());
            }
        }
        // The loading indicator is ended for every action, including dropped or failed responses.
        resultAdapter.onLoadingComplete();
        super.onBack(action, object, "", "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.del_history_iv) {
            // Emptying the text resets the search through the text-change path.
            keywordEt.setText("");
        } else if (id == R.id.bar_right_tv) {
            finish();
        }
    }

    // 延迟弹出输入法
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        setInputMethod(true, keywordEt);
    }

    /**
     * 列表点赞返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RangeItem t) {
        // Handles events whose targets include this class name. -1 syncs the likes and reads for
        // the item whose id is in label, 0 applies a like count and 1 applies a read count.
        if (!t.isTarget(getClass().getName())) return;
        switch (t.minValue) {
            case -1:
                resultAdapter.updateStats(t.label, t.count, t.maxValue);
                break;
            case 0://点赞 0
                resultAdapter.onLiked(t.label, t.count);
                break;
            case 1://点击知道详情，阅读+1
                resultAdapter.addReadNum(t.label, t.maxValue);
                break;
        }
    }

    class SearchRefreshListener implements LoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // Load-more advances the page first; a pull refresh requests the first page again.
            if (!isRefresh) searchManager.loadMore();
            doRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
