/*
 * Shows a paged list of the user's check or inspection records. When "arg0" is "1", the title and
 * ExasRequest use check mode; any other value uses inspect mode. RefreshListener sets isRefresh,
 * and a pull resets the request's page. onBack case 500 uses isRefresh to decide whether to
 * replace or append. Tapping a row opens ExamineDetailsActivity with the record's id and type.
 */
package mhos.ui.activity.examine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.list.library.listener.LoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mhos.R;
import mhos.net.manager.exam.ExasRequest;
import mhos.net.res.exa.ExamDataRes;
import mhos.ui.exam.adapter.ExamRecordAdapter;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

/**
 * Description:我的检查检验
 */

public class ExasMeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private SwipeRefreshLayout refreshLayout;
    private RefreshList listView;
    private ExamRecordAdapter adapter;
    private ExasRequest request;
    /**
     * Starts true so the first load from initRequest replaces the adapter data instead of
     * appending.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_exas_me, true);
        setBarColor();
        setBarBack();
        if(TextUtils.equals("1",getStringExtra("arg0"))) {
            setBarTvText(1, "我的检查");
        }else{
            setBarTvText(1, "我的检验");
        }
        initViews();
        // Runs after initViews, because the response handler uses the adapter and list views.
        initRequest();
    }

    private void initRequest() {
        request = new ExasRequest(this);
        if(TextUtils.equals("1",getStringExtra("arg0"))) {
            request.setCheckMode();
        }else {
            request.setInspectMode();
        }
        doRequest();
    }

    @Override
    protected void doRequest() {
        request.request();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr);
        listView = (RefreshList) findViewById(R.id.lv);
        // The footer shows during the first load and is dismissed in onBack.
        listView.showFooter();

        //设置下拉刷新的颜色
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.mbaseHomophony1));
        // Pull-to-refresh and load-more both go through RefreshListener.
        listView.setOnLoadingListener(new RefreshListener());

        adapter = new ExamRecordAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBack(int connId, Object object, String tag, String code) {
        switch (connId) {
            case 500://检查检验记录
                List<ExamDataRes> list = (List<ExamDataRes>) object;
                // A first load or refresh replaces the adapter data. Load-more appends each page.
                if (isRefresh) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                // Load-more stays enabled only while the request reports another page.
                listView.setLoadMore(request.hasNextPage());
                // Tells loadingSucceed whether the combined list is empty after this page.
                boolean isCount = adapter.getCount() == 0;
                loadingSucceed(isCount, true);
                break;
            case 501://检查检验记录失败
                // A failed load only shows a toast; the list keeps its current data.
                ToastUtil.showToast(tag);
                break;
        }
        // Runs for every callback, success or failure, so the footer never stays visible.
        listView.dismissFooter();
        super.onBack(connId, object, tag, code);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ExamDataRes data = adapter.getItem(position);
        // The id goes in as "arg0" and the type as "arg1". ExamineDetailsActivity expects "CHECK"
        // or "INSPECT" to set its title and labels.
        ActivityLauncher.startActivity(ExamineDetailsActivity.class, new String[]{data.id, data.type});
    }

    class RefreshListener implements LoadingListener {

        @Override
        public void onLoading(boolean pullToRefresh) {
            // The mode is recorded before the request so the response knows whether to replace or
            // append.
            isRefresh = pullToRefresh;
            if (pullToRefresh) {
                // Only a pull goes back to the first page; load-more keeps the request's current
                // page state.
                request.resetPage();
            }
            doRequest();
        }

    }
}
