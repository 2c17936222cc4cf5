/*
 * Shows a paged list of team service appointment orders for the contract passed in the "bean"
 * extra, with pull-to-refresh and load-more. onCreate reads the extra, builds the list, registers
 * on EventBus and fetches page one. All network results return through onBack, keyed by request
 * type codes. A row action stores the tapped order in selectedOrder, which the cancel dialogs and
 * the evaluation launch then read, while EventBus FormItem events update single rows or reload the
 * list.
 */
package dranodor.ui.activity.family.team;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.team.call.TeamOrderCancel;
import dranodor.net.manager.team.call.TeamServiceOrderList;
import dranodor.net.res.article.PatContract;
import dranodor.net.res.family.team.TeamServiceOrderRes;
import dranodor.ui.family.team.TeamOrderAdapter;
import dranodor.ui.model.form.FormItem;
import dranodor.ui.share2.CancelReasonDialog;

import com.list.library.listener.LoadingListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamOrdersActivity extends BaseActivity {

    /**
     * The two cancel dialogs and the cancel request are created lazily on first use and then
     * reused.
     */
    private CancelReasonDialog cancelReasonDialog;
    private TeamOrderCancel cancelRequest;
    private ConfirmDialog cancelDialog;

    private TeamOrderAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyText;
    private RecyclerView recyclerView;
    private TeamServiceOrderList orderRequest;

    private PatContract contract;
    /**
     * Set in ActionListener.onAction before any dialog opens. onDialogBack and CancelCallback read
     * its id, so they depend on a row action having run first.
     */
    private TeamServiceOrderRes selectedOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_team_order, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "预约记录");
        // This must run before initViews, because the adapter is constructed with the contract.
        loadBean();
        initViews();
        doRequest();
    }

    private void loadBean() {
        contract = (PatContract) getObjectExtra("bean");
    }

    private void initViews() {
        emptyText = (TextView) findViewById(R.id.empty_tv);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_sl);
        recyclerView = (RecyclerView) findViewById(R.id.view_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeamOrderAdapter(contract);
        recyclerView.setAdapter(adapter);
        setLayoutRefresh(refreshLayout);
        adapter.setRecyclerView(recyclerView);
        adapter.setRefreshLayout(refreshLayout);
        adapter.setLoadMoreEnabled(true);
        adapter.setOnLoadingListener(new RefreshListener());
        adapter.setListener(new ActionListener());
        // Paired with the unregister in onDestroy so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDialogBack(int i, int j, String... param) {
        // Only a callback with j equal to 1 cancels. This confirm-dialog path sends an empty
        // reason for the selected order.
        if (j == 1)
            cancelOrder("", selectedOrder.id);
    }

    private void openDetail() {
        ActivityLauncher.startActivity(TeamConDetActivity.class, contract);
    }

    private void openEvaluate() {
        // The evaluation screen is resolved by name through the application and receives "2" plus
        // the selected order id as a string array.
        ActivityLauncher.startActivity(application.getActivityClass("BriroLinEvaluateActivity"), new String[]{"2", selectedOrder.id});
    }

    //取消预约
    private void cancelOrder(String reason, String appointId) {
        if (cancelRequest == null) cancelRequest = new TeamOrderCancel(this);
        // setCancelInfo overwrites the reused request's previous reason and id before each send.
        cancelRequest.setCancelInfo(reason, appointId);
        cancelRequest.request();
        // The progress dialog stays up until a later onBack dismisses it.
        dialogShow();
    }

    @Override
    protected void doRequest() {
        if (orderRequest == null) orderRequest = new TeamServiceOrderList(this);
        // Resetting makes isFirstPage true when the response arrives, so a reload replaces the
        // list instead of appending to it.
        orderRequest.resetPage();
        orderRequest.request();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBack(int requestType, Object data, String msg, String json) {
        switch (requestType) {
            case 300:
                dialogDismiss();
                List<TeamServiceOrderRes> list = (List) data;
                // The first page replaces the adapter data, and later pages append. For example,
                // page one with 10 items followed by page two with 5 items gives 15 rows.
                if (orderRequest.isFirstPage())
                    adapter.setData(list);
                else adapter.addData(list);
                // With no rows, the refresh layout is hidden and the empty text takes its place.
                if (adapter.getItemCount() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    emptyText.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                // hasNextPage decides whether load-more keeps firing.
                adapter.setHasMore(orderRequest.hasNextPage());
                loadingSucceed(adapter.getDataCount() == 0, "暂无预约记录", false);
                break;
            case 301:
                ToastUtil.showToast(msg);
                loadingFailed();
                dialogDismiss();
                break;
            // This case only triggers a fresh page-one fetch. The progress dialog is dismissed
            // when that fetch's 300 response arrives.
            case 1897:
                doRequest();
                break;
            case 1898:
                ToastUtil.showToast(msg);
                dialogDismiss();
                break;
        }
        // Runs for every request type, including unmatched ones, so the refresh and load-more
        // indicators always stop.
        adapter.onLoadingComplete();
        super.onBack(requestType, data, msg, json);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FormItem item) {
        // Ignores events addressed to other screens.
        if (!item.isTarget(getClass().getName())) return;
        // Type 2 passes the answer to adapter.cancelOrder, type 3 to commentOrder, and type 5
        // reloads from page one. Any other type is ignored.
        if (item.type == 2)
            adapter.cancelOrder(item.answer);
        else if (item.type == 3)
            adapter.commentOrder(item.answer);
        else if (item.type == 5)
            doRequest();
    }

    class RefreshListener implements LoadingListener {

        @Override
        public void onLoading(boolean isRefresh) {
            // A pull-to-refresh starts from page one. A load-more request keeps the current paging
            // state.
            if (isRefresh)
                orderRequest.resetPage();
            orderRequest.request();
        }
    }

    //取消理由回调
    private class CancelCallback implements CancelReasonDialog.InputCallback {

        @Override
        public void onConfirm(String reason) {
            // Cancels using the reason typed into the dialog.
            cancelOrder(reason, selectedOrder.id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    class ActionListener implements TeamOrderAdapter.OnOrderActionListener {

        @Override
        public void onAction(int actionId, int position) {
            // Stored before the switch so this action and any later dialog callback use the same
            // row.
            selectedOrder = adapter.getItem(position);
            switch (actionId) {
                case 1:
                    // Orders in WAIT_SERVE ask for a cancel reason. Any other status gets a plain
                    // confirmation, which cancels through onDialogBack with an empty reason.
                    if ("WAIT_SERVE".equals(selectedOrder.serveStatus)) {
                        if (cancelReasonDialog == null) {
                            cancelReasonDialog = new CancelReasonDialog(TeamOrdersActivity.this);
                            cancelReasonDialog.setBackListener(new CancelCallback());
                        }
                        cancelReasonDialog.show();
                    } else {
                        // Built once, but its texts, colors and listener are reapplied on every
                        // show.
                        if (cancelDialog == null)
                            cancelDialog = new ConfirmDialog(TeamOrdersActivity.this);
                        cancelDialog.setButtons("确定取消", "我在想想");
                        cancelDialog.setMessage("取消预约后无法撤销，是否确定取消");
                        cancelDialog.setTitle("取消预约");
                        cancelDialog.setMsgGravity(Gravity.CENTER);
                        cancelDialog.setButtonColors(0xff999999, 0xffff4859);
                        cancelDialog.setOnDialogBackListener(TeamOrdersActivity.this);
                        cancelDialog.show();
                    }
                    break;
                // Action 3 opens the contract detail, passing the contract rather than the
                // selected order. Action 2 opens the evaluation for the selected order.
                case 3:
                    openDetail();
                    break;
                case 2:
                    openEvaluate();
                    break;
            }
        }
    }
}
