/*
 * Shows one plate's article list inside the plates pager. onInit builds the RecyclerView and an
 * adapter with load-more and pull-to-refresh, then creates a list request scoped to plateId. The
 * first onSelected starts loading; after that, onShow reloads each time the page is shown. onBack
 * replaces the list on the first page and appends later pages, updates hasMore and shows an empty
 * message when nothing is left.
 */
package information.ui.fragment;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.app.module.information.R;
import com.list.library.listener.LoadingListener;

import information.net.api.InformationListRequest;
import information.net.res.InformationIntroRes;
import information.ui.adapter.HealthInformationAdapter;

import modulebase.ui.page.ListBasePage;

import java.util.List;

public class InformationPlateFragment extends ListBasePage {

    private String plateId;

    private RecyclerView recyclerView;
    private HealthInformationAdapter adapter;
    private InformationListRequest listRequest;
    /**
     * False until the page is first selected. It blocks repeat loads from onSelected and stops
     * onShow from loading tabs the user never opened.
     */
    private boolean loaded;

    public InformationPlateFragment(Context context, String plateId) {
        super(context, true);
        this.plateId = plateId;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_rc);

        recyclerView = (RecyclerView) findViewById(R.id.rc);
        // 0xfff5f5f5 is an opaque light grey in ARGB.
        recyclerView.setBackgroundColor(0xfff5f5f5);

        adapter = new HealthInformationAdapter(context);
        adapter.setRecyclerView(recyclerView);
        adapter.initLoadingView();
        adapter.setLoadMoreEnabled(true);
        adapter.initRecyclerView(context, 1);
        adapter.setCompact(true);
        // Pull-to-refresh and load-more both come back through RefreshListener.
        adapter.setOnLoadingListener(new RefreshListener());
        recyclerView.setAdapter(adapter);

        listRequest = new InformationListRequest(this);
        listRequest.setPlateId(plateId);
    }

    @Override
    public void onShow() {
        if (rootView != null) {
            rootView.setBackgroundColor(0xfff5f5f5);
        }

        // Before the first selection, showing the page only sets the background.
        if (!loaded) return;
        loadData();
    }

    @Override
    public void onSelected(int position) {
        // The activity may call this twice for the same tab, for example from showPlates and from
        // the page listener; only the first call loads.
        if (loaded) return;

        loaded = true;
        loadData();
    }

    @Override
    public void loadData() {
        getView();
        // listRequest is created in onInit; if it does not exist yet, there is nothing to send.
        if (listRequest == null) return;
        listRequest.request();
    }

    class RefreshListener implements LoadingListener {
        @Override
        public void onLoading(boolean pullRefresh) {
            // A pull refresh resets paging, so the reply counts as the first page and replaces the
            // list; load-more keeps the page and the reply is appended.
            if (pullRefresh) listRequest.resetPage();
            loadData();
        }
    }

    @Override
    public void onBack(int what, Object object, String error, String msg) {
        switch (what) {
            // 300 carries a page of articles; 301 is a failed load.
            case 300:
                List<InformationIntroRes> data = (List<InformationIntroRes>) object;
                // The request's own page state decides whether to replace or extend the adapter's
                // data.
                if (listRequest.isFirstPage()) {
                    adapter.setData(data);
                } else {
                    adapter.addData(data);
                }
                adapter.setHasMore(listRequest.hasNextPage());

                // The empty text is shown when the merged list has no items, not when a single
                // page is empty.
                showEmptyPageWithText(adapter.getDataCount() == 0, "暂无相关资讯", true);
                break;
            case 301:
                loadingFailed();
                break;
            default:
                break;
        }
        super.onBack(what, object, error, msg);
        // Runs after every reply, including failures and unknown codes, so the adapter always
        // leaves its loading state.
        adapter.onLoadingComplete();
    }
}
