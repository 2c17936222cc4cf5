/*
 * Shows one user's health records of a single type as a paged list with pull-to-refresh, and lets
 * the user delete a record or open its details. The type code and user id come from intent extras
 * "arg0" and "arg1", and the type picks both the list header layout and how the adapter draws
 * rows. One HealthListTask does both the paged query and the delete, and both answers arrive in
 * onBack: id 300 carries a page of records and id 1002 confirms a delete. A confirmed delete
 * removes the row locally and posts a RefreshEvent so the chart and detection screens reload.
 */
package mmine.ui.activity.health;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.list.library.adapter.list.BaseListAdapter;
import com.list.library.listener.LoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.io.Serializable;
import java.util.List;

import mmine.R;
import mmine.net.task.health.HealthListTask;
import mmine.net.res.health.HealthRes;
import mmine.ui.activity.record.MMineRecordsActivity;
import mmine.ui.adapter.health.HealthRecordAdapter;
import mmine.ui.event.RefreshEvent;
import mmine.ui.chart.HealthChartPage;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的记录列表
 */
public class MMineMyRecordListActivity extends BaseActivity implements BaseListAdapter.OnItemViewClickListener {

    /**
     * Shared by list queries and deletes; its page state (isFirstPage, hasNextPage, resetPage)
     * decides whether a result replaces or extends the list.
     */
    private HealthListTask request;
    private RefreshList recordList;
    private HealthRecordAdapter adapter;
    private int recordType;
    private String userId;
    /**
     * Set when a delete is clicked and read when answer 1002 arrives, so only the most recent
     * delete click's row is held.
     */
    private int pendingDeletePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_myrecord, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的记录");
        setupViews();
        doRequest();
    }

    private void setupViews() {
        // Integer.parseInt throws NumberFormatException if "arg0" is absent or not numeric; only
        // 3001 to 3004 map to a header layout below.
        recordType = Integer.parseInt(getStringExtra("arg0"));
        userId = getStringExtra("arg1");
        request = new HealthListTask(this);
        recordList = (RefreshList) findViewById(R.id.list);
        adapter = new HealthRecordAdapter(recordType);
        adapter.setOnItemViewClickListener(this);
        int headRes = 0;
        switch (recordType) {
            case 3001:
                headRes = R.layout.item_health_record_my_head_weight;
                break;
            case 3002:
                headRes = R.layout.item_health_record_my_head_press;

                break;
            case 3003:
                headRes = R.layout.item_health_record_my_head_sugar;

                break;
            case 3004:
                headRes = R.layout.item_health_record_my_head_temperature;

                break;
        }
        // The list is passed as parent only for layout params; attachToRoot is false because
        // addHeaderView attaches it.
        View view = LayoutInflater.from(this).inflate(headRes, recordList, false);
        recordList.addHeaderView(view);
        recordList.setAdapter(adapter);
        recordList.showFooter();
        setLayoutRefresh(recordList.getSwipeLayout());
        recordList.setOnLoadingListener(new RefreshLoadListener());
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        // queryList must set type and user before request() sends, since request() sends whatever
        // parameters the task currently holds.
        request.queryList(recordType, userId);
        request.request();
    }

    @Override
    public void onBack(int id, Object data, String code, String desc) {
        super.onBack(id, data, code, desc);
        switch (id) {
            case 1002:
                // Removes by the stored adapter index, so the local list matches the server
                // without a reload.
                adapter.getData().remove(pendingDeletePosition);
                adapter.notifyDataSetInvalidated();
                RefreshEvent event = new RefreshEvent();
                // Type 1 is the value the detection screens test before calling doRequest again.
                event.type = 1;
                event.setTargets(HealthChartPage.class, MMineRecordsActivity.class,
                        MMineWeightDetectionActivity.class, MMineGlucoseDetectionActivity.class, MMinePressureDetectionActivity.class, MMineBodyTemperatureActivity.class);
                EventBus.getDefault().post(event);
                break;
            case 300:
                List<HealthRes> datas = (List<HealthRes>) data;
                // A first page replaces the adapter data, for example right after resetPage on
                // pull-to-refresh; later pages are appended.
                if (request.isFirstPage()) {
                    adapter.setData(datas);
                } else {
                    adapter.addData(datas);
                }
                recordList.setLoadMore(request.hasNextPage());
                // The empty message applies only when the first page has zero items; an empty
                // later page just ends paging through hasNextPage.
                loadingSucceed(request.isFirstPage() && datas.size() == 0, "暂无记录", true);
                break;
            // Any other callback id, including failures, reports a load failure.
            default:
                loadingFailed();
                break;
        }
        // Runs after every callback so the loading footer never stays up.
        recordList.dismissFooter();
    }

    @Override
    public void onItemViewClick(int position, int id) {
        if (id == R.id.item_del) {
            pendingDeletePosition = position;
            Object res = adapter.getData().get(position);
            HealthRes params = (HealthRes) res;
            request.deleteRecord(params.id);
            request.request();
        } else {
            // Type 3004 rows open no detail page.
            if (recordType == 3004) return;
            Serializable result = (Serializable) adapter.getData().get(position);

            // The record goes as a Serializable and the type as a string, so the detail screen
            // gets the same type code.
            ActivityLauncher.startActivity(MMineMyRecordDetailsActivity.class, result, recordType + "");
        }
    }


    class RefreshLoadListener implements LoadingListener {

        @Override
        public void onLoading(boolean isRefresh) {
            if (isRefresh) {
                // Pull-to-refresh rewinds paging before requesting; load-more keeps the page so
                // the next page is appended.
                request.resetPage();
            }
            doRequest();
        }
    }
}
