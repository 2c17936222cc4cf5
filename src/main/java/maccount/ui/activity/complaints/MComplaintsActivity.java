/*
 * Shows a paged list of the user's complaints and suggestions, with pull-to-refresh and load-more,
 * and opens the submission screen from a button. initViews must run before doRequest, because it
 * creates the list task that doRequest uses. Replies arrive in onBack, which replaces or appends
 * the adapter's data depending on the task's page, then switches between the list and an empty
 * message. A PageState event posted on the EventBus and aimed at this class resets the task to its
 * first page and reloads, which is what the submission screen sends after a successful submit.
 */
package maccount.ui.activity.complaints;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.list.library.listener.LoadingListener;

import java.util.List;

import maccount.R;
import maccount.net.complaints.ComplaintsListTask;
import maccount.ui.choose.ComplaintsAdapter;
import maccount.ui.model.PageState;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 投诉举报
 */
public class MComplaintsActivity extends BaseActivity {

    /**
     * Holds the paging position; resetPage, nextPage and the first-page and next-page checks all
     * go through this one instance.
     */
    private ComplaintsListTask listRequest;
    private TextView complaintsButton, emptyText;
    private ComplaintsAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_complaints, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "投诉举报");
        initViews();
        doRequest();
        // Registered here and unregistered in onDestroy, so PageState events stop reaching the
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        listRequest.request();
    }


    private void initViews() {
        emptyText = findViewById(R.id.empty_tv);
        complaintsButton = findViewById(R.id.complaints_tv);

        complaintsButton.setOnClickListener(this);

        refreshLayout = findViewById(R.id.view_sl);
        recyclerView = findViewById(R.id.view_rv);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ComplaintsAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerView(recyclerView);
        adapter.setLoadMoreEnabled(true);
        adapter.setOnLoadingListener(new RefreshListener());
        adapter.setLoadMoreEnabled(true);
        setLayoutRefresh(refreshLayout);

        listRequest = new ComplaintsListTask(this);
    }

    @Override
    public void onBack(int what, Object object, String msg, String tag) {
        // The dialog is dismissed for every reply, including the reload that a PageState event
        // starts with dialogShow.
        dialogDismiss();
        switch (what) {
            case 300: {
                List list = (List) object;
                // The first page replaces the adapter's contents and later pages go through
                // addData; the emptiness check below uses the adapter's total count, so an empty
                // later page does not hide a non-empty list.
                if (!listRequest.isFirstPage()) {
                    adapter.addData(list);
                } else {
                    adapter.setData(list);
                }
                if (adapter.getItemCount() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                }
                // The task's hasNextPage decides whether the adapter keeps offering load-more
                // after this reply.
                adapter.setHasMore(listRequest.hasNextPage());
                loadingSucceed();
                break;
            }
            case 301: {
                loadingFailed();
                break;
            }
        }
        super.onBack(what, object, msg, tag);
        // onBack has no early return, so onLoadingComplete runs after every reply, including codes
        // not handled above, and ends the adapter's refresh or load-more state.
        adapter.onLoadingComplete();
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.complaints_tv) {
            ActivityLauncher.startActivity(MComplaintsAddActivity.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PageState state) {
        // Events aimed at other screens are ignored; the name compared is this runtime class's
        // full name.
        if (!state.isTarget(getClass().getName())) return;
        listRequest.resetPage();
        doRequest();
        dialogShow();
    }

    class RefreshListener implements LoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // Refresh returns the task to the first page; loading more moves it to the next page.
            if (isRefresh) listRequest.resetPage();
            else listRequest.nextPage();
            MComplaintsActivity.this.doRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
