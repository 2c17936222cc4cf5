/*
 * Shows a paged, pull-to-refresh queue list for one department id, with a header that carries the
 * last update time. onInit lays out the page, creates the request, adapter and header in
 * initViews, and then loads at once; loadData needs the request that initViews creates. onBack
 * treats code 20122 as a list result, replacing rows on the request's first page and appending
 * them on later pages, and treats 20132 as a failure. Whatever the code, it then finishes the
 * adapter's loading state and stamps the header with the current time.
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
import mhos.net.queues.QueuesBloodRequest;
import mhos.ui.queues.BloodQueuesAdapter;
import modulebase.ui.page.ListBasePage;

public class DeptQueuePage extends ListBasePage {
    /**
     * Set once in the constructor and passed to the request as its org id on each load.
     */
    private String deptId;
    private SwipeRefreshLayout refreshLayout;
    private TextView updateTimeView;
    private RecyclerView recyclerView;
    private BloodQueuesAdapter adapter;
    private QueuesBloodRequest request;


    public DeptQueuePage(Context context, String deptid) {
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
        request = new QueuesBloodRequest(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_sl);
        recyclerView = (RecyclerView) findViewById(R.id.view_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BloodQueuesAdapter();
        // Inflating the header also captures updateTimeView, which every onBack call writes to.
        adapter.addHeaderView(createQueueHead());
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerView(recyclerView);
        adapter.setRefreshLayout(refreshLayout);
        applyDefaultRefreshColors(refreshLayout);

        adapter.setOnLoadingListener(new QueueRefreshListener());
    }

    private View createQueueHead(){
        View view = LayoutInflater.from(context).inflate(R.layout.hos_item_bloos_queues_head, recyclerView, false);
        updateTimeView = (TextView) view.findViewById(R.id.update_time_tv);
        return view;
    }

    @Override
    public void onBack(int requestCode, Object t, String error, String msg) {
        switch (requestCode){
            case 20122:
                List list = (List) t;
                // On a later page the rows are appended; on the first page, which a refresh resets
                // to, they replace what is shown.
                if(!request.isFirstPage())
                    adapter.addData(list);
                else
                    adapter.setData(list);
                dismissLoadingDialog();
                // Footer rows from the request follow the page rows. The empty page appears only
                // when the adapter holds no data after this.
                adapter.addData(request.getFooterData());
                showEmptyPageWithText(adapter.getDataCount() == 0, "\u6682\u65e0\u76f8\u5173\u53eb\u53f7", true);
                break;
            case 20132:
                loadingFailed();
                break;
        }
        // Runs after the switch for any code, so the loading indicator ends and the time label
        // updates even on failure or on an unhandled code.
        super.onBack(requestCode, t, error, msg);
        adapter.onLoadingComplete();
        updateTimeView.setText("\u66f4\u65b0\u65f6\u95f4\uff1a"+ DateUtil.format(new Date(), DateUtil.TIME_FORMAT));
    }

    class QueueRefreshListener implements LoadingListener{

        @Override
        public void onLoading(boolean isRefresh) {
            // Only a pull-down refresh resets to the first page; a load-more call reuses the
            // request's current page.
            if(isRefresh)
                request.resetPage();
            loadData();
        }
    }
}
