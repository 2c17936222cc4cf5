/*
 * Home screen for booking nurses: one NurseMainManager request fills a banner, the user's current
 * order, the nursing departments and the hot services. The same request runs again on
 * pull-to-refresh and on EventBus events aimed at this class. Results arrive in onBack, where
 * request code 908 binds the data and 909 shows the error and the empty image. Order rows call
 * back through onOrderAction, which stores the order in selectedOrder. Cancelling and calling
 * customer service then share one ConfirmDialog, and pendingAction records which of the two its
 * confirm button should run. The customer-service number is fetched once and cached in
 * servicePhone.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.list.library.listener.OnItemClickListener;

import modulebase.net.captcha.SysCommentRequest;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.ConsultEvent;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.RecyclerViewUtil;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.nurse.CancelManager;
import dranodor.net.manager.nurse.NurseMainManager;
import dranodor.net.res.nurse.NetNurseRes;
import dranodor.net.res.nurse.NetOrdersDetailsRes;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.doc.MDocQueryActivity;
import dranodor.ui.activity.hos.HospitalsActivity;
import dranodor.ui.activity.nurse.order.MyServiceActivity;
import dranodor.ui.activity.nurse.order.NursingOrderDetailsActivity;
import dranodor.ui.activity.pay.NurseServicePayActivity;
import dranodor.ui.nurse.HotServiceAdapter;
import dranodor.ui.nurse.NetOrderAdapter;
import dranodor.ui.nurse.NurseDeptsAdapter;
import dranodor.ui.model.IndexItem;
import dranodor.ui.view.MDocBannerRl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网约护士
 */
public class NetNurseMainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnItemClickListener, NetOrderAdapter.OnOrderActionListener {
    private MDocBannerRl bannerRl;
    private RecyclerView orderRv;
    private RecyclerView nursingRv;
    private RecyclerView hotServiceRv;
    private NetOrderAdapter orderAdapter;
    private NurseDeptsAdapter nursingAdapter;
    private HotServiceAdapter hotServiceAdapter;
    private ImageView emptyIv;

    /**
     * -1 until a dialog is opened; 0 means the shared dialog is confirming a cancel, 1 a phone
     * call. Each show method sets it before showing, so onDialogBack acts on whichever dialog was
     * opened last.
     */
    private int pendingAction = -1;
    /**
     * The order last acted on; cancelOrder and the later screens read it after the dialog or
     * request returns.
     */
    private NetOrdersDetailsRes selectedOrder;
    private ConfirmDialog dialog;
    private CancelManager cancelManager;
    private SysCommentRequest serviceManager;
    private NurseMainManager nurseManager;
    /**
     * Null or empty until fetched; it becomes "nothing" once the server returned no number, so
     * later taps show the not-available toast without asking again.
     */
    private String servicePhone;

    private SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_net_nurse, true);
        setBarBack();
        setBarColor();
        barViewGone();
        setBarTvText(1, "网约护士");
        initView();
        doRequest();
        // Registered until onDestroy; the two onBack subscribers below reload the page only for
        // events naming this class as a target.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.mbaseHomophony1);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.all_nurse_tv).setOnClickListener(this);
        findViewById(R.id.all_nursing_tv).setOnClickListener(this);
        findViewById(R.id.main_service_tv).setOnClickListener(this);
        findViewById(R.id.main_consult_tv).setOnClickListener(this);
        findViewById(R.id.main_me_tv).setOnClickListener(this);
        findViewById(R.id.immediate_appointment_cb).setOnClickListener(this);

        emptyIv = findViewById(R.id.nurse_empty_iv);

        bannerRl = findViewById(R.id.banner_rl);
        orderRv = findViewById(R.id.order_rv);
        nursingRv = findViewById(R.id.nursing_rv);
        hotServiceRv = findViewById(R.id.hot_service_rv);

        orderAdapter = new NetOrderAdapter(0);
        orderAdapter.setListener(this);
        orderAdapter.setOnItemClickListener(this);

        nursingAdapter = new NurseDeptsAdapter();

        hotServiceAdapter = new HotServiceAdapter();

        orderRv.setAdapter(orderAdapter);
        nursingRv.setAdapter(nursingAdapter);
        hotServiceRv.setAdapter(hotServiceAdapter);
        // The empty image starts hidden and is shown only by showEmpty or when no nursing
        // departments come back; tapping it opens the same query screen as all_nursing_tv.
        emptyIv.setVisibility(View.GONE);
        emptyIv.setOnClickListener(this);
    }

    @Override
    protected void doRequest() {
        // Created once; each call, whether from onCreate, pull-to-refresh or an event, reuses the
        // manager, and its result comes back as 908 or 909 in onBack.
        if (nurseManager == null) nurseManager = new NurseMainManager(this);
        nurseManager.request();
    }

    @Override
    protected void onClick(int v) {
        super.onClick(v);
        if (v == R.id.iv_back) finish();
        if (v == R.id.immediate_appointment_cb) ActivityLauncher.startActivity(HospitalsActivity.class, new String[]{"3"});
        else if (v == R.id.main_me_tv) {
            // The "3" extra is handed to the app's MainActivity, and then this screen finishes.
            ActivityLauncher.startActivity(application.getActivityClass("MainActivity"), new String[]{"3"});
            finish();
        } else if (v == R.id.main_service_tv || v == R.id.all_nurse_tv) {
            ActivityLauncher.startActivity(MyServiceActivity.class);
        } else if (v == R.id.main_consult_tv) {
            ActivityLauncher.startActivity(application.getActivityClass("MyConsultActivity"), new String[]{"2"});
        } else if(v==R.id.nurse_empty_iv||v==R.id.all_nursing_tv){
            ActivityLauncher.startActivity(MDocQueryActivity.class,new String[]{"1"});
        }
    }

    @Override
    public void onBack(int requestCode, Object result, String error, String msg) {
        switch (requestCode) {
            case 6200://获取客服电话
                // The loading dialog opened in requestServicePhone is closed first in both
                // branches.
                dialogDismiss();
                servicePhone = (String) result;
                if (TextUtils.isEmpty(servicePhone)) {
                    // Storing the marker instead of leaving the value empty stops
                    // requestServicePhone from asking the server again on the next tap;
                    // showCallDialog turns it into the same toast.
                    servicePhone = "nothing";
                    ToastUtil.showToast("抱歉，暂未开通");
                } else showCallDialog();
                break;
            case 6301:
                // Only the loading dialog is closed for this code.
                dialogDismiss();
                break;
            case 908:
                bindData((NetNurseRes) result);
                loadingSucceed();
                break;
            case 909:
                ToastUtil.showToast(error);
                loadingFailed();
                // bindData normally stops the refresh spinner, but it does not run on failure, so
                // the spinner is stopped here.
                if (swipeRefresh != null && swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(false);
                // All sections are hidden and the empty image is shown, even if earlier data was
                // on screen.
                showEmpty();
                break;
        }
        super.onBack(requestCode, result, error, msg);
    }

    private void showEmpty(){
        showSections(false);
    }

    // Shows every section and hides the empty image, or the other way round.
    private void showSections(boolean shown) {
        emptyIv.setVisibility(shown ? View.GONE : View.VISIBLE);
        int visibility = shown ? View.VISIBLE : View.GONE;
        findViewById(R.id.order_fl).setVisibility(visibility);
        findViewById(R.id.order_cardview).setVisibility(visibility);
        findViewById(R.id.nursing_fl).setVisibility(visibility);
        findViewById(R.id.nursing_cardview).setVisibility(visibility);
        findViewById(R.id.hot_service_tv).setVisibility(visibility);
        findViewById(R.id.hot_service_rv).setVisibility(visibility);
    }

    private void bindData(NetNurseRes data) {
        // The banner is given the application before its ads are set.
        bannerRl.setContent(application);
        bannerRl.setData(data.adsettings);

        List<NetOrdersDetailsRes> orders = new ArrayList<>();
        // At most one order comes back; it is wrapped in a list so the adapter shows zero or one
        // row, and a null order leaves the order section hidden below.
        if(data.nurseAppointmentVO!=null) orders.add(data.nurseAppointmentVO);
        orderAdapter.setData(orders);
        nursingAdapter.setData(data.nurseDepts);
        hotServiceAdapter.setData(data.hotNurseServes);

        // Layout managers are replaced on every bind, including refreshes; the nursing list's
        // manager comes from its adapter.
        orderRv.setLayoutManager(new LinearLayoutManager(this));
        nursingRv.setLayoutManager(nursingAdapter.createLayoutManager());
        hotServiceRv.setLayoutManager(new LinearLayoutManager(this));

        // Every section is shown again first, so a later load restores them; the checks below then
        // hide the empty ones.
        showSections(true);
        if (orderAdapter.getItemCount()==0){
            findViewById(R.id.order_fl).setVisibility(View.GONE);
            findViewById(R.id.order_cardview).setVisibility(View.GONE);
        }
        if (nursingAdapter.getItemCount()==0){
            findViewById(R.id.nursing_fl).setVisibility(View.GONE);
            findViewById(R.id.nursing_cardview).setVisibility(View.GONE);
            // With no departments the empty image is shown next to any other sections that have
            // data, offering the query screen instead.
            findViewById(R.id.nurse_empty_iv).setVisibility(View.VISIBLE);
        }
        if (hotServiceAdapter.getItemCount()==0){
            findViewById(R.id.hot_service_tv).setVisibility(View.GONE);
            findViewById(R.id.hot_service_rv).setVisibility(View.GONE);
        }

        RecyclerViewUtil.disableScrollAndFocus(orderRv);
        RecyclerViewUtil.disableScrollAndFocus(nursingRv);
        RecyclerViewUtil.disableScrollAndFocus(hotServiceRv);
        if (swipeRefresh != null && swipeRefresh.isRefreshing())
            swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onOrderAction(int action, NetOrdersDetailsRes bean) {
        // The order is stored before the switch so the cancel and call paths, which finish later
        // in onDialogBack or onBack, can still read it.
        selectedOrder = bean;
        switch (action) {
            case 0://取消订单
                showCancelDialog();
                break;
            case 1://联系客服
                requestServicePhone();
                break;
            case 2://支付
                // Cases 2 and 5 open the same payment screen with the order and differ only in the
                // trailing extra, "0" here and "1" below.
                ActivityLauncher.startActivity(NurseServicePayActivity.class, selectedOrder, "0");
                break;
            case 3:
                // Opens the card screen for the order's docId.
                ActivityLauncher.startActivity(MDocCardActivity.class, new String[]{selectedOrder.docId});
                break;
            case 4://评      价
                ActivityLauncher.startActivity(application.getActivityClass("BriroLinEvaluateActivity"), new String[]{"0", selectedOrder.id});
                break;
            case 5:
                ActivityLauncher.startActivity(NurseServicePayActivity.class, selectedOrder, "1");
                break;
        }
    }

    @Override
    public void onDialogBack(int requestCode, int which, String... values) {
        // Only which == 2 runs the pending action; any other value does nothing here and leaves
        // pendingAction as it was.
        if (which == 2) {
            if (pendingAction == 0) cancelOrder();
            else if (pendingAction == 1) ActivityLauncher.dial(servicePhone);
        }
    }

    private void cancelOrder() {
        if (cancelManager == null) cancelManager = new CancelManager(this);
        // Uses the id of the order stored by onOrderAction.
        cancelManager.setOrderId(selectedOrder.id);
        cancelManager.request();
    }


    private void showCancelDialog() {
        pendingAction = 0;
        // The dialog is shared with showCallDialog, so the message, buttons and listener are set
        // again on every open.
        if (dialog == null) dialog = new ConfirmDialog(this);
        dialog.setButtons("暂不", "确定");
        dialog.setMessage("确定取消服务");
        dialog.setMsgGravity(Gravity.CENTER);
        dialog.setButtonColors(0xff999999, 0xffFF4859);
        dialog.setOnDialogBackListener(this);
        dialog.show();
    }

    private void requestServicePhone() {
        // The number is fetched only while servicePhone is empty; after the first reply it holds
        // either a number or "nothing", so later taps skip the network.
        if (TextUtils.isEmpty(servicePhone)) {
            dialogShow();
            if (serviceManager == null)
                serviceManager = new SysCommentRequest(this);
            // Asks for the hospital phone number; the reply arrives in onBack as 6200.
            serviceManager.setKeyHosTelNum();
            serviceManager.request();
        } else showCallDialog();
    }

    private void showCallDialog() {
        // Covers both a cached "nothing" and a call made with nothing stored, so the dialog never
        // opens without a number.
        if (TextUtils.isEmpty(servicePhone) || servicePhone.equals("nothing")) {
            ToastUtil.showToast("抱歉，暂未开通");
            return;
        }
        if (dialog == null) dialog = new ConfirmDialog(this);
        pendingAction = 1;
        // The number appears on its own line below the prompt; onDialogBack dials servicePhone
        // when the user confirms.
        dialog.setMessage("拨打客服电话\n\n" + servicePhone);
        dialog.setButtons("取消", "拨打");
        dialog.setMsgGravity(Gravity.CENTER);
        dialog.setOnDialogBackListener(this);
        dialog.show();
    }

    /**
     * Tapping an order row opens its details with the order's serveTitle and then its id; the cast
     * holds because bindData only gives the order adapter NetOrdersDetailsRes items.
     */
    @Override
    public void onItemClick(View v, int position) {
        //订单点击进入详情
        ActivityLauncher.startActivity(NursingOrderDetailsActivity.class, new String[]{((NetOrdersDetailsRes) orderAdapter.getItem(position)).serveTitle, ((NetOrdersDetailsRes) orderAdapter.getItem(position)).id});
    }

    @Override
    public void onRefresh() {
        // Refresh reruns the full page request; bindData or the 909 branch then stops the spinner.
        doRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent event) {
        // Events not naming this class as a target are ignored; of the rest, only type 6 reloads.
        if (!event.isTarget(this.getClass().getName())) return;
        if (event.type == 6) {
            doRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IndexItem event) {
        if (!event.isTarget(this.getClass().getName())) return;
        // Any IndexItem addressed to this class reloads the page, whatever else it carries.
        doRequest();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
