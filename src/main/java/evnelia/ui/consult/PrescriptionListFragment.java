/*
 * Shows a paged list of continuation prescription records for one page type in a RefreshList. Data
 * comes from ContinuationListPresenter, whose results reach onBack as 126 for success or 125 for
 * failure. Tapping a row opens that record's detail page.
 */
package evnelia.ui.consult;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import evnelia.R;
import evnelia.net.manager.continuation.ContinuationListPresenter;
import evnelia.net.res.continuation.ContinuationsRes;
import evnelia.ui.continuation.adapter.ContinuationAdapter;
import evnelia.ui.activity.prescription.photo.PresDetailsActivity;

import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;

/**
 * @desc function:我的处方
 */
public class PrescriptionListFragment extends ListBasePage implements AdapterView.OnItemClickListener{
    private SwipeRefreshLayout refreshLayout;
    private RefreshList prescriptionList;
    private ContinuationAdapter adapter;
    private ContinuationListPresenter presenter;
    /**
     * Passed to the presenter on every load to choose which records are listed.
     */
    private int pageType;

    public PrescriptionListFragment(Context context,int pageType) {
        super(context, true);
        this.pageType = pageType;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.pager_prescription);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        prescriptionList = (RefreshList) findViewById(R.id.lv);
        // The footer shown at start is hidden in onBack once any result arrives.
        prescriptionList.showFooter();
        prescriptionList.setOnLoadingListener(new PageLoadingListener());
        adapter = new ContinuationAdapter((Activity)context);
        prescriptionList.setAdapter(adapter);
        prescriptionList.setOnItemClickListener(this); // 条目监听
        applyDefaultRefreshColors(refreshLayout);
        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        // The presenter is created on the first load and then reused, so its paging state carries
        // over between loads.
        if(presenter == null){
            presenter = new ContinuationListPresenter(this);
        }
        presenter.setType(pageType);
        presenter.request();
    }

    @Override
    public void onBack(int type,Object res, String tip, String response) {
        // If a swipe refresh was showing, stop it before this result is applied.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        switch(type){
            case 126: // 列表加载成功
                List<ContinuationsRes> list = (List<ContinuationsRes>)res;
                // Page one replaces the list and later pages append.
                if(presenter.isFirstPage()){
                    adapter.setData(list);
                }else {
                    adapter.addData(list);
                }
                prescriptionList.setLoadMore(presenter.hasNextPage());
                // The empty text appears only when the first page itself has no items; an empty
                // later page leaves the existing list showing.
                showEmptyPageWithText(presenter.isFirstPage() && list.size() == 0,"暂无处方信息",true);
                break;
            case 125: // 列表加载失败
                loadingFailed();
                break;
            default:
        }

        // Runs for every result type, so the footer and loading dialog close on success and
        // failure alike.
        prescriptionList.dismissFooter();
        dismissLoadingDialog();
        super.onBack(type,res, tip, response);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Opens details with the adapter item at the tapped position.
        ActivityLauncher.startActivity(PresDetailsActivity.class, adapter.getItem(position));
    }

    class PageLoadingListener implements  com.list.library.listener.LoadingListener{

        @Override
        public void onLoading(boolean refresh) {
            // A refresh resets to the first page first; otherwise loadData asks the presenter for
            // its next page.
            if (refresh) presenter.resetPage();
            loadData();
        }
    }
}
