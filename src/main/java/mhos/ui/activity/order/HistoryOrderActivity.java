/*
 * Pages through the current user's registration orders and handles per-order actions: pay, cancel,
 * book again, take a number, go to inpatient query, and apply for or view an electronic invoice.
 * Network tasks report to onBack by integer code. Row actions come from the adapter through
 * handleItemAction, which stores selectedOrder for the callbacks and dialog confirmations that
 * follow. actionType records which confirm dialog is open, so onDialogBack knows whether to cancel
 * or to issue an invoice. BookingArgs events from other screens update rows in place, and a
 * Handler ticks the adapter's countdown once a second.
 */
package mhos.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.library.baseui.utile.other.MoneyUtil;
import com.list.library.listener.LoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.order.OrderCancelTask;
import mhos.net.order.OrderNumberTask;
import mhos.net.order.OrderTakeTask;
import mhos.net.res.registered.GhBespeakList;
import mhos.ui.activity.pay.HosPayRegistrationActivity;
import mhos.ui.activity.registered.HosRegisterDeptActivity;
import mhos.ui.activity.registered.HosRegisterDocActivity;
import mhos.ui.activity.registered.HospitalDocsDayActivity;
import mhos.ui.adapter.order.OrderListAdapter;
import mhos.ui.bean.PayRegistrationData;
import mhos.ui.event.BookingArgs;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import lorrizo.net.invoice.InvoicePreviewTask;
import lorrizo.net.invoice.InvoiceSubmitTask;
import lorrizo.net.res.invoice.PreviewInvoiceRes;
import lorrizo.ui.activity.invoice.PreviewInvoiceActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private RefreshList refreshList;
    private OrderListAdapter adapter;//现在和历史预约记录adapter
    protected OrderNumberTask presenter;//记录
    private InvoicePreviewTask invoicePresenter;//查看电子发票
    private InvoiceSubmitTask invoiceSubmitPresenter;//确认申请开具电子发票
    private int actionType;////1取消预约 ；2开具电子发票
    /**
     * Set on every row action and read later in onBack codes 189, 1328 and 11 and in onDialogBack,
     * so it always refers to the last row acted on.
     */
    private GhBespeakList selectedOrder;
    private ConfirmDialog dialog;
    private ConfirmDialog invoiceDialog;
    private OrderTakeTask orderPresenter;
    private OrderCancelTask cancelPresenter;//取消挂号订单

    /**
     * Created with the activity on the main thread, so its messages are handled on the main thread
     * and may touch the adapter.
     */
    private EmptyCheckHandler emptyCheckHandler = new EmptyCheckHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_order, true);

        setBarBack();
        setBarColor();
        setBarTvText(1, 0xFF3B9DFF, "历史订单");
        refreshList = (RefreshList) findViewById(R.id.lv);
        presenter = new OrderNumberTask(this);
        // Sets the query for the current patient before onNewIntent below issues the first
        // request.
        requestOrders();
        adapter = new OrderListAdapter();
        adapter.setListener(new OrderActionListener());
        refreshList.setAdapter(adapter);
        refreshList.setOnItemClickListener(this);
        refreshList.setOnLoadingListener(new RefreshListener());
        refreshList.setBackgroundColor(0xFFF5F5F5);
        // Calling this by hand resets to the first page and makes the initial request, after the
        // adapter and listeners are in place.
        onNewIntent(getIntent());

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        findViewById(R.id.title_tv).setVisibility(View.GONE);
    }

    protected void requestOrders() {
        UserPat pat = application.getUserPat();
        presenter.setSchedulingOrderParams(pat.id, pat.getPatIdcard());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent always reloads from the first page, so the response replaces the list
        // instead of appending.
        presenter.resetPage();
        doRequest();
    }

    @Override
    protected void doRequest() {
        presenter.request();
    }

    @Override
    public void onBack(int what, Object object, String error, String orgError) {
        switch (what) {
            case 2227:
                loadingFailed();
                break;
            // Page result: a null list counts as empty, the first page replaces the rows, later
            // pages append, and load-more stays on only while hasNextPage is true.
            case 2228:
                loadingSucceed();
                List list = (List) object;
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (presenter.isFirstPage()) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                refreshList.setLoadMore(presenter.hasNextPage());
                // Restarts the one-second countdown ticks for the rows just shown.
                emptyCheckHandler.startEmptyCheck();
                loadingSucceed(adapter.getCount() == 0, true);
                break;
            case 1327:
                ToastUtil.showToast(error);
                break;
            // Cancel succeeded; the row is found by the id returned in orgError.
            case 2328:
                adapter.cancelOrder(orgError);
                break;
            // Number taken; the row last acted on is shown as registered.
            case 1328:
                adapter.markRegistered(selectedOrder.orderid);
                break;
            // Take-number result. orgError is the "orgid-orderid" key sent in case 4, so "H01-778"
            // gives hosId "H01" and orderId "778". A zero amount marks the row paid, and any other
            // amount opens payment.
            case 189:
                String[] orderInfo = orgError.split("-");
                GhBespeakList bespeakList = (GhBespeakList) object;
                double price = MoneyUtil.parseDouble(bespeakList.amount);
                // Both branches in this case go on to the footer dismiss, the dialogDismiss and
                // the base onBack below.
                if (price == 0) {//金额0就直接变已缴费
                    adapter.markRegistered(selectedOrder.orderid);
                    break;
                } else {//金额非0去支付
                    if (!TextUtils.isEmpty(selectedOrder.orderid)) {
                        PayRegistrationData data = new PayRegistrationData();
                        data.hosId = orderInfo[0];
                        data.ddid = bespeakList.orderid;
                        data.orderId = orderInfo[1];
                        data.price = bespeakList.amount;
                        data.isOrderDay = false;
                        ActivityLauncher.startActivity(HosPayRegistrationActivity.class, data);
                        break;
                    }
                }
                break;
            case 190:
            case 10:
                ToastUtil.showToast(error);
                break;
            // Invoice preview loaded; the preview screen is opened with it.
            case 15:
                ActivityLauncher.startActivity(PreviewInvoiceActivity.class, (PreviewInvoiceRes) object);
                break;
            case 13:
                ToastUtil.showToast(error);
                break;
            // Invoice issued. The row is matched by id, or by orderid when id is empty, and the
            // new invoice is then fetched for preview.
            case 11:
                String orderId = TextUtils.isEmpty(selectedOrder.id) ? selectedOrder.orderid : selectedOrder.id;
                adapter.markInvoiced(orderId);
                requestInvoice();
                break;
        }
        // This runs for every code.
        refreshList.dismissFooter();
        dialogDismiss();
        // An empty string is passed on instead of orgError.
        super.onBack(what, object, error, "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityLauncher.startActivity(RegisteredOrderDetailsActivity.class, adapter.getItem(position));
    }

    /**
     * action is an action code from the adapter, not a row position: 3 pay, 1 cancel, 2 book
     * again, 4 take number, 5 inpatient query, 6 apply for invoice, 7 view invoice.
     */
    private void handleItemAction(int action, GhBespeakList ghBespeakList) {
        this.selectedOrder = ghBespeakList;
        switch (action) {
            case 3:
                goPayRegistration();
                break;
            case 1:
                actionType = 1;
                // Built once and reused. Its buttons report to onDialogBack, which reads
                // actionType, set to 1 just above.
                if (dialog == null) {
                    dialog = new ConfirmDialog(this);
                    dialog.setOnDialogBackListener(this);
                    dialog.setContent("提示", "是否取消挂号？", "取消", "确认");
                    dialog.setMsgGravity(Gravity.CENTER);
                    dialog.setMsgColor(0xFF666666);
                    dialog.setButtonColors(0xFF999999, 0xFFFF4859);
                }
                dialog.show();
                break;
            case 2:
                String orgId = ghBespeakList.orgid;
                String ghDoctorId = ghBespeakList.docid;
                String ghDepartmentId = ghBespeakList.deptid;
                // With an orderid, the user goes back into registration, at department level if
                // the row has no doctor name and at doctor level otherwise. Without one, same-day
                // booking opens.
                if (!TextUtils.isEmpty(ghBespeakList.orderid)) {
                    //跳转到挂号页面，挂号页面中选择
                    if (TextUtils.isEmpty(ghBespeakList.docname)) {
                        ActivityLauncher.startActivity(HosRegisterDeptActivity.class, new String[]{orgId, ghDepartmentId});
                    } else {
                        ActivityLauncher.startActivity(HosRegisterDocActivity.class, new String[]{orgId, ghDoctorId, ghDepartmentId});
                    }
                } else {//跳转到当天预约
                    ActivityLauncher.startActivity(HospitalDocsDayActivity.class, new String[]{ghDepartmentId, ghBespeakList.deptname, orgId});
                }
                break;
            case 4:
                if (orderPresenter == null) {
                    orderPresenter = new OrderTakeTask(this);
                }
                orderPresenter.fillFromBespeak(ghBespeakList);
                dialogShow();
                // This "orgid-orderid" key comes back in orgError and is split apart in case 189.
                orderPresenter.request(ghBespeakList.orgid + "-" + ghBespeakList.orderid);
                break;
            case 5:
                // The target activity class is looked up by name through the application and given
                // the argument "4".
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"4"});
                break;
            case 6:
                showInvoiceConfirmDialog();
                break;
            case 7:
                // Invoice state "3" means a paper invoice was already issued, so no preview is
                // requested.
                if (TextUtils.equals(selectedOrder.invoiceState, "3")) {
                    ToastUtil.showToast("已开具纸质发票");
                } else {
                    requestInvoice();
                }
                break;
        }
    }

    /**
     * Reuses one task for the order's invoice number and org. The progress dialog it shows is
     * closed in onBack.
     */
    private void requestInvoice() {
        if (invoicePresenter == null) {
            invoicePresenter = new InvoicePreviewTask(this);
        }
        invoicePresenter.fillPreviewRequest(selectedOrder.invoicenumber, selectedOrder.orgid);
        invoicePresenter.request();
        dialogShow();
    }

    private void showInvoiceConfirmDialog() {
        actionType = 2;
        if (invoiceDialog == null) {
            invoiceDialog = new ConfirmDialog(this);
            invoiceDialog.setOnDialogBackListener(this);
            invoiceDialog.setContent("提示", "确认申请开具电子发票", "取消", "确认");
            invoiceDialog.setMsgGravity(Gravity.CENTER);
            // Touches outside this dialog do not close it.
            invoiceDialog.setCanceledOnTouchOutside(false);
            invoiceDialog.setMsgColor(0xFF666666);
            invoiceDialog.setButtonColors(0xFF999999, 0xFFFF4859);
        }
        invoiceDialog.show();
    }


    private void goPayRegistration() {
        PayRegistrationData data = new PayRegistrationData();
        data.hosId = selectedOrder.orgid;
        // Here ddid is the row's id; the pay path in case 189 uses the order id from the
        // take-number response instead.
        data.ddid = selectedOrder.id;
        data.price = selectedOrder.amount;
        data.time = selectedOrder.getTime();
        ActivityLauncher.startActivity(HosPayRegistrationActivity.class, data);
    }

    @Override
    public void onDialogBack(int what, int type, String... obj) {
        // Only type 2 goes on, and actionType picks which of the two requests is sent for
        // selectedOrder.
        if (type == 2) {
            if (actionType == 1) {
                if (cancelPresenter == null) {
                    cancelPresenter = new OrderCancelTask(this);
                }
                cancelPresenter.setCancelParams(selectedOrder.orgid, selectedOrder.patid,
                        selectedOrder.orderid, selectedOrder.numPassword, selectedOrder.bookDate);
                cancelPresenter.request(selectedOrder.orderid);
                dialogShow();
            }
            if (actionType == 2) {
                if (invoiceSubmitPresenter == null) {
                    invoiceSubmitPresenter = new InvoiceSubmitTask(this);
                }
                invoiceSubmitPresenter.issueInvoice(selectedOrder.invoicenumber, selectedOrder.orgid);
                invoiceSubmitPresenter.request();
                dialogShow();
            }
        }
    }

    class RefreshListener implements LoadingListener {

        @Override
        public void onLoading(boolean isReplace) {
            // Pull-to-refresh resets to the first page; load-more keeps the page so the result is
            // appended.
            if (isReplace) {
                presenter.resetPage();
            }
            doRequest();
        }
    }

    class EmptyCheckHandler extends Handler {
        public void startEmptyCheck() {
            // Pending ticks are removed first, so repeated page loads don't start parallel timers.
            removeMessages(1);
            sendEmptyMessageDelayed(1, 1000);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int count = adapter.tickCountdown();
            // The ticks stop once the adapter reports a count of 0, and start again only on the
            // next page load.
            if (count == 0) return;
            sendEmptyMessageDelayed(1, 1000);
        }
    }

    class OrderActionListener implements OrderListAdapter.OnOrderClickListener {
        @Override
        public void onOrderAction(int position, GhBespeakList item) {
            // The adapter's first argument is used as the action code.
            handleItemAction(position, item);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BookingArgs args) {
        // Events aimed at other screens are ignored. args.title carries the order id for kinds 1,
        // 2 and 5.
        if (!args.isTarget(getClass())) return;
        switch (args.kind) {
            case 1:
                adapter.markRegistered(args.title);
                break;
            case 2:
                adapter.cancelOrder(args.title);
                break;
            case 5:
                adapter.markInvoiced(args.title);
                break;
            case 3:
                // Kind 3 requests again without resetting the page, so it fetches the current
                // page.
                doRequest();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops pending ticks so none run after the activity is destroyed.
        emptyCheckHandler.removeCallbacksAndMessages(null);
    }
}
