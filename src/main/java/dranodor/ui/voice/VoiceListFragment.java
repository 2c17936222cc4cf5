/*
 * Shows a keyword-filtered list of voice entries through a KnowledgeListAdapter, loaded page by
 * page by a KnowPresenter. The first load waits for onSelected; after that each onShow reloads.
 * Results come back through onBack, where code 300 carries the list and 301 a failure, and are set
 * or appended depending on whether the presenter is on its first page. Type 1 is a compact mode:
 * white background, no load-more and at most three entries. RangeItem events from EventBus update
 * counts on listed items in place.
 */
package dranodor.ui.voice;

import android.content.Context;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.list.library.listener.LoadingListener;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.page.ListBasePage;

import dranodor.R;
import dranodor.net.manager.know.KnowPresenter;
import dranodor.ui.knowledge.KnowledgeListAdapter;
import dranodor.ui.model.RangeItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceListFragment extends ListBasePage {
    private KnowPresenter presenter;
    private KnowledgeListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Set on the first onSelected; gates both the first request and later reloads in onShow.
     */
    private boolean loaded;
    private String keyword;
    private int type;

    /**
     * isRefresh is not passed on; both gestures make the same presenter request.
     */
    class RefreshListener implements LoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            presenter.request();
        }
    }

    public VoiceListFragment(Context context, int type, String keyword) {
        super(context, true);
        this.keyword = keyword;
        this.type = type;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_rc);
        recyclerView = (RecyclerView) findViewById(R.id.rc);
        // Type 1 gets a white list background; other types get the same fixed color that onShow
        // gives the root view.
        if (type == 1) {
            recyclerView.setBackgroundColor(Color.WHITE);
        } else {
            recyclerView.setBackgroundColor(-657931);
        }

        adapter = new KnowledgeListAdapter(type, app);
        adapter.setRecyclerView(recyclerView);
        // Type 1 never loads more; other types start with load-more on and later follow the
        // presenter's next-page flag.
        adapter.setLoadMoreEnabled(type != 1);
        adapter.setOnLoadingListener(new RefreshListener());
        recyclerView.setAdapter(adapter);

        presenter = new KnowPresenter(this);
        presenter.setKeyword(keyword);
        // Registered here and unregistered in onDestroy, so the RangeItem subscriber only receives
        // events after onInit has run.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onShow() {
        if (rootView != null) {
            rootView.setBackgroundColor(-657931);
        }
        // Before the first selection a show does not load; onSelected makes the first request.
        if (!loaded) {
            return;
        }
        doRequest();
    }

    @Override
    public void doRequest() {
        presenter.request();
    }

    @Override
    public void onSelected(int loadTag) {
        if (loaded) {
            return;
        }
        loaded = true;
        // A select that comes before the pager shows the page builds the page first.
        getView();
        // presenter is created in onInit; if getView did not build the page, there is nothing to
        // request with.
        if (null == presenter) {
            return;
        }
        doRequest();
    }

    @Override
    public void onBack(int id, Object result, String name, String extra) {
        switch (id) {
            case 301:
                loadingFailed();
                break;
            case 300:
                List dots = (List) result;
                adapter.onLoadingComplete();
                // A null result is treated as empty, so the empty page shows for it.
                if (dots == null) {
                    dots = new ArrayList<>();
                }
                // Example: type 1 with 5 results keeps only the first 3.
                if (type == 1 && dots.size() > 3) {
                    dots = dots.subList(0, 3);
                }
                if (presenter.isFirstPage()) {
                    adapter.setData(dots);
                } else {
                    adapter.addData(dots);
                }
                if (type != 1) {
                    adapter.setLoadMoreEnabled(presenter.isNextPage());
                }
                // Decided from the adapter's total after merging, so an empty later page does not
                // show the empty state while earlier items remain.
                showEmptyPageWithText(adapter.getItemCount() == 0, "暂无相关语音", false);
                break;
        }
        adapter.onLoadingComplete();
        super.onBack(id, result, name, extra);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RangeItem event) {
        // Only events whose target is this class's name are handled.
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        // minValue acts as an action code: 1 adds reads using maxValue, 0 applies a like count, -1
        // updates count and maxValue; other values are ignored.
        switch (event.minValue) {
            case 1:
                adapter.addReadNum(event.label, event.maxValue);
                break;
            case 0:
                adapter.onLiked(event.label, event.count);
                break;
            case -1:
                adapter.updateStats(event.label, event.count, event.maxValue);
                break;

        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
