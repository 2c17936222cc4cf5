/*
 * Shows the current patient's appointments and turns each row action (cancel, call support, sign
 * in, pay, video or waiting room, details, evaluate) into a request or another screen. Loading
 * takes two steps: OrdersService returns a page of orders, then OrderCallNumberService is queried
 * with those order ids, and only that reply puts the page into the adapter. Each row callback
 * first stores its row in currentOrder, which later replies in onBack, dialog callbacks and
 * EventBus handlers read and update. actionType records which ConfirmDialog content is showing so
 * onDialogBack knows what a button press means.
 */
package mroom.ui.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.list.library.listener.LoadingListener;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.captcha.SysCommentRequest;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.OrderStateEvent;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import mroom.R;
import mroom.net.order.CancelOrderService;
import mroom.net.order.OrderCallNumberService;
import mroom.net.order.OrderSignService;
import mroom.net.order.OrdersService;
import mroom.net.pay.PrePayTask;
import mroom.net.res.order.GhBespeakList;
import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.activity.pay.MRoomFastPayRegistrationActivity;
import mroom.ui.activity.pay.MRoomPayRegistrationActivity;
import mroom.ui.activity.registered.SignInSucceedActivity;
import mroom.ui.activity.registered.ZeroPaySucceedActivity;
import mroom.ui.activity.waiting.MRoomWaitingActivity;
import mroom.ui.bean.MRoomPayData;
import mroom.ui.event.BespeakEvent;
import mroom.ui.event.CodeEvent;
import mroom.ui.order.OrderListAdapter;

import mvideo.net.video.EnterVideoTask;
import mvideo.net.res.video.VideoInfo;
import mvideo.ui.t3video.manager.T3VideoManager;

import com.library.baseui.utile.other.MoneyUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：我的预约
 */

public class MRoomOrderActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView orderList;
    private OrderListAdapter orderAdapter;
    //预约号列表
    private OrdersService orderListRequest;
    //确认弹窗
    private ConfirmDialog confirmDialog;
    //取消预约
    private CancelOrderService cancelRequest;
    //查询预约号状态
    private OrderCallNumberService orderIdsRequest;
    //当前预约号
    private GhBespeakList currentOrder;
    //客服电话
    private SysCommentRequest hotlineRequest;
    /**
     * Cached support number: empty means not fetched yet, and "nothing" marks a reply with no
     * number so no further request is sent.
     */
    private String hotline;
    //视频问诊
    private EnterVideoTask videoRequest;
    //签到就诊
    private OrderSignService payRequest;
    //预缴


    private PrePayTask signInRequest;

    /**
     * The latest page from OrdersService, held until the state query answers and the page can be
     * put into the adapter.
     */
    private List<GhBespeakList> orders;
    /**
     * Buffer of the ids sent with the state query; cleared before each fill.
     */
    private ArrayList<String> orderIds = new ArrayList<>();
    /**
     * 0取消预约
     * 1拨打电话
     * 2签到就诊
     */
    public int actionType = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_rc_swipe, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "我的预约");

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_sl);
        orderList = (RecyclerView) findViewById(R.id.view_rv);

        // initViews creates orderListRequest, so it has to run before setPatid below.
        initViews();

        //预约列表，只获取自己的
        UserPat pat = application.getUserPat();
        // application.getUserPat() must be non-null here.
        orderListRequest.setPatid(pat.id);

        //查询预约号列表的订单状态
        orderIdsRequest = new OrderCallNumberService(this);

        orderList.setBackgroundColor(0xFFEEFAFB);

        doRequest();
        // Registration pairs with unregister in onDestroy; until then BespeakEvent, CodeEvent and
        // OrderStateEvent posts reach the handlers below.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with arg0 "1", back clears the stack down to the home screen
        // instead of just closing this one.
        String type = getStringExtra("arg0");
        if ("1".equals(type)) {
            ActivityLauncher.startActivityClearTop(MRoomHomeActivity.class);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    protected void initViews() {
        setLayoutRefresh(refreshLayout);

        orderAdapter = new OrderListAdapter(this);
        orderList.setLayoutManager(new LinearLayoutManager(this));
        orderList.setAdapter(orderAdapter);
        orderAdapter.setRecyclerView(orderList);
        orderAdapter.setLoadMoreEnabled(true);
        orderAdapter.setListener(new OrderItemListener());
        // Pull-to-refresh and load-more both go through RefreshListener.
        orderAdapter.setOnLoadingListener(new RefreshListener());

        //我的预约信息列表
        orderListRequest = new OrdersService(this);
        confirmDialog = new ConfirmDialog(this);
    }

    @Override
    protected void doRequest() {
        // doRequest always restarts from the first page; RefreshListener is the path that can
        // continue paging.
        orderListRequest.resetPage();
        orderListRequest.request();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBack(int what, Object object, String error, String addition) {
        // Any reply ends the pull-to-refresh spinner.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        switch (what) {
            case 7021://预约单
                // The page is not shown yet: queryOrderStates sends its ids and case 900 adds it
                // to the adapter. An empty page sends no query, so only the calls below finish
                // loading.
                orders = (List<GhBespeakList>) object;
                queryOrderStates();
                if (orders.size() == 0) orderAdapter.onLoadingComplete();

                orderAdapter.setHasMore(orderListRequest.hasNextPage());
                if (orderListRequest.isFirstPage()) {
                    loadingSucceed(orders.size() == 0, "什么都没有", true);
                }
                break;
            case 7031://预约单
                // A failed list request shows the failure view and releases the adapter's loading
                // state.
                loadingFailed();
                orderAdapter.onLoadingComplete();
                break;
            case 900://订单状态
                List list = (List) object;
                // The state reply is merged into the held page, which then replaces the list on
                // the first page or is appended after earlier pages.
                orderAdapter.applyCallNumbers(list, orders);
                if (orderListRequest.isFirstPage()) {
                    orderAdapter.setData(orders);
                } else {
                    orderAdapter.addData(orders);
                }

                loadingSucceed(orderAdapter.getItemCount() == 0, "什么都没有", true);
                dialogDismiss();
                orderAdapter.onLoadingComplete();
                break;
            case 901://订单状态
                // A failed state query only closes the dialog and loading; the page held in orders
                // is not added to the adapter.
                dialogDismiss();
                orderAdapter.onLoadingComplete();
                break;
            case 2328://取消预约
                // Sets state "3" on the current order in place, refreshes its row and tells the
                // home screen through a BespeakEvent with code 1.
                currentOrder.orderState = "3";
                orderAdapter.replaceOrder(currentOrder);
                //更新首页数据
                BespeakEvent bespeakEvent = new BespeakEvent();
                bespeakEvent.bespeakList = currentOrder;
                bespeakEvent.code = 1;
                bespeakEvent.setTargets(MRoomHomeActivity.class);
                EventBus.getDefault().post(bespeakEvent);

                // error is overwritten so super.onBack receives the success text instead of the
                // reply's.
                error = "取消成功";
                dialogDismiss();
                break;
            case 6200:
                dialogDismiss();
                // An empty number is stored as "nothing", so fetchHotline will not ask again and
                // showCallDialog answers with the not-available toast.
                hotline = (String) object;
                if (TextUtils.isEmpty(hotline)) {
                    hotline = "nothing";
                    ToastUtil.showToast("抱歉，暂未开通");
                } else {
                    showCallDialog();
                }
                break;
            case 54564://获取视频房间号
                VideoInfo videoInfo = (VideoInfo) object;
                dialogDismiss();
                // A null video reply returns before super.onBack is reached.
                if (videoInfo == null) return;
                T3VideoManager.getInstance(getApplicationContext())
                        .enterRoom(this, videoInfo.roomNo, addition);
                break;
            case 6301:
                dialogDismiss();
                break;
            case 2367://预缴
                dialogDismiss();
                MRoomPayData payInfo = (MRoomPayData) object;
                // Zero-amount orders open the zero-pay success page, and this return also skips
                // super.onBack. Example: an amount of "0.00" parses to 0 and takes this path.
                if (MoneyUtil.parseDouble(currentOrder.amount) == 0) {
                    ActivityLauncher.startActivity(ZeroPaySucceedActivity.class,
                            new String[]{currentOrder.deptid, currentOrder.docid, currentOrder.orderid,currentOrder.patid});
                    return;
                } else {
                    // Otherwise the prepay result is completed with the order's organisation and
                    // visit id before the payment page opens.
                    payInfo.hosId = currentOrder.orgid;
                    payInfo.patvisitid = currentOrder.patvisitid;
                    ActivityLauncher.startActivity(MRoomPayRegistrationActivity.class,
                            payInfo, currentOrder.wlmzType,currentOrder.deptid,currentOrder.docid);
                }
                break;
            case 2368://预缴失败
                ToastUtil.showToast(error);
                dialogDismiss();
                break;
            case 227:
                dialogDismiss();
                ToastUtil.showToast(error);
                break;
            case 228://签到
                dialogDismiss();
                error = "签到成功";
                // Sets state "7"; the event targets this class too, so onBack(BespeakEvent) here
                // refreshes the row, and the home screen is told with code 3.
                currentOrder.orderState = "7";
                //更新首页数据
                BespeakEvent signEvent = new BespeakEvent();
                signEvent.bespeakList = currentOrder;
                signEvent.code = 3;
                signEvent.setTargets(MRoomOrderActivity.class, MRoomHomeActivity.class);
                EventBus.getDefault().post(signEvent);
                //跳转到签到详情
                ActivityLauncher.startActivity(SignInSucceedActivity.class,
                        new String[]{currentOrder.deptid, currentOrder.docid, currentOrder.orderid,currentOrder.patid});
                break;
        }
        super.onBack(what, object, error, "");
    }

    /**
     * 查询预约号状态
     */
    private void queryOrderStates() {
        // An empty page sends no query.
        if (orders.size() == 0) return;
        orderIds.clear();
        for (GhBespeakList bespeakList : orders) {
            orderIds.add(bespeakList.orderid);
        }
        //查询预约号状态
        orderIdsRequest.setOnlineOutpatientIds(orderIds);
        orderIdsRequest.request();
    }

    /**
     * 取消预约对话框
     */
    private void showCancelDialog() {
        // actionType 0 makes onDialogBack treat button index 1 as confirming the cancel.
        actionType = 0;
        confirmDialog.setOnDialogBackListener(this);
        confirmDialog.setContent("取消预约",
                "取消预约后无法撤销。如有退费将会在10个工作日内退回您的支付账户。",
                "确定取消", "我再想想");
        confirmDialog.setMsgGravity(Gravity.CENTER);
        confirmDialog.setMsgColor(0xff666666);
        confirmDialog.setButtonColors(0xff999999, 0xffff47a7);
        confirmDialog.setSingleButton(false);
        confirmDialog.show();
    }

    @Override
    public void onDialogBack(int what, int index, String... strings) {
        super.onDialogBack(what, index, strings);
        confirmDialog.dismiss();
        // The dialog is dismissed for every button; only index 1 on the cancel dialog and index 2
        // on the call dialog start an action, and the sign-in tip (actionType 2) does nothing
        // more.
        if (actionType == 0 && index == 1) {
            // Created on first use and reused for later cancels.
            if (cancelRequest == null) {
                cancelRequest = new CancelOrderService(this);
            }
            // A getWlmzSateType() of 1 fills the request with setOrgAndOrder; any other value uses
            // prepareWlmzCancel. The result is handled in onBack case 2328.
            if (currentOrder.getWlmzSateType() == 1) {
                cancelRequest.setOrgAndOrder(currentOrder.orgid, currentOrder.orderid);
            } else {
                cancelRequest.prepareWlmzCancel(
                        currentOrder.orgid, currentOrder.orderid);
            }
            cancelRequest.request();
            dialogShow();
        } else if (actionType == 1 && index == 2) {
            //拨打电话
            ActivityLauncher.dial(hotline);
        } else if (actionType == 2) {
        }
    }

    /**
     * 时间提示对话框
     */
    private void showSignInTip(String time) {
        // The tip has one button and is informational only; its callback just closes it.
        actionType = 2;
        confirmDialog.setOnDialogBackListener(this);
        confirmDialog.setMsgGravity(Gravity.CENTER);
        confirmDialog.setSingleButton(true);
        confirmDialog.setMessage("请在" + time + "当天签到");
        confirmDialog.setTitle("未到签到时间");
        confirmDialog.setButtons("我知道了");
        confirmDialog.setSingleButton(true);
        confirmDialog.show();
    }

    /**
     * 视频接诊
     */
    private void requestVideo(String orderId) {
        // Created on first use; the reply, carrying the room number, is handled in onBack case
        // 54564.
        if (videoRequest == null) {
            videoRequest = new EnterVideoTask(this);
        }
        videoRequest.enterOutpatient(orderId);
        videoRequest.enterTest();
        videoRequest.request();
        dialogShow();
    }

    /**
     * 签到就诊
     */
    private void requestPay(String orderId) {
        // Created on first use and reused; a progress dialog stays up until a reply in onBack
        // closes it.
        if (payRequest == null) {
            payRequest = new OrderSignService(this);
        }
        payRequest.setOrderId(orderId);
        payRequest.request();
        dialogShow();
    }

    /**
     * 获取客服电话
     */
    private void fetchHotline() {
        // The number is requested only once; afterwards, including the "nothing" marker,
        // showCallDialog is called directly.
        if (TextUtils.isEmpty(hotline)) {
            dialogShow();
            if (hotlineRequest == null) {
                hotlineRequest = new SysCommentRequest(this);
            }
            hotlineRequest.setKeyHosTelNum();
            hotlineRequest.request();
        } else {
            showCallDialog();
        }
    }

    /**
     * Picks one of four routes. A getWlmzSateType() of 1 sends a prepayment request and waits for
     * onBack; otherwise a zero amount opens the zero-pay success page, an IsWlmz() order opens the
     * fast payment page with "1", and the rest open the regular payment page with a new
     * MRoomPayData and "3".
     */
    private void payOrder(GhBespeakList bespeakList) {
        this.currentOrder = bespeakList;
        if (1 == bespeakList.getWlmzSateType()) {
            //预缴
            if (signInRequest == null) {
                signInRequest = new PrePayTask(this);
            }
            signInRequest.fillPrePayment(bespeakList.patid, bespeakList.orgid, bespeakList.numid,
                    bespeakList.patvisitid, bespeakList.orderid, bespeakList.patientid);
            signInRequest.request();
            dialogShow();
        } else {
            if (MoneyUtil.parseDouble(currentOrder.amount) == 0) {
                //0圆钱支付
                ActivityLauncher.startActivity(ZeroPaySucceedActivity.class,
                        new String[]{currentOrder.deptid, currentOrder.docid, currentOrder.orderid,currentOrder.patid});
                return;
            }
            if (currentOrder.IsWlmz()) {
                ActivityLauncher.startActivity(MRoomFastPayRegistrationActivity.class,
                        new String[]{currentOrder.deptid, currentOrder.docid,
                                currentOrder.orderid, currentOrder.orgid,
                                currentOrder.amount, "1",currentOrder.patid});
                return;
            }
            MRoomPayData info = new MRoomPayData();
            info.orderid = bespeakList.orderid;
            info.idcard = bespeakList.idcard;
            info.amount = bespeakList.amount;
            info.hosId = bespeakList.orgid;
            info.isWlmz = bespeakList.isWlmz;
            info.patvisitid = currentOrder.patvisitid;
            ActivityLauncher.startActivity(MRoomPayRegistrationActivity.class,
                    info, "3");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BespeakEvent event) {
        // Only events listing this class as a target are applied; the order carried by the event
        // replaces its row.
        if (!event.isTarget(getClass().getName())) return;
        orderAdapter.replaceOrder(event.bespeakList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CodeEvent codeEvent) {
        if (!codeEvent.isTarget(getClass().getName())) return;
        // Code 2 reloads from the first page; code 1 and any other code do nothing.
        switch (codeEvent.code) {
            case 1:
                break;

            case 2:
                doRequest();
                break;
        }
    }

    /**
     * 拨打电话
     */
    private void showCallDialog() {
        // The "nothing" marker shows the not-available toast instead of the dialog.
        if ("nothing".equals(hotline)) {
            ToastUtil.showToast("抱歉，暂未开通");
            return;
        }
        // actionType 1 makes button index 2 dial the number.
        actionType = 1;
        confirmDialog.setTitle("");
        confirmDialog.setMessage("拨打客服电话\n\n" + hotline);
        confirmDialog.setButtons("取消", "拨打");
        confirmDialog.setMsgGravity(Gravity.CENTER);
        confirmDialog.setOnDialogBackListener(this);
        confirmDialog.setSingleButton(false);
        confirmDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderStateEvent event) {
        if (!event.isTarget(getClass().getName())) return;
        if (event.type == 1) {
            // Type 1 sets state "12" on currentOrder, so it relies on a row action having set
            // currentOrder before the event arrives.
            currentOrder.orderState = "12";
            orderAdapter.replaceOrder(currentOrder);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog left open when the screen leaves the foreground.
        dialogDismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The adapter's countdowns are cancelled when the screen is destroyed.
        orderAdapter.cancelCountDowns();
    }

    //列表操作事件监听
    class OrderItemListener implements OrderListAdapter.OrderActionListener {

        @Override
        public void onVideoClick(boolean isVideo, GhBespeakList list) {
            currentOrder = list;
            // A video visit requests a room; otherwise the waiting screen opens with "0" as its
            // fourth argument.
            if (isVideo) {
                requestVideo(list.orderid);
            } else {
                ActivityLauncher.startActivity(MRoomWaitingActivity.class,
                        new String[]{list.deptid, list.docid, list.orderid, "0", list.patid});
            }
        }

        @Override
        public void onStateClick(GhBespeakList list) {
            currentOrder = list;
            showCancelDialog();
        }

        @Override
        public void onPayClick(GhBespeakList list) {
            currentOrder = list;
            // A getOrderSateType() of 1 only shows the sign-in date tip, here and in
            // onSignInClick; other states go on to payment or sign-in.
            if (list.getOrderSateType() == 1) {
                showSignInTip(list.getBookDate());
            } else {
                payOrder(list);
            }
        }

        @Override
        public void onCardClick(GhBespeakList list) {
            currentOrder = list;
            ActivityLauncher.startActivity(MRoomOrderDetailActivity.class, new String[]{list.orderid});
        }

        @Override
        public void onSignInClick(GhBespeakList list) {
            currentOrder = list;
            if (list.getOrderSateType() == 1) {
                showSignInTip(list.getBookDate());
            } else {
                requestPay(list.orderid);
            }
        }

        @Override
        public void onServiceClick(GhBespeakList list) {
            currentOrder = list;
            //联系客服
            fetchHotline();
        }

        @Override
        public void onEvaluateClick(GhBespeakList list) {
            currentOrder = list;
            // The evaluation screen class is looked up by name through the application and opened
            // with "-1", the order id and the organisation id.
            Class<?> evaluate = application.getActivityClass("BriroLinEvaluateActivity");
            ActivityLauncher.startActivity(evaluate, new String[]{
                    "-1", list.orderid, list.orgid});
        }
    }

    //下拉刷新监听
    class RefreshListener implements LoadingListener {

        @Override
        public void onLoading(boolean isRefresh) {
            // A refresh starts again from the first page. A load-more fetches the next one.
            if (isRefresh) {
                orderListRequest.resetPage();
            }
            orderListRequest.request();
        }
    }
}
