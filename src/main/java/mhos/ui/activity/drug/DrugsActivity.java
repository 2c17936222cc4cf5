/*
 * Shows the drug catalogue as a paged list loaded through DrugRequest, and opens
 * DrugSearchActivity when the search bar is tapped. onCreate builds the list and sends the first
 * request. onBack replaces rows for the first page and appends later pages. The load-more listener
 * resets paging on an init load before requesting again.
 */
package mhos.ui.activity.drug;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.list.library.listener.LoadingListener;

import java.util.List;

import mhos.R;
import mhos.net.request.drug.DrugRequest;
import mhos.net.res.medication.DrugQueryRes;
import mhos.ui.drug.DrugSearchAdapter;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

/**
 * 功能: 药品列表
 */
public class DrugsActivity extends BaseActivity {
    private RecyclerView drugRc;
    private DrugSearchAdapter drugAdapter;
    private DrugRequest drugRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_drug, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "药品查询");
        initDrugViews();
        doRequest();
    }

    private void initDrugViews() {
        drugRc = (RecyclerView) findViewById(R.id.rc);
        drugRc.setLayoutManager(new LinearLayoutManager(this));
        drugAdapter = new DrugSearchAdapter();
        drugRc.setAdapter(drugAdapter);
        drugAdapter.setLoadMoreEnabled(true);
        drugAdapter.setRecyclerView(drugRc);
        drugAdapter.setLoadMoreEnabled(true);
        drugAdapter.setOnLoadingListener(new DrugsLoadMoreListener());
        findViewById(R.id.search_fl).setOnClickListener(this);
    }

    @Override
    protected void doRequest() {
        // Created lazily so onCreate and the load-more listener share one request and its page
        // state.
        if (drugRequest == null) {
            drugRequest = new DrugRequest(this);
        }
        drugRequest.request();
    }

    @Override
    public void onBack(int requestCode, Object object, String error, String type) {
        // Code 227 puts the screen in its failed state through loadingFailed; code 228 fills the
        // list and calls loadingSucceed.
        switch (requestCode) {
            case 227:
                loadingFailed();
                break;

            case 228:
                List<DrugQueryRes> list = (List<DrugQueryRes>) object;
                // A first-page result replaces all rows, so a reset refresh shows no stale rows;
                // later pages append.
                if (drugRequest.isFirstPage()) {
                    drugAdapter.setData(list);
                } else {
                    drugAdapter.addData(list);
                }
                drugAdapter.setHasMore(drugRequest.hasNextPage());
                loadingSucceed();
                break;
        }
        super.onBack(requestCode, object, error, type);
        // Runs after every response, so the adapter leaves its loading state whether the page
        // arrived or not.
        drugAdapter.onLoadingComplete();
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.search_fl) {
            ActivityLauncher.startActivity(DrugSearchActivity.class);
        }
    }

    /**
     * 功能: 加载更多监听器
     */
    class DrugsLoadMoreListener implements LoadingListener {
        @Override
        public void onLoading(boolean init) {
            // An init load resets paging, so the next response counts as the first page and
            // replaces the rows.
            if (init) {
                drugRequest.resetPage();
            }
            doRequest();
        }
    }
}
