/*
 * Shows one health-check order fetched by OrderDetailsNet, picks which action buttons to show from
 * its orderStatus, and for unpaid orders runs a one-second countdown that rewrites the hint and
 * cancels the order locally when it ends. The order id comes from the arg0 extra, read in onCreate
 * and again in onNewIntent, which reloads only when the id changes. A 90043 result stores the
 * order and calls refreshOrderDetails. Button clicks hand the stored order to the
 * OrderBaseActivity helpers for pay, cancel, delete, call and rebook. CountHolder events on
 * EventBus either reload the order or close the page, so the page stays registered from onCreate
 * to onDestroy.
 */
package veltera.ui.activity.order;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.library.baseui.utile.other.SpannableUtil;
import com.library.baseui.utile.time.DateUtil;
import com.galnonix.ui.model.MapNavigationParams;

import veltera.R;
import veltera.net.order.OrderDetailsNet;
import veltera.net.res.order.OrderComboVo;
import veltera.ui.activity.physical.HealthyPhysicalComboDetailsActivity;
import veltera.ui.model.CountHolder;

import modulebase.db.notify.ConsultNotifier;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.EmptyUtil;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.PermissionHelper;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HealthyOrderDetailsActivity extends OrderBaseActivity {

    private TextView statusTv;
    private TextView hintTv;

    private TextView comboNameTv;
    private TextView comboPriceTv;
    private LinearLayout comboInfoLl; //详情

    private TextView patInfoTv;
    private TextView patIdcardTv;
    private TextView patMobileTv;

    private TextView orgTv;
    private TextView addressTv;
    private TextView appointmentDateTv;

    private TextView remarkTv;

    private TextView idTv;
    private TextView createTimeTv;
    private TextView payTimeTv;
    private TextView payTypeTv;

    private TextView snapshootTv;
    private LinearLayout physicalOrderGoingLl;
    private TextView serviceTv;

    private TextView cancelPayTv;//取消支付 或 取消并退款
    private TextView goPayTv;//去支付
    private TextView reportTv;//报告下载

    private TextView againAppointmentTv;//再次预约
    private TextView deleteOrderTv;//删除订单
    private TextView cancelReasonTv;//取消原因

    private OrderDetailsNet request;
    /**
     * Set only by a 90043 response; the countdown writes its remaining time back into
     * surplusPaytime.
     */
    private OrderComboVo order;
    private String orderId;
    /**
     * At most one timer is kept here; initLocation cancels and clears it before a new one starts
     * and when the page is destroyed.
     */
    private CountDownTimer payCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.veltera_activity_order_details, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "订单详情");

        initViews();

        // The order id arrives in the arg0 extra and is handed to OrderDetailsNet before the first
        // doRequest.
        orderId = getStringExtra("arg0");
        request = new OrderDetailsNet(this);
        request.setOrderId(orderId);
        doRequest();

        EventBus.getDefault().register(this);
        // Running onNewIntent here lets a launch from a notification clear that notification, and
        // the id comparison there stops the load already started from being sent twice when arg0
        // is unchanged.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        // Reads arg0 after refreshIntent. A different id replaces the request id, shows the
        // progress dialog and reloads; the same id leaves the page as it is.
        String newOrderId = getStringExtra("arg0");
        if (!TextUtils.equals(newOrderId, orderId)) {
            orderId = newOrderId;
            request.setOrderId(orderId);
            dialogShow();
            doRequest();
        }
        //从推送进入
        if (!TextUtils.isEmpty(getStringExtra("push"))) {
            // arg1 is passed to ConsultNotifier.clearNotify whenever the push extra is non-empty.
            ConsultNotifier.clearNotify(this, getStringExtra("arg1"));
        }
    }

    @Override
    protected void onDestroy() {
        mapView = null;
        super.onDestroy();
        // Stops the pay countdown so its onTick and onFinish cannot touch views after the page is
        // gone.
        initLocation();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        request.request();
    }

    private void initViews() {
        statusTv = (TextView) findViewById(R.id.order_details_status_tv);
        hintTv = (TextView) findViewById(R.id.order_details_hint_tv);

        comboNameTv = (TextView) findViewById(R.id.order_details_combo_name_tv); //套餐名称
        comboPriceTv = (TextView) findViewById(R.id.order_details_combo_price_tv);//套餐费用

        patInfoTv = (TextView) findViewById(R.id.order_details_pat_info_tv); //体检人信息
        patIdcardTv = (TextView) findViewById(R.id.order_details_pat_idcard_tv); //证件号
        patMobileTv = (TextView) findViewById(R.id.order_details_pat_mobile_tv); //手机号

        orgTv = (TextView) findViewById(R.id.order_details_organiztion_tv);//体检机构
        addressTv = (TextView) findViewById(R.id.order_details_address_tv);  //机构地址
        remarkTv = (TextView) findViewById(R.id.order_details_remark_tv);//备注

        idTv = (TextView) findViewById(R.id.order_details_id_tv); //订单编号
        createTimeTv = (TextView) findViewById(R.id.order_details_create_time_tv); //创建日期
        payTimeTv = (TextView) findViewById(R.id.order_details_pay_time_tv);  //支付时间
        payTypeTv = (TextView) findViewById(R.id.order_details_pay_type_tv); //支付方式

        snapshootTv = (TextView) findViewById(R.id.order_details_snapshoot_tv); //订单快照
        physicalOrderGoingLl = (LinearLayout) findViewById(R.id.physical_order_going_ll);  //布局层
        serviceTv = (TextView) findViewById(R.id.order_details_service_tv);

        reportTv = (TextView) findViewById(R.id.order_details_report_tv); //下载按钮
        appointmentDateTv = (TextView) findViewById(R.id.order_details_appointment_date_tv);//预约信息
        serviceTv = (TextView) findViewById(R.id.order_details_service_tv);

        cancelPayTv = (TextView) findViewById(R.id.order_details_cancelpay_tv); //取消支付/取消退款
        goPayTv = (TextView) findViewById(R.id.order_details_gopay_tv); //支付
        reportTv = (TextView) findViewById(R.id.order_details_report_tv); //下载报告

        againAppointmentTv = (TextView) findViewById(R.id.order_details_again_appointment_tv);//再次预约
        deleteOrderTv = (TextView) findViewById(R.id.order_details_delete_order_tv);
        cancelReasonTv = (TextView) findViewById(R.id.order_details_cancel_reason_tv);

        comboInfoLl = (LinearLayout) findViewById(R.id.order_details_combo_info_ll); //详情

        // The cancel reason starts hidden and is only made visible by the CANCEL branch of
        // refreshOrderDetails.
        cancelReasonTv.setVisibility(View.GONE);

        snapshootTv.setOnClickListener(this);
        serviceTv.setOnClickListener(this);

        cancelPayTv.setOnClickListener(this);
        goPayTv.setOnClickListener(this);
        reportTv.setOnClickListener(this);

        againAppointmentTv.setOnClickListener(this);
        deleteOrderTv.setOnClickListener(this);
        comboInfoLl.setOnClickListener(this);

        addressTv.setOnClickListener(this);
    }

    @Override
    public void onBack(int what, Object object, String error, String action) {
        // The base class handles the cancel, delete and report results first. This switch only
        // handles the details load, and the progress dialog is dismissed for every code.
        super.onBack(what, object, error, action);
        switch (what) {
            case 90043:
                loadingSucceed();
                //储存数据
                order = (OrderComboVo) object;
                refreshOrderDetails();
                break;
            case 90044:
                loadingFailed();
                break;
        }
        dialogDismiss();
    }

    private void refreshOrderDetails() {

        initLocation(); //防止页面被刷新后，启动两个定时器

        statusTv.setText(order.getPayStatus());
        hintTv.setText(order.getPayStatusInfo());

        comboNameTv.setText(order.comboName);
        comboPriceTv.setText(order.getPayFee());

        patInfoTv.setText("体检人: " + order.compatName + "  " + GenderAvatarUtil.genderToText(order.compatGender) + "  " + order.compatAge + "岁");
        patIdcardTv.setText("证件号: " + order.compatIdcard);
        patMobileTv.setText("手机号: " + order.compatMobile);

        orgTv.setText("体检机构: " + order.hosName);
        addressTv.setText("体检地址: " + order.hosAddress);

        // buildColorText pairs the arrays by index, so the label is drawn in #333333 and the
        // formatted healthcheckTime in #0893FF.
        String[] aa12 = {"#333333", "#0893FF"};
        String[] bb12 = {"预约日期: ", DateUtil.format(order.healthcheckTime, DateUtil.DATE_FORMAT)};
        appointmentDateTv.setText(SpannableUtil.buildColorText(aa12, bb12));

        remarkTv.setText(EmptyUtil.valueOrNone(order.remark));

        idTv.setText("订单编号: " + order.id);
        createTimeTv.setText("提交时间: " + DateUtil.format(order.createTime, DateUtil.DATE_TIME_FORMAT));
        payTimeTv.setText("支付时间: " + DateUtil.format(order.payTime, DateUtil.DATE_TIME_FORMAT));

        snapshootTv.setText("订单快照:可查看订单创建时,套餐信息");

        // TextUtils.isEmpty treats null and empty the same, so the pay type row is hidden in
        // either case.
        if (TextUtils.isEmpty(order.tradeChannel)) {
            payTypeTv.setVisibility(View.GONE);
        } else {
            payTypeTv.setVisibility(View.VISIBLE);
            payTypeTv.setText("支付方式: " + order.getPayType());
        }


        // Every action button is hidden first, so a re-render after a status change, such as the
        // timer turning WAIT_PAY into CANCEL, shows only the buttons of the new status.
        serviceTv.setVisibility(View.GONE);
        //默认的前往支付
        cancelPayTv.setVisibility(View.GONE);
        goPayTv.setVisibility(View.GONE);
        //默认的下载报告
        reportTv.setVisibility(View.GONE);
        //默认的再次预约
        againAppointmentTv.setVisibility(View.GONE);
        deleteOrderTv.setVisibility(View.GONE);

        // Any status other than the four cases leaves all action buttons hidden.
        switch (order.orderStatus) {
            case "CANCEL": //已取消
                serviceTv.setVisibility(View.VISIBLE);
                againAppointmentTv.setVisibility(View.VISIBLE);//再次预约
                deleteOrderTv.setVisibility(View.VISIBLE);//删除订单
                cancelReasonTv.setVisibility(View.VISIBLE);//取消原因
                cancelReasonTv.setText(order.cancelReason);
                break;
            case "WAIT_CHECK": //待体检
                serviceTv.setVisibility(View.VISIBLE);
                cancelPayTv.setVisibility(View.VISIBLE);//已支付/待成交
                // Paid orders reuse the same button with refund wording, and the click still goes
                // to showCancelDialog.
                cancelPayTv.setText("取消并退款");
                break;
            case "WAIT_PAY": //待付款
                serviceTv.setVisibility(View.VISIBLE);
                cancelPayTv.setVisibility(View.VISIBLE);
                cancelPayTv.setText("取消支付");
                goPayTv.setVisibility(View.VISIBLE);
                // The countdown starts from the remaining pay time in milliseconds. For example,
                // 900000 gives about 900 one-second ticks and ends after 15 minutes.
                startCountDown(order.surplusPaytime);
                break;
            case "COMPLETE":  //已完成
                serviceTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void initLocation() {
        // Acts as the timer reset: it cancels and drops the current countdown, and does nothing
        // when none is running.
        if (payCountDown != null) {
            payCountDown.cancel();
            payCountDown = null;
        }
    }

    public void startCountDown(long time) {
        // Clears any earlier timer so two countdowns never write the hint at once.
        initLocation();

        String[] aa = {"#333333", "#0893FF", "#333333"};
        payCountDown = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long l) {
                // Storing the remaining milliseconds keeps order.surplusPaytime current, so a
                // local re-render restarts from what is left rather than from the original amount.
                order.surplusPaytime = l;
                // The three pieces match the three colours, so only the formatted remaining time
                // is highlighted.
                String[] bb = {"请在", order.getDataFormatms1(l), "内付款,超时自动取消"};
                Spanned s1 = SpannableUtil.buildColorText(aa, bb);
                hintTv.setText(s1);
            }

            @Override
            public void onFinish() {
                // The status is changed locally only. refreshOrderDetails then shows the CANCEL
                // buttons and reason and clears this finished timer.
                order.orderStatus = "CANCEL";
                refreshOrderDetails();
                ToastUtil.showToast("订单已取消");

                //通知更新订单列表
                CountHolder mch = new CountHolder();
                mch.setTargets(HealthyOrderListActivity.class);
                mch.count = 1;
                EventBus.getDefault().post(mch);
            }
        };
        payCountDown.start();
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        // order is null until the first 90043 response, and every branch here reads it.
        if (id == R.id.order_details_combo_info_ll) {
            if (order.orgInfo != null) {
                // The hospital phone is handed to the combo page through its static field before
                // that page starts.
                HealthyPhysicalComboDetailsActivity.phoneNumber = order.orgInfo.hosPhone;
            }
            ActivityLauncher.startActivity(HealthyPhysicalComboDetailsActivity.class, new String[]{order.healthcheckId});
        } else if (id == R.id.order_details_snapshoot_tv) {
            // 订单快照暂不处理
        } else if (id == R.id.order_details_service_tv) {
            callHospital(order);

        } else if (id == R.id.order_details_cancelpay_tv) {
            showCancelDialog(order);

        } else if (id == R.id.order_details_gopay_tv) {
            goToPay(order);

        } else if (id == R.id.order_details_report_tv) {
            downloadReport(order);

        } else if (id == R.id.order_details_again_appointment_tv) {
            goToComboDetails(order);

        } else if (id == R.id.order_details_delete_order_tv) {
            showDeleteDialog(order);

        } else if (id == R.id.order_details_address_tv) { //打开导航
            onAddressClick();
        }
    }

    // 导航
    private void onAddressClick() {
        // With no cached location the tap starts locating, and navigation continues from
        // onLocationUpdated once a position arrives.
        if (currentLocation == null) {
            boolean hasLocationPermission = PermissionHelper.getInstance().hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
            if (hasLocationPermission) {  //已经授权直接开始定位
                ToastUtil.showToast("正在获取定位");
                startLocation();
            } else { //没有授权，先提示用户手动去授权，不然无法进行实时定位
                // Without fine-location permission, a dialog only asks the user to grant it; the
                // tap is not retried.
                PermissionHelper.getInstance()
                        .showPermissionDialog(1, activity,
                                "您需要手动去授权，无此权限，无法进行实时定位");
            }
        } else {
            onLocationUpdated();
        }
    }

    private void startLocation() {
        // A new MapView supplies baiduMap to the inherited location code before
        // requestLocationPermission runs.
        mapView = new MapView(this);
        baiduMap = mapView.getMap();
        requestLocationPermission();
    }


    @Override
    protected void onLocationUpdated() {
        // Does nothing until currentLocation is set, so the map app chooser only opens with a
        // known start point.
        if (currentLocation != null) {
            MapNavigationParams ap = new MapNavigationParams();
            ap.endAddress = order.hosAddress;//目标地址
            ap.startAddress = currentLocation.address; //起始地址
            ap.startLongitude = currentLocation.latLng.longitude;//起始经度
            ap.startLatitude = currentLocation.latLng.latitude; //起始纬度
            showMapAppChooser(ap);

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CountHolder mCountHolder) {
        // Events whose targets do not include this class are ignored.
        if (!mCountHolder.isTarget(getClass().getName())) {
            return;
        }

        // count 2 is posted after a successful delete, so the page closes. A cancel (count 1) or
        // any other count reloads the order behind a progress dialog.
        if (mCountHolder.count == 2) {
            finish();
        } else {
            dialogShow();
            doRequest();
        }
    }
}
