/*
 * Shows a paged, pull-to-refresh list of queue entries for one department id, with a header row
 * that shows when the list last updated. onInit inflates the layout and builds the request,
 * adapter, header and loading listener in initViews, then sends the first request; loadData
 * depends on that order because it uses the request created in initViews. Results arrive in
 * onBack, which either replaces or appends rows depending on the request's page. Every callback,
 * successful or not, ends the adapter's loading state and rewrites the header time.
 */
package mhos.ui.queue2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.baseui.utile.time.DateUtil;
import com.list.library.listener.LoadingListener;

import java.util.Date;
import java.util.List;

import mhos.R;
import mhos.net.queues.QueuesCheckRequest;
import mhos.ui.queues.CheckQueuesAdapter;
import modulebase.ui.page.ListBasePage;

public class CheckQueuePage extends ListBasePage {
    /**
     * Sent as the request's org id on every load, including refreshes and later pages.
     */
    private String deptId;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CheckQueuesAdapter adapter;
    private TextView updateTimeView;
    private QueuesCheckRequest request;

    public CheckQueuePage(Context context, String deptid) {
        super(context, true);
        this.deptId = deptid;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_rc_swipe);
        initViews();
        loadData();
    }

    @Override
    public void loadData() {
        request.setOrgid(deptId);
        request.request();
    }

    private void initViews(){
        request = new QueuesCheckRequest(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_sl);
        recyclerView = (RecyclerView) findViewById(R.id.view_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CheckQueuesAdapter();
        // Building the header is also what assigns updateTimeView, which onBack writes on every
        // callback.
        adapter.addHeaderView(createQueueHead());
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerView(recyclerView);
        adapter.setRefreshLayout(refreshLayout);
        applyDefaultRefreshColors(refreshLayout);

        adapter.setOnLoadingListener(new CheckQueueRefreshListener());
    }

    private View createQueueHead(){
        View view = LayoutInflater.from(context).inflate(R.layout.hos_item_check_queues_head, recyclerView, false);
        updateTimeView = (TextView) view.findViewById(R.id.update_time_tv);
        return view;
    }


    @Override
    public void onBack(int requestCode, Object t, String error, String msg) {
        switch (requestCode){
            case 222:
                List list = (List) t;
                // Past the first page the rows are appended for load-more; on the first page they
                // replace the list, so a refresh drops the old rows.
                if(!request.isFirstPage())
                    adapter.addData(list);
                else
                    adapter.setData(list);
                dismissLoadingDialog();
                // Footer rows from the request are added after the page's rows, so they stay at
                // the end of the list.
                adapter.addData(request.getFooterData());
                showEmptyPageWithText(adapter.getDataCount() == 0, "\u6682\u65e0\u76f8\u5173\u53eb\u53f7", true);
                break;
            case 232:
                loadingFailed();
                break;
        }
        // These lines run for every request code, including codes the switch ignores, so the
        // loading indicator is always released. The header shows the device time of the last
        // response, not of the last successful one.
        super.onBack(requestCode, t, error, msg);
        adapter.onLoadingComplete();
        updateTimeView.setText("\u66f4\u65b0\u65f6\u95f4\uff1a"+ DateUtil.format(new Date(), DateUtil.TIME_FORMAT));
    }

    class CheckQueueRefreshListener implements LoadingListener {

        @Override
        public void onLoading(boolean isRefresh) {
            // A pull-down refresh resets paging so the next onBack takes the replace branch; a
            // load-more keeps the current page and appends.
            if(isRefresh)
                request.resetPage();
            loadData();
        }
    }
}
