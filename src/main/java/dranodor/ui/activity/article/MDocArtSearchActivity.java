/*
 * Searches articles with one keyword that is matched against both article title and doctor name,
 * re-querying as the text changes. Each non-empty change restarts paging and sends a new request,
 * while an empty box clears the list without any request. Results arrive in onBack, where the
 * box's current text, the page and the list size decide whether to show results or the empty
 * message, or to stop paging. A delayed message shortly after launch opens the keyboard on the
 * search field.
 */
package dranodor.ui.activity.article;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.ModuleBaseActivity;

import com.library.baseui.activity.BaseUiActivity;
import com.list.library.listener.LoadingListener;

import dranodor.R;
import dranodor.net.manager.article.ArticleListManager;
import dranodor.net.res.article.DocArticleRes;
import dranodor.ui.doctor.article.ArticleListAdapter;

/**
 * Handles clicks itself for the close control and the clear-text control.
 */
public class MDocArtSearchActivity extends ModuleBaseActivity implements View.OnClickListener {
    private ArticleListManager searchManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_search);
        resultRv = (RecyclerView) findViewById(R.id.doc_list_rv);
        emptyTv = (TextView) findViewById(R.id.doc_search_empty_tv);
        findViewById(R.id.bar_right_tv).setOnClickListener(this);
        findViewById(R.id.del_history_iv).setOnClickListener(this);
        searchEt = (EditText) findViewById(R.id.compile_et);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);

        resultRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ArticleListAdapter(this);
        resultRv.setAdapter(adapter);
        adapter.setRecyclerView(resultRv);
        adapter.setLoadMoreEnabled(true);
        // Both the adapter and the activity get the swipe layout, so pull-to-refresh reaches
        // RefreshListener.
        adapter.setRefreshLayout(refreshLayout);
        setLayoutRefresh(refreshLayout);
        adapter.setOnLoadingListener(new RefreshListener());

        adapter.setLoadMoreEnabled(true);

        searchManager = new ArticleListManager(this);


        searchEt.addTextChangedListener(new BaseUiActivity.BaseSearchBar());
        emptyTv.setVisibility(View.GONE);
        searchEt.setHint("搜索文章、医生");
        // Message 1 reaches handleMessage after 300 ms, which then opens the input method on
        // searchEt.
        getHandler().sendEmptyMessageDelayed(1, 300);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bar_right_tv) {
            finish();
        } else if (v.getId() == R.id.del_history_iv) {
            searchEt.setText("");
        }
    }

    //列表刷新监听
    class RefreshListener implements LoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // On a refresh, paging restarts so the next request fetches the first page again;
            // otherwise it fetches the next page.
            if (isRefresh) {
                searchManager.resetPage();
            }
            doRequest();
        }
    }

    /*向页面中导入组件*/
    private RecyclerView resultRv;
    private TextView emptyTv;
    private EditText searchEt;
    private SwipeRefreshLayout refreshLayout;
    private ArticleListAdapter adapter;

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        String keyword = s.toString();
        // An empty keyword hides the empty message and clears the list but sends no request; a
        // reply still in flight is then ignored by onBack because the box is empty.
        if (TextUtils.isEmpty(keyword)) {
            emptyTv.setVisibility(View.GONE);
            adapter.setData(new ArrayList());
            return;
        }

        // The same keyword is set as both the title filter and the doctor-name filter.
        searchManager.setTitle(keyword);
        searchManager.setDocName(keyword);
        // Each new keyword starts at the first page, so its response replaces the current list
        // rather than extending it.
        searchManager.resetPage();
        doRequest();
    }

    @Override
    protected void doRequest() {
        searchManager.request();
    }

    @Override
    public void onBack(int id, Object result, String bCode, String method) {
        if (id == 705) {
            List<DocArticleRes> list = (List<DocArticleRes>) result;
            // A null or empty first page counts as no results; an empty later page ends paging.
            if (TextUtils.isEmpty(searchEt.getText())) {
                // The search box has been cleared, so the response is not shown.
            } else if ((list == null || list.size() == 0) && !searchManager.isFirstPage()) {
                adapter.setHasMore(false);
            } else if (list == null || list.size() == 0) {
                //渲染为空页面
                emptyTv.setText("暂未搜索到相关结果");
                emptyTv.setVisibility(View.VISIBLE);
                adapter.setData(new ArrayList());
            } else {
                // A first page replaces the list and later pages are appended; hasNextPage then
                // decides whether load-more continues.
                if (searchManager.isFirstPage()) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                emptyTv.setVisibility(View.GONE);
                adapter.setHasMore(searchManager.hasNextPage());
            }
        }
        // Ends the loading indicator for every response, including the ones ignored above.
        adapter.onLoadingComplete();
        super.onBack(id, result, "", "");
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Runs for the delayed message sent in onCreate and opens the keyboard on the search
        // field.
        setInputMethod(true, searchEt);
    }


}
