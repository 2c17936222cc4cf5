/*
 * Lists consumption records page by page. PayRecordRequest holds the paging state and fetches one
 * page at a time. onBack replaces the adapter data for the first page and appends every later
 * page, then reads hasNextPage to decide whether load-more stays enabled. On pull-to-refresh the
 * loading listener resets the page before requesting, so the next result counts as a first page
 * again.
 */
package mmine.ui.activity.pay;

import android.os.Bundle;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mmine.R;
import mmine.net.manager.pay.PayRecordRequest;
import mmine.ui.payrecord.PayRecordAdapter;
import modulebase.ui.base.BaseActivity;

/**
 * 消费记录
 */
public class MMinePayRecordActivity extends BaseActivity {
    private RefreshList refreshList;
    private PayRecordAdapter adapter;
    private PayRecordRequest recordRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_pay_record, true);
        refreshList = (RefreshList) findViewById(R.id.lv);

        setBarBack();
        setBarColor();
        setBarTvText(1, "消费记录");
        refreshList.setOnLoadingListener(new LoadingListener());
        refreshList.showFooter();
        adapter = new PayRecordAdapter();
        refreshList.setAdapter(adapter);
        recordRequest = new PayRecordRequest(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        recordRequest.request();
    }

    @Override
    public void onBack(int id, Object data, String error, String resultCode) {
        switch (id) {
            case 300:
                List temps = (List) data;
                if (recordRequest.isFirstPage()) {
                    adapter.setData(temps);
                } else {
                    adapter.addData(temps);
                }
                refreshList.setLoadMore(recordRequest.hasNextPage());
                // The empty view is requested only when the first page comes back with no rows; an
                // empty later page keeps the rows already shown.
                loadingSucceed(recordRequest.isFirstPage() && temps.size() == 0, true);
                break;
            default:
                loadingFailed();
                break;
        }
        // The footer is hidden after both success and failure, so it never stays visible after a
        // request ends.
        refreshList.dismissFooter();
        super.onBack(id, data, error, resultCode);
    }

    class LoadingListener implements com.list.library.listener.LoadingListener {

        @Override
        public void onLoading(boolean isRefresh) {
            // 刷新
            if (isRefresh) {
                // The reset must come before doRequest, or a refresh would fetch the next page and
                // onBack would append it instead of replacing the list.
                recordRequest.resetPage();
            }

            doRequest();
        }
    }
}
