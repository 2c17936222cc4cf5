/*
 * Lists outpatient fee records for one patient and hospital in a paged RecyclerView with swipe
 * refresh and load-more. onInit builds the views and then calls loadData, which creates the
 * OutpatientNet loader on first use and sends the fixed query fields. Each later pull or scroll
 * goes through RefreshListener, which resets the loader's page on a refresh before loading again.
 * onBack replaces or appends rows depending on whether the loader is on its first page, and
 * tapping a row opens CostOutDetailsActivity.
 */
package mhos.ui.list.fees;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import mhos.R;
import mhos.net.req.cost.OutpatientNet;
import mhos.net.res.cost.ConstOutpatientRes;
import mhos.ui.activity.cost.CostOutDetailsActivity;
import mhos.ui.cost.OutpatientAdapter;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;

import com.list.library.listener.OnItemClickListener;
import com.list.library.listener.LoadingListener;

/**
 * 门诊费用列表
 */
public class CostOutpatientListPage extends ListBasePage {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private OutpatientNet loader;
    private OutpatientAdapter adapter;

    private String hosId, patId, beginDate, endDate;
    private int visitType;

    public CostOutpatientListPage(Context context, String hosId, String patId, String beginDate, String endDate, int visitType) {
        super(context, true);
        this.hosId = hosId;
        this.patId = patId;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.visitType = visitType;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.hos_page_cost_outpatient);
        initViews();
        loadData();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_sl);
        recyclerView = (RecyclerView) findViewById(R.id.view_rv);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);

        adapter = new OutpatientAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setRecyclerView(recyclerView);
        adapter.setLoadMoreEnabled(true);
        adapter.setOnLoadingListener(new RefreshListener());

        adapter.setOnItemClickListener(new ItemClick());
        adapter.setRefreshLayout(refreshLayout);
    }

    @Override
    public void loadData() {
        // The loader is created lazily here, so RefreshListener's resetPage relies on onInit's
        // first loadData having already run.
        if (loader == null) {
            loader = new OutpatientNet(this);
        }
        loader.setRequestParams(hosId, patId, beginDate, endDate, visitType);
        loader.request();
    }

    @Override
    public void onBack(int what, Object result, String hint, String resultJson) {
        // 2282 is the success code. The first page replaces the list and later pages append; e.g.
        // a refresh resets the loader, isFirstPage becomes true, and the old rows are dropped.
        if (what == 2282) {
            List<ConstOutpatientRes> outpatient = (List<ConstOutpatientRes>) result;
            if (loader.isFirstPage()) {
                adapter.setData(outpatient);
            } else {
                adapter.addData(outpatient);
            }
            adapter.setHasMore(loader.hasNextPage());
            // Emptiness is judged on the whole adapter rather than this page, so an empty later
            // page leaves earlier rows showing.
            showEmptyState(adapter.getItemCount() == 0, R.drawable.medication_loagding_empty, "暂无费用信息", true);
        } else if (what == 2272) {
            loadingFailed();
        }
        super.onBack(what, result, hint, resultJson);
        // Called for every code, failures included, so the refresh and load-more indicators end
        // after each request.
        adapter.onLoadingComplete();
    }

    private class ItemClick implements OnItemClickListener {
        @Override
        public void onItemClick(View parent, int position) {
            // The detail screen receives the tapped item followed by hosId and patId.
            ActivityLauncher.startActivity(CostOutDetailsActivity.class, (ConstOutpatientRes) adapter.getItem(position), hosId,patId);
        }
    }


    class RefreshListener implements LoadingListener {
        @Override
        public void onLoading(boolean isReset) {
            if (isReset) {
                loader.resetPage();
            }
            loadData();
        }
    }
}
