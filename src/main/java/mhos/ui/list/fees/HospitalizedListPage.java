/*
 * Lists hospital stay records for a hospital and date range in a paged RecyclerView with swipe
 * refresh and load-more. onInit builds the views and calls loadData, which creates the
 * HospitalizedNet loader on first use and sends hosId, the dates and pageIndex. RefreshListener
 * resets the loader's page on a refresh and then loads again. onBack with code 82 replaces or
 * appends rows by page, and code 72 marks the load as failed. patId, patName and cardId are not
 * sent in the request; they are only handed to HospitalizedDayDetailsActivity when a row is
 * tapped.
 */
package mhos.ui.list.fees;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import mhos.R;
import mhos.net.req.cost.HospitalizedNet;
import mhos.net.res.hospitalized.Hzzyxx;
import mhos.ui.activity.hospitalized.HospitalizedDayDetailsActivity;
import mhos.ui.cost.HospitalizedCostAdapter;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;

import com.list.library.listener.OnItemClickListener;
import com.list.library.listener.LoadingListener;

/**
 * HospitalizedListPage 住院登记
 */
public class HospitalizedListPage extends ListBasePage {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private HospitalizedNet loader;
    private HospitalizedCostAdapter adapter;

    private String hosId, patId, beginDate, endDate, patName, cardId;
    private int pageIndex;

    public HospitalizedListPage(Context context, String hosId, String patId, String beginDate, String endDate, String patName, String cardId, int pageIndex) {
        super(context, true);
        this.hosId = hosId;
        this.patId = patId;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.patName = patName;
        this.cardId = cardId;
        this.pageIndex = pageIndex;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_rc_swipe);
        initViews();
        loadData();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_sl);
        recyclerView = (RecyclerView) findViewById(R.id.view_rv);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        adapter = new HospitalizedCostAdapter();

        recyclerView.setAdapter(adapter);

        adapter.setRecyclerView(recyclerView);
        adapter.setLoadMoreEnabled(true);
        adapter.setOnLoadingListener(new RefreshListener());

        adapter.setOnItemClickListener(new ItemClick());
        adapter.setRefreshLayout(refreshLayout);
    }

    @Override
    public void loadData() {
        // Lazy creation means resetPage in RefreshListener depends on the first loadData from
        // onInit having run.
        if (loader == null) {
            loader = new HospitalizedNet(this);
        }
        // pageIndex is a fixed constructor value sent on every request. The current page is
        // tracked inside the loader through resetPage, isFirstPage and hasNextPage.
        loader.setRequestParams(hosId, beginDate, endDate, pageIndex);
        loader.request();
    }

    @Override
    public void onBack(int what, Object result, String hint, String resultJson) {
        if (what == 82) {
            List<Hzzyxx> inpatient = (List<Hzzyxx>) result;
            // The first page replaces the rows and later pages append, so a refresh, which resets
            // the loader, drops the old list.
            if (loader.isFirstPage()) {
                adapter.setData(inpatient);
            } else {
                adapter.addData(inpatient);
            }
            adapter.setHasMore(loader.hasNextPage());
            // The empty state checks the adapter's total count, so an empty later page keeps
            // earlier rows visible.
            showEmptyState(adapter.getItemCount() == 0, R.drawable.medication_loagding_empty, "暂无住院记录", true);
        } else if (what == 72) {
            loadingFailed();
        }
        super.onBack(what, result, hint, resultJson);
        // Runs after every code, including failures, so the refresh and load-more indicators
        // always stop.
        adapter.onLoadingComplete();
    }

    private class ItemClick implements OnItemClickListener {
        @Override
        public void onItemClick(View parent, int position) {
            // Forwards the tapped stay along with the hospital, patient, date range, name and card
            // values this page was built with.
            ActivityLauncher.startActivity(HospitalizedDayDetailsActivity.class, (Hzzyxx) adapter.getItem(position), hosId, patId, beginDate, endDate, patName, cardId);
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
