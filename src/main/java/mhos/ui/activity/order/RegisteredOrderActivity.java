/*
 * Shows the current user's registration orders in a paged, pull-to-refresh list and carries out
 * the per-order actions the adapter reports: cancel, book again, pay, take a number, view the
 * queue, and request or view electronic invoices. Actions that need consent share one
 * ConfirmDialog. handleAction or confirmInvoice first stores the order in selectedOrder and the
 * intended step in pendingAction, and onDialogBack later reads both. Network results arrive in
 * onBack(int, ...), which switches on the callback id, updates the adapter and opens follow-up
 * screens. EventBus events from other screens and a one-second handler tick keep the rows current
 * while the activity lives.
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
import mhos.ui.adapter.order.OrderListAdapter;
import mhos.ui.activity.pay.HosPayRegistrationActivity;
import mhos.ui.activity.queue.HosMeQueusActivity;
import mhos.ui.activity.registered.HosRegisterDeptActivity;
import mhos.ui.activity.registered.HosRegisterDocActivity;
import mhos.ui.activity.registered.HospitalDocsDayActivity;
import mhos.ui.bean.PayRegistrationData;
import mhos.ui.event.BookingArgs;

import modulebase.net.res.pat.IllPatRes;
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

/**
 * desc:挂号订单界面
 */
public class RegisteredOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private RefreshList listView;
    /**
     * Holds the paging state (first page, next page, reset) that onBack and RefreshListener
     * consult to choose between replacing and appending rows.
     */
    protected OrderNumberTask orderPresenter;
    private OrderListAdapter orderAdapter;
    private OrderTakeTask cancelPresenter;
    private OrderCancelTask checkInPresenter;
    private InvoicePreviewTask invoicePresenter;
    private InvoiceSubmitTask invoiceRequestPresenter;

    /**
     * Set by every handleAction call and read later by the dialog and network callbacks, so those
     * callbacks act on whichever order was tapped last.
     */
    private GhBespeakList selectedOrder; // 当前选择的订单
    private ConfirmDialog confirmDialog;
    /**
     * Created when the activity is constructed; each list load restarts its one-second tick, and
     * onDestroy clears what is pending.
     */
    private CountdownHandler tickHandler = new CountdownHandler();

    /**
     * Records which confirmation is open (CHECK_IN or INVOICE), so onDialogBack knows which
     * request to send when the user confirms.
     */
    private int pendingAction; // 待处理的动作
    private static final int CHECK_IN = 1; // 取消挂号
    private static final int INVOICE = 2; // 开具电子发票

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_order,true);

        setBarBack();
        setBarColor();
        setBarTvText(1,"我的挂号");
        setBarTvText(2, 0xff3b9dff,"历史订单");

        listView = (RefreshList) findViewById(R.id.lv);
        // Must exist before loadOrders, which writes its query parameters.
        orderPresenter = new OrderNumberTask(this);
        loadOrders();

        // The adapter is attached before the first request is started below, because the list
        // callback in onBack writes into it.
        orderAdapter = new OrderListAdapter();
        orderAdapter.setListener(new OrderActionListener());
        listView.setAdapter(orderAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnLoadingListener(new RefreshListener());
        listView.setBackgroundColor(0xfff5f5f5);

        // Reuses the onNewIntent path for the first load, so a fresh start and a relaunch both
        // reset to the first page and request.
        onNewIntent(getIntent());

        EventBus.getDefault().register(this);

        confirmDialog = new ConfirmDialog(this);
    }

    /**
     * 根据用户id和身份证号码,设置挂号订单查询参数
     * */
    protected void loadOrders() {
        UserPat user = application.getUserPat();
        // Only sets the query; the request itself is sent by onNewIntent or the refresh listener.
        orderPresenter.setIdcardOrderParams(user.id,user.getPatIdcard());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        orderPresenter.resetPage();
        doRequest();
    }

    @Override
    protected void doRequest() {
        orderPresenter.request();
    }

    @Override
    public void onBack(int id, Object result, String error, String key) {
        dialogDismiss();
        // Each case branches on the callback id. Ids not listed fall through to dismissing the
        // list footer and the base handler.
        switch (id) {
            case 2228:
                loadingSucceed();
                // A null result is treated as an empty page, so the empty view shows instead of a
                // crash.
                List<GhBespeakList> orderList = (List<GhBespeakList>) result;
                if(orderList == null)
                    orderList = new ArrayList<GhBespeakList>();
                // The first page replaces the rows and later pages append. Load-more stays enabled
                // only while the presenter reports another page.
                if(orderPresenter.isFirstPage()) {
                    orderAdapter.setData(orderList);
                } else {
                    orderAdapter.addData(orderList);
                }
                listView.setLoadMore(orderPresenter.hasNextPage());
                // Restarts the countdown after each load, so newly shown rows begin ticking.
                tickHandler.scheduleTick();
                loadingSucceed(orderAdapter.getCount() == 0, true);
                break;
            case 2227:
                loadingFailed();
                break;
            case 10:
                ToastUtil.showToast(error);
                break;
            case 189:
                // Expects the key in the form that cancelOrder sends, orgid and orderid joined by
                // "-". For example "H01-778" gives hosId "H01" and orderId "778".
                String[] ss = key.split("-");
                GhBespeakList orderRes = (GhBespeakList)result;
                double money = MoneyUtil.parseDouble(orderRes.amount);
                // A zero amount marks the row registered and returns at once. Both returns in this
                // case skip dismissFooter and super.onBack.
                if (money == 0) { // 免费的，直接挂号成功
                    orderAdapter.markRegistered(selectedOrder.orderid);
                    return;
                } else {
                    // 跳转到支付界面
                    if (!TextUtils.isEmpty(selectedOrder.orderid)) {
                        PayRegistrationData data = new PayRegistrationData();
                        data.hosId = ss[0];
                        data.ddid = orderRes.orderid;
                        data.orderId = ss[1];
                        data.price = orderRes.amount;
                        data.isOrderDay = false;
                        ActivityLauncher.startActivity(HosPayRegistrationActivity.class, data);
                        return;
                    }
                }
                break;
            case 190:
                ToastUtil.showToast(error);
                break;
            case 1328:
                orderAdapter.markRegistered(selectedOrder.orderid);
                break;
            case 1327:
                ToastUtil.showToast(error);
                break;
            case 15:
                // 查询电子发票
                PreviewInvoiceRes invoice = (PreviewInvoiceRes)result;
                ActivityLauncher.startActivity(PreviewInvoiceActivity.class, invoice);
                break;
            case 11:
                // 申请开具电子发票
                String invoiceId = TextUtils.isEmpty(selectedOrder.id) ?
                        selectedOrder.orderid : selectedOrder.id;
                orderAdapter.markInvoiced(invoiceId);
                showInvoice();
                break;
            case 13:
                ToastUtil.showToast(error);
                break;
            case 2328:
                // The key identifies the row to remove, the same key that was passed to the cancel
                // request in onDialogBack.
                orderAdapter.cancelOrder(key);
                break;
        }
        // Reached by every id except the two early returns in the payment case.
        listView.dismissFooter();
        super.onBack(id, result, error, "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row opens its details screen, while the action buttons go through
        // OrderActionListener instead.
        GhBespeakList order = orderAdapter.getItem(position);
        ActivityLauncher.startActivity(RegisteredOrderDetailsActivity.class, order);
    }

    /**
     * 刷新与加载更多
     * */
    class RefreshListener implements LoadingListener{
        @Override
        public void onLoading(boolean isRef) {
            // A pull-to-refresh restarts at the first page, while load-more keeps the presenter's
            // current page and requests the next.
            if(isRef)
                orderPresenter.resetPage();
            doRequest();
        }
    }

    /**
     * 订单操作回调
     * */
    class OrderActionListener implements OrderListAdapter.OnOrderClickListener {
        @Override
        public void onOrderAction(int action, GhBespeakList order) {
            handleAction(action, order);
        }
    }

    /**
     * 订单的各项操作
     * */
    private void handleAction(int action, GhBespeakList order) {
        // Stored before branching, because the dialog path finishes later in onDialogBack using
        // this field.
        selectedOrder = order;
        switch (action) {
            case 1: // 取消挂号
                pendingAction = CHECK_IN;
                // Confirming with the right button (state 2) in onDialogBack sends the cancel
                // request.
                confirmDialog.setOnDialogBackListener(this);
                confirmDialog.setContent("提示", "是否取消挂号？", "取消", "确认");
                confirmDialog.setGravity(Gravity.CENTER);
                confirmDialog.setTitleColor(0xff666666);
                confirmDialog.setCancelable(false);
                confirmDialog.setButtonColors(0xff999999, 0xffff4859);
                confirmDialog.show();
                break;
            case 2: // 再次挂号
                String orgid = order.orgid;
                String docid = order.docid;
                String deptid = order.deptid;

                // 挂号订单进入
                if(!TextUtils.isEmpty(order.orderid)){
                    if(TextUtils.isEmpty(order.docname)){
                        //没有医生数据,去医院科室列表
                        ActivityLauncher.startActivity(HosRegisterDeptActivity.class,new String[]{orgid,deptid});
                    }else {
                        //有医生,直接去选人就诊
                        ActivityLauncher.startActivity(HosRegisterDocActivity.class,new String[]{orgid,docid,deptid});
                    }
                }else {
                    ActivityLauncher.startActivity(HospitalDocsDayActivity.class,new String[]{deptid,order.deptname,orgid});
                }
                break;
            case 3: // 去支付
                goToPay();
                break;
            case 4: // 支付取号
                // State 1 only shows the date on which payment opens. Any other state sends the
                // take-number request.
                if (order.getState() == 1) {
                    confirmDialog.setOnDialogBackListener(this);
                    confirmDialog.setGravity(Gravity.CENTER);
                    confirmDialog.setCancelable(true);
                    confirmDialog.setMessage("您可以在" + order.getDate() + "当天支付取号");
                    confirmDialog.setTitle("未到支付取号时间");
                    confirmDialog.setButtons("我知道了");

                    confirmDialog.show();
                } else {
                    cancelOrder();
                }
                break;
            case 5: // 叫号
                // Copies the order's patient identity into the form the queue screen expects,
                // along with the hospital id and name.
                IllPatRes patRes = new IllPatRes();
                patRes.commpatIdcard = order.idcard;
                patRes.patId = order.patid;
                patRes.idCardType = order.idcardtype;
                ActivityLauncher.startActivity(HosMeQueusActivity.class,patRes, order.orgid,order.hosName);
                break;
            case 6: // 申请电子发票
                confirmInvoice();
                break;
            case 7: // 查看电子发票
                // Invoice state "3" only shows a toast about a paper invoice, with no request
                // sent.
                if (TextUtils.equals(selectedOrder.invoiceState, "3")) {
                    ToastUtil.showToast("已开具纸质发票");
                } else {
                    showInvoice();
                }
                break;
        }
    }

    /**
     * 查看发票
     * */
    private void showInvoice() {
        // The presenter is created on first use and reused afterwards. Its result returns as
        // callback 15, which opens the preview screen.
        if (invoicePresenter == null)
            invoicePresenter = new InvoicePreviewTask(this);
        invoicePresenter.fillPreviewRequest(selectedOrder.invoicenumber, selectedOrder.orgid);
        invoicePresenter.request();
        dialogShow();
    }

    /**
     * 申请电子发票
     * */
    private void confirmInvoice() {
        pendingAction = INVOICE;
        confirmDialog.setOnDialogBackListener(this);
        confirmDialog.setContent("提示", "确认申请开具电子发票", "取消", "确认");
        confirmDialog.setGravity(Gravity.CENTER);
        confirmDialog.setCancelable(false);
        confirmDialog.setTitleColor(0xff666666);
        confirmDialog.setButtonColors(0xff999999, 0xffff4859);
        confirmDialog.show();
    }

    /**
     * 去支付
     * */
    private void goToPay() {
        PayRegistrationData data = new PayRegistrationData();
        data.hosId = selectedOrder.orgid;
        // Passes the order's id as ddid, whereas the zero-amount check in onBack uses the amount
        // returned by the server.
        data.ddid = selectedOrder.id;
        data.price = selectedOrder.amount;
        data.time = selectedOrder.getTime();
        ActivityLauncher.startActivity(HosPayRegistrationActivity.class, data);
    }

    /**
     * 支付取号
     * */
    private void cancelOrder() {
        if (cancelPresenter == null)
            cancelPresenter = new OrderTakeTask(this);
        dialogShow();
        cancelPresenter.fillFromBespeak(selectedOrder);
        // The key sent with the request comes back in onBack, where case 189 splits it on "-".
        cancelPresenter.request(selectedOrder.orgid + "-" + selectedOrder.orderid);
    }

    @Override
    public void onDialogBack(int type, int state, String... value) {
        // Only state 2 (the confirm button) acts. Any other state closes the dialog without a
        // request.
        if (state == 2) {
            if (pendingAction == CHECK_IN) {
                // 取消挂号
                if (checkInPresenter == null)
                    checkInPresenter = new OrderCancelTask(this);
                checkInPresenter.setCancelParams(selectedOrder.orgid, selectedOrder.patid, selectedOrder.orderid,
                        selectedOrder.numPassword, selectedOrder.bookDate);
                checkInPresenter.request(selectedOrder.orderid);
                dialogShow();
            }
            // Checked separately from CHECK_IN, but pendingAction holds one value, so at most one
            // branch runs.
            if (pendingAction == INVOICE) {
                // 申请电子发票
                if (invoiceRequestPresenter == null)
                    invoiceRequestPresenter = new InvoiceSubmitTask(this);
                invoiceRequestPresenter.issueInvoice(selectedOrder.invoicenumber, selectedOrder.orgid);
                invoiceRequestPresenter.request();
                dialogShow();
            }
        }
    }

    /**
     * 事件回调
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BookingArgs event) {
        // Ignores events meant for other screens, because every registered subscriber receives
        // each BookingArgs.
        if(!event.isTarget(getClass().getName())) return;
        switch (event.kind) {
            // Kind 1 marks the row first so it updates at once, then reloads from the first page.
            // Kinds 2 and 5 only change the matching row, and kind 3 only reloads.
            case 1:
                orderAdapter.markRegistered(event.title);
                orderPresenter.resetPage();
                doRequest();
                break;
            case 2:
                orderAdapter.cancelOrder(event.title);
                break;
            case 3:
                orderPresenter.resetPage();
                doRequest();
                break;
            case 5:
                orderAdapter.markInvoiced(event.title);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the pending tick so the handler stops calling the adapter after the screen is
        // gone.
        tickHandler.removeMessages(1);
    }



    @Override
    protected void option() {
        ActivityLauncher.startActivity(HistoryOrderActivity.class);
    }

    /**
     * 自动倒计时
     * */
    class CountdownHandler extends Handler {
        /**
         * Removing the pending message before posting keeps only one tick chain alive, however
         * often a load finishes.
         */
        public void scheduleTick() {
            removeMessages(1);
            sendEmptyMessageDelayed(1, 1000);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The chain stops when tickCountdown returns 0, and the next list load starts it again
            // through scheduleTick.
            if (orderAdapter.tickCountdown() == 0) return;
            sendEmptyMessageDelayed(1, 1000);
        }
    }
}
