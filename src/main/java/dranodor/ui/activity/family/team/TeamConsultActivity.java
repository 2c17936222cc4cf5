/*
 * Lists the user's team consultations in pages. Each reply either replaces the list, when it is
 * the first page, or appends to it. A pull-to-refresh or a load-more from the adapter's loading
 * listener fetches again through the one list manager, which keeps the page position.
 */
package dranodor.ui.activity.family.team;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.list.library.listener.LoadingListener;

import java.util.List;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.team.call.TeamConsultList;
import dranodor.ui.family.team.TeamConsultAdapter;

/**
 * description：我的咨询记录
 */
public class TeamConsultActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TeamConsultAdapter adapter;
    private TeamConsultList consultManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_rc_swipe, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "团队咨询");
        initViews();
        doRequest();
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.view_sl);
        recyclerView = findViewById(R.id.view_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new TeamConsultAdapter(this);
        recyclerView.setAdapter(adapter);

        setLayoutRefresh(refreshLayout);
        adapter.setCompact(true);
        adapter.setRecyclerView(recyclerView);
        adapter.setOnLoadingListener(new RefreshListener());
    }

    @Override
    protected void doRequest() {
        if (consultManager == null) {
            consultManager = new TeamConsultList(this);
        }
        // The manager is reused, so this call fetches whichever page it currently points at; the
        // call from onCreate starts the list.
        consultManager.request();
    }

    @Override
    public void onBack(int requestCode, Object result, String code, String destroy) {
        switch (requestCode) {
            // 301 is the failure reply, and its code text is shown as a toast.
            case 301:
                ToastUtil.showToast(code);
                loadingFailed();
                break;
            case 300:
                List patRegDocList = (List) result;
                if (!consultManager.isFirstPage()) {
                    adapter.addData(patRegDocList);
                } else {
                    adapter.setData(patRegDocList);
                }
                adapter.setTotalCount(consultManager.getTotalCount());
                // Passes whether the adapter is still empty after the reply, together with the
                // message shown in that case.
                loadingSucceed(adapter.getDataCount() == 0, "暂无相关咨询", false);
                break;
        }
        // Runs for every code, failures included, so the adapter's loading state also ends after a
        // failed request.
        adapter.onLoadingComplete();
        super.onBack(requestCode, result, code, destroy);
    }

    class RefreshListener implements LoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // A refresh starts again from the first page, so onBack replaces the list; a load-more
            // requests the page after the last reply, which onBack appends.
            if (isRefresh) {
                consultManager.resetPage();
            }
            consultManager.request();
        }
    }

}
