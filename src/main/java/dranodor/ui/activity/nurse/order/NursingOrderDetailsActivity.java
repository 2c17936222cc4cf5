/*
 * Shows one home-nursing order to the patient and drives the actions open to it. The order id
 * comes from the launch intent, either from plain extras or from push extras, and
 * OrderDetailsManager fetches the details. onBack receives every network result by numeric type,
 * stores the NetOrdersDetailsRes in orderDetails, and then calls hideAllViews and bindOrderState
 * to redraw the page. bindOrderState fills the shared sections from orderDetails, then switches on
 * appointmentStatus to choose which sections, texts and order buttons appear. In WAIT_SERVE with a
 * tracking entity it adds a Baidu map and a repeating timer that polls the nurse's latest point.
 * EventBus events and dialog callbacks lead back to doRequest, so the page reloads after changes
 * made elsewhere.
 */
package dranodor.ui.activity.nurse.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.common.json.JsonUtil;
import com.library.baseui.utile.time.DateUtil;
import com.library.baseui.utile.other.SpannableUtil;
import com.galnonix.net.res.QueryLocationRes;
import com.galnonix.net.track.LatestPointRequest;

import java.math.BigDecimal;
import java.util.ArrayList;

import dranodor.R;
import modulebase.db.notify.ConsultNotifier;
import modulebase.net.captcha.SysCommentRequest;
import modulebase.ui.event.ConsultEvent;
import modulebase.ui.event.LoginEvent;
import modulebase.ui.view.button.CommonButton;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ToastUtil;

import dranodor.net.manager.nurse.CancelManager;
import dranodor.net.manager.nurse.OrderDetailsManager;
import dranodor.net.res.nurse.NetOrdersDetailsRes;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.nurse.NetNurseMainActivity;
import dranodor.ui.activity.pay.NurseServicePayActivity;
import dranodor.ui.nurse.ChargesAdapter;
import dranodor.ui.nurse.ConsumablesAdapter;
import dranodor.ui.model.IndexItem;
import dranodor.ui.model.PriceItem;
import dranodor.ui.model.select.TextItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NursingOrderDetailsActivity extends BaseMapActivity {
    private ImageView patHeadIv;
    private TextView patNameTv;
    private TextView patDateTv;
    private ImageView nursingHeadIv;
    private TextView nursingPatNameTv;
    private TextView nursingPatDateTv;
    private TextView serviceFeeCountTv;
    private TextView consumablesFeeCountTv;
    private TextView gpsInfoTv;
    /**
     * Created on the first location poll and reused afterwards; each poll sets the entity name
     * again from the current orderDetails before it sends.
     */
    private LatestPointRequest locationRequest;
    /**
     * Drives the nurse-location polling in WAIT_SERVE. It is replaced on each startLocationTimer
     * call and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private LinearLayout serviceInfoLl;
    private LinearLayout serviceDataLl;
    private LinearLayout serviceMapLl;
    private LinearLayout nursingRecordsLl;
    private LinearLayout orderOperatingLl;
    private FrameLayout serviceCostsFl;

    private FrameLayout serviceConsumablesFl;

    private TextView startServiceTimeTv;
    private TextView endServiceTimeTv;
    private TextView nursingInfoTv;
    private TextView nursingRemarksTv;
    private ImagesLayout imagesView;
    private ImagesLayout nursingImagesView;
    private ListView costsProjectLv;
    private ListView consumablesLv;
    private ChargesAdapter costsAdapter;
    private ConsumablesAdapter consumablesAdapter;
    private CancelManager cancelManager;

    private CommonButton costsPayStateCb;
    private CommonButton consumablesPayStateCb;

    private ImageView serviceCostsPayIv;
    private ImageView consumablesPayIv;

    /**
     * A single dialog serves both the cancel confirmation and the call-service prompt; actionType
     * records which of the two is showing.
     */
    private ConfirmDialog dialog;
    /**
     * 0 means the dialog is asking to cancel the order and 1 means it is offering to dial. The
     * initial -1 matches neither, so a confirm before either dialog has been set up does nothing.
     */
    private int actionType = -1;
    private SysCommentRequest consultRequest;
    /**
     * Three states: empty means not fetched yet, the literal "nothing" means the lookup returned
     * no number, and any other value is the number to dial.
     */
    private String customerPhone;
    private Spanned statusText;
    private LinearLayout contentLayout;
    private String netOrderId;
    /**
     * The last nurse position from a location reply. Both stay 0.0 until the first reply, and the
     * map click passes them on as they are.
     */
    private double latitude, longitude;

    private OrderDetailsManager orderDetailsManager;
    private NetOrdersDetailsRes orderDetails;

    private ScrollView scrollView;
    private TextView orderStateTv;
    private TextView assertDetailsTv;
    private TextView orderStateInfoTv;
    private TextView serviceTextTv;
    private ImageView nurseHeadIv;
    private TextView nurseNameTv;
    private TextView nurseDeptTv;
    private RelativeLayout nurseRl;
    private TextView projectNameTv;
    private TextView estimateDateTv;
    private TextView estimateDateTextTv;
    private TextView addressTv;
    private TextView patInfoTv;
    private TextView diseaseTv;
    private TextView contextTv;

    /**
     * Counted in seconds and multiplied by 1000 when the timer is built, so one polling cycle
     * lasts 300 000 ms.
     */
    final long locationTimeout = 5*60;   //持续定位时长，5分钟
    /**
     * Set once a cycle has sent its poll and cleared when the cycle restarts, so each cycle sends
     * at most one request even though the timer ticks every second.
     */
    boolean locating = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_order_details, true);
        setBarColor();
        setBarBack();
        // A plain launch carries the order id in "arg1" and the title in "arg0" and loads at once.
        // A push launch leaves this to the onNewIntent call below, which reads different keys.
        if (TextUtils.isEmpty(getStringExtra("push"))) {
            netOrderId = getStringExtra("arg1");
            setBarTvText(1, getStringExtra("arg0"));
            doRequest();
        }
        initViews();

        // Sends the launch intent through the same path a later push intent takes, so a push that
        // starts the activity is handled once the views exist.
        onNewIntent(getIntent());

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent goes to refreshIntent before any extra is read, so that the push check
        // and the id below concern this delivery.
        refreshIntent(intent);
        // A non-push intent stops here; plain launches already requested in onCreate.
        if (TextUtils.isEmpty(getStringExtra("push"))) {
            return;
        }
        netOrderId = getStringExtra("netOrderId");
        setBarTvText(1, getStringExtra("serveTitle"));
        AppLog.logWithTag("------", "页面通知id：" + netOrderId);
        // Removes the notification for this order once the page that shows it is open.
        ConsultNotifier.clearNotify(this, netOrderId);
        doRequest();
    }

    @Override
    protected void doRequest() {
        // One manager is built lazily and kept; only the order id changes between calls, so every
        // reload targets the current netOrderId.
        if (orderDetailsManager == null) {
            orderDetailsManager = new OrderDetailsManager(this);
        }
        orderDetailsManager.setOrderId(netOrderId);
        orderDetailsManager.request();

    }

    @Override
    public void onBack(int type, Object resObj, String msg, String token) {
        switch (type) {
            // Reply to the customer-service number lookup that callService starts, with the number
            // as a String.
            case 6200:
                dialogDismiss();
                customerPhone = (String) resObj;
                if (TextUtils.isEmpty(customerPhone)) {
                    //标记为未开通，避免重复请求
                    customerPhone = "nothing";
                    ToastUtil.showToast("抱歉，暂未开通");
                } else {
                    showServicePhoneDialog();
                }
                break;
            case 6301:
                dialogDismiss();
                break;
            // Latest-point reply: a JSON string parsed into QueryLocationRes. A reply without
            // latest_point leaves the stored coordinates and the map unchanged.
            case 100:
                String result = (String) resObj;
                AppLog.log("获取护士位置请求成功了" + result);
                QueryLocationRes res = JsonUtil.fromJson(result, QueryLocationRes.class);
                if (res == null || res.latest_point == null) {
                    break;
                }
                latitude = res.latest_point.latitude;
                longitude = res.latest_point.longitude;

                // Sends the new coordinates to OrderLocationActivity over EventBus, with latitude
                // carried in minPrice and longitude in maxPrice.
                PriceItem item = new PriceItem();
                item.minPrice = latitude;
                item.maxPrice = longitude;
                item.setTargets(new Class[]{OrderLocationActivity.class});
                EventBus.getDefault().post(item);

                showLocation(latitude, longitude);
                break;
            case 101:
                ToastUtil.showToast(msg);
                dialogDismiss();
                break;
            // Details loaded. hideAllViews must run before bindOrderState, because each status
            // branch only turns sections on and would otherwise inherit what the last status
            // showed.
            case 1035:
                orderDetails = (NetOrdersDetailsRes) resObj;
                hideAllViews();
                bindOrderState();
                loadingSucceed();
                dialogDismiss();
                break;
            case 1036:
                loadingFailed();
                dialogDismiss();
                break;
            // The boolean in resObj decides whether this page reloads. The list pages are told to
            // refresh in either case.
            case 1038:
                boolean isNeedRefreshParent = (boolean) resObj;
                if (isNeedRefreshParent) {
                    doRequest();
                }
                postPageRefreshEvent(1);
                break;
            case 1037:
                ToastUtil.showToast(msg);
                dialogDismiss();
                break;
        }
        // The base class still receives every result type, including those handled above.
        super.onBack(type, resObj, msg, token);
    }

    private void initViews() {
        if (dialog == null) {
            // Created once here. showServicePhoneDialog also creates it when missing, so the
            // dialog exists whichever path runs first.
            dialog = new ConfirmDialog(this);
        }
        assertDetailsTv = (TextView) findViewById(R.id.assert_details_tv);
        // Starts hidden; the status branches that offer the assessment link show it again.
        assertDetailsTv.setVisibility(View.GONE);
        assertDetailsTv.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        contentLayout = (LinearLayout) findViewById(R.id.layout);
        orderStateTv = (TextView) findViewById(R.id.order_state_tv);
        orderStateInfoTv = (TextView) findViewById(R.id.order_state_info_tv);
        serviceTextTv = (TextView) findViewById(R.id.service_text_tv);
        nurseHeadIv = (ImageView) findViewById(R.id.nurse_head_iv);
        nurseNameTv = (TextView) findViewById(R.id.nurse_name_iv);
        nurseDeptTv = (TextView) findViewById(R.id.nurse_dept_tv);
        nurseRl = (RelativeLayout) findViewById(R.id.nurse_rl);
        projectNameTv = (TextView) findViewById(R.id.project_name_tv);
        estimateDateTv = (TextView) findViewById(R.id.estimate_date_tv);
        estimateDateTextTv = (TextView) findViewById(R.id.estimate_date_text_tv);
        addressTv = (TextView) findViewById(R.id.address_tv);
        patInfoTv = (TextView) findViewById(R.id.pat_info_tv);
        diseaseTv = (TextView) findViewById(R.id.disease_tv);
        contextTv = (TextView) findViewById(R.id.context_tv);

        patHeadIv = (ImageView) findViewById(R.id.head_image_iv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patDateTv = (TextView) findViewById(R.id.pat_date_tv);

        nursingHeadIv = (ImageView) findViewById(R.id.nursing_head_image_iv);
        nursingPatNameTv = (TextView) findViewById(R.id.nursing_pat_name_tv);
        nursingPatDateTv = (TextView) findViewById(R.id.nursing_pat_date_tv);
        imagesView = (ImagesLayout) findViewById(R.id.images_view);
        nursingImagesView = (ImagesLayout) findViewById(R.id.nursing_images_view);
        serviceFeeCountTv = (TextView) findViewById(R.id.service_fee_count_tv);
        consumablesFeeCountTv = (TextView) findViewById(R.id.consumables_fee_count_tv);
        costsPayStateCb = (CommonButton) findViewById(R.id.costs_pay_state_cb);
        consumablesPayStateCb = (CommonButton) findViewById(R.id.consumables_pay_state_cb);
        serviceCostsPayIv = (ImageView) findViewById(R.id.service_costs_pay_iv);
        consumablesPayIv = (ImageView) findViewById(R.id.consumables_pay_iv);
        gpsInfoTv = (TextView) findViewById(R.id.gps_info_tv);
        orderOperatingLl = (LinearLayout) findViewById(R.id.order_operating_ll);
        startServiceTimeTv = (TextView) findViewById(R.id.start_service_time_tv);
        endServiceTimeTv = (TextView) findViewById(R.id.end_service_time_tv);
        nursingInfoTv = (TextView) findViewById(R.id.nursing_info_tv);
        nursingRemarksTv = (TextView) findViewById(R.id.nursing_remarks_tv);

        // The five order buttons share this activity as their listener; bindOrderState decides
        // which of them are visible.
        findViewById(R.id.order_cb1).setOnClickListener(this);
        findViewById(R.id.order_cb2).setOnClickListener(this);
        findViewById(R.id.order_cb3).setOnClickListener(this);
        findViewById(R.id.order_cb4).setOnClickListener(this);
        findViewById(R.id.order_cb5).setOnClickListener(this);

        costsProjectLv = (ListView) findViewById(R.id.costs_project_lv);
        consumablesLv = (ListView) findViewById(R.id.consumables_lv);
        costsAdapter = new ChargesAdapter();
        costsProjectLv.setAdapter(costsAdapter);
        consumablesAdapter = new ConsumablesAdapter();
        consumablesLv.setAdapter(consumablesAdapter);

        serviceInfoLl = (LinearLayout) findViewById(R.id.service_info_ll);
        serviceDataLl = (LinearLayout) findViewById(R.id.service_data_ll);
        serviceMapLl = (LinearLayout) findViewById(R.id.service_map_ll);

        serviceConsumablesFl = (FrameLayout) findViewById(R.id.service_consumables_fl);
        serviceCostsFl = (FrameLayout) findViewById(R.id.service_costs_fl);

        nursingRecordsLl = (LinearLayout) findViewById(R.id.nursing_records_ll);
        nursingRecordsLl.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void bindOrderState() {
        // The shared fillers run before the switch, so a branch can overwrite their output. For
        // example, WAIT_ASSESS replaces the serverTime date that showServiceInfo wrote with
        // hopeTime, or with "无" when hopeTime is null.
        orderStateTv.setText(orderDetails.orderState());
        showServiceInfo();
        showNurseInfo();
        showPatientInfo();
        showCharges();
        showConsumables();
        showServiceTimes();
        // A status that matches no case leaves every section hidden by hideAllViews and shows only
        // the filled-in texts.
        switch (orderDetails.appointmentStatus) {
            case "WAIT_ASSESS":
                orderStateInfoTv.setText("请等待医护团队对您的情况进行评估\n并安排合适的服务人员、时间");
                estimateDateTextTv.setText("期望时间：");
                if (orderDetails.hopeTime == null) {
                    estimateDateTv.setText("无");
                } else {
                    estimateDateTv.setText(DateUtil.format(orderDetails.hopeTime, "yyyy年MM月dd日 HH:mm"));
                }
                serviceInfoLl.setVisibility(View.VISIBLE);
                serviceDataLl.setVisibility(View.VISIBLE);
                nurseRl.setVisibility(View.VISIBLE);
                findViewById(R.id.order_cb1).setVisibility(View.VISIBLE);
                findViewById(R.id.order_cb2).setVisibility(View.VISIBLE);
                break;
            case "WAIT_PAY":
                orderStateInfoTv.setText("请先支付服务费用，医护人员才可为您上门服务");
                serviceTextTv.setText("服务安排");
                serviceInfoLl.setVisibility(View.VISIBLE);
                serviceDataLl.setVisibility(View.VISIBLE);
                serviceCostsFl.setVisibility(View.VISIBLE);
                assertDetailsTv.setVisibility(View.VISIBLE);
                findViewById(R.id.order_cb1).setVisibility(View.VISIBLE);
                findViewById(R.id.order_cb2).setVisibility(View.VISIBLE);
                findViewById(R.id.order_cb3).setVisibility(View.VISIBLE);
                // Hidden while unpaid; hideAllViews makes it visible again on the next binding.
                costsPayStateCb.setVisibility(View.GONE);
                projectNameTv.setTextColor(getResources().getColor(R.color.mbaseHomophony1));
                estimateDateTv.setTextColor(getResources().getColor(R.color.mbaseHomophony1));
                break;
            case "WAIT_SERVE":
                orderStateInfoTv.setText("已支付，医护人员将会准时为您上门服务");
                serviceTextTv.setText("服务安排");
                costsPayStateCb.setDefaultColor("#F7F8FC");
                costsPayStateCb.setText("已支付。若有医疗耗材费用会在服务后结算");
                costsPayStateCb.setTextColor(Color.parseColor("#9097A6"));
                costsPayStateCb.applyStyle();

                assertDetailsTv.setVisibility(View.VISIBLE);
                serviceInfoLl.setVisibility(View.VISIBLE);
                serviceDataLl.setVisibility(View.VISIBLE);
                serviceCostsFl.setVisibility(View.VISIBLE);
                serviceCostsPayIv.setVisibility(View.VISIBLE);
                findViewById(R.id.order_cb2).setVisibility(View.VISIBLE);
                // consumablePayStatus is a Boolean with three states. Only an explicit false shows
                // the pay button; null and true leave it hidden.
                if (orderDetails.consumablePayStatus != null && orderDetails.consumablePayStatus == false) {
                    findViewById(R.id.order_cb3).setVisibility(View.VISIBLE);
                }
                projectNameTv.setTextColor(getResources().getColor(R.color.mbaseHomophony1));
                estimateDateTv.setTextColor(getResources().getColor(R.color.mbaseHomophony1));

                // Without a tracking entity name there is nothing to poll, so the map stays hidden
                // and no timer starts.
                if (TextUtils.isEmpty(orderDetails.entityName)) {
                    serviceMapLl.setVisibility(View.GONE);
                } else {
                    serviceMapLl.setVisibility(View.VISIBLE);
                    // The map view is built and attached only once. Later rebinds reuse it and
                    // only restart the polling timer.
                    if (mapView == null) {
                        mapView = new MapView(this, new BaiduMapOptions());
                        serviceMapLl.addView(mapView);
                        initMap();
                        baiduMap.setOnMapClickListener(new MapClickListener());
                    }
                    startLocationTimer();
                }
                break;
            case "GOING":
                estimateDateTextTv.setText("服务时间：");
                // In GOING the date row shows the actual service time rather than the hoped-for
                // time, and the map section stays hidden.
                estimateDateTv.setText(DateUtil.format(orderDetails.serverTime, DateUtil.DATE_TIME_FORMAT));

                orderStateInfoTv.setVisibility(View.INVISIBLE);
                serviceTextTv.setText("服务安排");
                costsPayStateCb.setDefaultColor("#F7F8FC");
                costsPayStateCb.setText("已支付。若有医疗耗材费用会在服务后结算");
                costsPayStateCb.setTextColor(Color.parseColor("#9097A6"));
                costsPayStateCb.applyStyle();

                assertDetailsTv.setVisibility(View.VISIBLE);
                serviceInfoLl.setVisibility(View.VISIBLE);
                serviceDataLl.setVisibility(View.VISIBLE);
                serviceCostsFl.setVisibility(View.VISIBLE);
                serviceCostsPayIv.setVisibility(View.VISIBLE);

                serviceMapLl.setVisibility(View.GONE);

                findViewById(R.id.order_cb2).setVisibility(View.VISIBLE);
                // In GOING the pay button appears only when consumablePayStatus is explicitly
                // false.
                if (orderDetails.consumablePayStatus != null && orderDetails.consumablePayStatus == false) {
                    findViewById(R.id.order_cb3).setVisibility(View.VISIBLE);
                }
                projectNameTv.setTextColor(getResources().getColor(R.color.mbaseHomophony1));
                estimateDateTv.setTextColor(getResources().getColor(R.color.mbaseHomophony1));

                // The nursing-record section appears only once a record time exists.
                if (orderDetails.recordTime == null) {
                    nursingRecordsLl.setVisibility(View.GONE);
                } else {
                    nursingRecordsLl.setVisibility(View.VISIBLE);
                }
                break;
            case "WAIT_COMMENT":
            case "FINISH":
                estimateDateTextTv.setText("服务时间：");
                // The status line is built from two colour runs: the first string is drawn in the
                // first colour and the second in the red.
                statusText = SpannableUtil.buildColorText(new String[]{"#333333", "#FF0000"},
                        new String[]{"系统", "正实时记录您的定位，请保持gps功能打开"});
                gpsInfoTv.setText(statusText);

                serviceTextTv.setText("服务安排");
                costsPayStateCb.setDefaultColor("#F7F8FC");
                // For finished states the fee banner shows the service-fee payment time instead of
                // the paid notice.
                costsPayStateCb.setText("支付时间：" + DateUtil.format(orderDetails.servePayTime, DateUtil.DATE_TIME_FORMAT));
                costsPayStateCb.setTextColor(Color.parseColor("#9097A6"));
                costsPayStateCb.applyStyle();

                assertDetailsTv.setVisibility(View.VISIBLE);
                serviceInfoLl.setVisibility(View.VISIBLE);
                serviceDataLl.setVisibility(View.VISIBLE);
                serviceCostsFl.setVisibility(View.VISIBLE);
                serviceCostsPayIv.setVisibility(View.VISIBLE);

                findViewById(R.id.order_cb2).setVisibility(View.VISIBLE);
                if ("FINISH".equals(orderDetails.appointmentStatus)) {
                    // FINISH replaces the general state label set at the top of the method;
                    // WAIT_COMMENT keeps it.
                    orderStateTv.setText("服务已完成，祝您身体健康");
                }
                projectNameTv.setTextColor(getResources().getColor(R.color.mbaseHomophony1));
                estimateDateTv.setTextColor(getResources().getColor(R.color.mbaseHomophony1));
                // Null consumable status skips the consumables section entirely and offers the
                // nurse card and, while waiting for a comment, the evaluate button.
                if (orderDetails.consumablePayStatus == null) {
                    orderStateInfoTv.setVisibility(View.INVISIBLE);
                    findViewById(R.id.order_cb4).setVisibility(View.VISIBLE);
                    if ("WAIT_COMMENT".equals(orderDetails.appointmentStatus))
                        findViewById(R.id.order_cb5).setVisibility(View.VISIBLE);
                } else {
                    serviceConsumablesFl.setVisibility(View.VISIBLE);
                    // Paid consumables show the paid badge and payment time. Unpaid ones show a
                    // prompt and the pay button instead, and the evaluate and card buttons stay
                    // hidden until payment.
                    if (orderDetails.consumablePayStatus == true) {
                        consumablesPayIv.setVisibility(View.VISIBLE);
                        findViewById(R.id.order_cb4).setVisibility(View.VISIBLE);
                        if ("WAIT_COMMENT".equals(orderDetails.appointmentStatus))
                            findViewById(R.id.order_cb5).setVisibility(View.VISIBLE);
                        consumablesPayStateCb.setDefaultColor("#F7F8FC");
                        consumablesPayStateCb.setText("支付时间：" + DateUtil.format(orderDetails.consumablePayTime, DateUtil.DATE_TIME_FORMAT));
                        consumablesPayStateCb.setTextColor(Color.parseColor("#9097A6"));
                        consumablesPayStateCb.applyStyle();
                        orderStateInfoTv.setVisibility(View.INVISIBLE);
                    } else {
                        orderStateInfoTv.setText("请支付医疗耗材费用");
                        orderStateInfoTv.setVisibility(View.VISIBLE);
                        consumablesPayStateCb.setVisibility(View.GONE);
                        findViewById(R.id.order_cb3).setVisibility(View.VISIBLE);
                    }
                }
                if (orderDetails.recordTime == null) {
                    nursingRecordsLl.setVisibility(View.GONE);
                } else {
                    nursingRecordsLl.setVisibility(View.VISIBLE);
                }
                break;
            case "CANCEL":
                estimateDateTextTv.setText("期望时间：");
                if (orderDetails.hopeTime == null) {
                    estimateDateTv.setText("无");
                } else {
                    estimateDateTv.setText(DateUtil.format(orderDetails.hopeTime, DateUtil.DATE_TIME_FORMAT));
                }

                // The reason line is shown only when refuseReason has text; otherwise it keeps its
                // space but is invisible.
                if (!TextUtils.isEmpty(orderDetails.refuseReason)) {
                    orderStateInfoTv.setText("护士已拒绝申请，原因：" + orderDetails.refuseReason);
                    orderStateInfoTv.setVisibility(View.VISIBLE);
                } else {
                    orderStateInfoTv.setVisibility(View.INVISIBLE);
                }

                serviceInfoLl.setVisibility(View.VISIBLE);
                serviceDataLl.setVisibility(View.VISIBLE);
                nurseRl.setVisibility(View.GONE);
                // CANCEL and REFUSE hide the bottom action bar and stretch the content to fill the
                // screen, because no action applies to a closed order.
                loadMarkerIcons();
                break;
            case "REFUSE":
                estimateDateTextTv.setText("期望时间：");
                if (orderDetails.hopeTime == null) {
                    estimateDateTv.setText("无");
                } else {
                    estimateDateTv.setText(DateUtil.format(orderDetails.hopeTime, DateUtil.DATE_TIME_FORMAT));
                }

                if (!TextUtils.isEmpty(orderDetails.refuseReason)) {
                    orderStateInfoTv.setText("护士已拒绝申请，原因：" + orderDetails.refuseReason);
                    orderStateInfoTv.setVisibility(View.VISIBLE);
                } else {
                    orderStateInfoTv.setVisibility(View.INVISIBLE);
                }

                // REFUSE differs from CANCEL only in that it also shows the assessment link.
                assertDetailsTv.setVisibility(View.VISIBLE);
                serviceInfoLl.setVisibility(View.VISIBLE);
                serviceDataLl.setVisibility(View.VISIBLE);
                nurseRl.setVisibility(View.GONE);
                loadMarkerIcons();
                break;
        }
    }

    private void requestLocation() {
        if (locationRequest == null) {
            locationRequest = new LatestPointRequest(this);
        }
        // Reads entityName from the current orderDetails on every poll, so a reload that changes
        // the entity is picked up on the next cycle.
        locationRequest.setEntityName(orderDetails.entityName);
        locationRequest.request();
    }

    private void startLocationTimer() {
        // Cancelling the old timer keeps repeated WAIT_SERVE bindings from running two polling
        // timers at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The timer runs for 300 seconds and ticks every second. Only the first tick of each cycle
        // polls; the rest see locating set and skip.
        countDownTimer = new CountDownTimer(locationTimeout * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!locating) {
                    requestLocation();
                    AppLog.log("请求定位");
                    locating = true;
                }
            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.start();
                    locating = false;
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * The event targets the two list activities, not this class, so posting it does not trigger
     * this page's own IndexItem subscriber.
     */
    private void postPageRefreshEvent(int position) {
        IndexItem item = new IndexItem();
        item.index = position;
        item.setTargets(MyServiceActivity.class, NetNurseMainActivity.class);
        EventBus.getDefault().post(item);
    }

    public void loadMarkerIcons() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);

        // Replaces the content layout's parameters with full-size, zero-margin ones; together with
        // hiding the operating bar this gives the content the whole area.
        contentLayout.setLayoutParams(params);
        orderOperatingLl.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    private void showServiceTimes() {
        startServiceTimeTv.setText(DateUtil.format(orderDetails.startTime, "yyyy年MM月dd日 HH:mm"));
        endServiceTimeTv.setText(DateUtil.format(orderDetails.endTime, "yyyy年MM月dd日 HH:mm"));
        // Missing summary or remark text becomes an empty string, so the labels read "服务小结：" and
        // "备注：" with nothing after them.
        String recordServeSummarize = TextUtils.isEmpty(orderDetails.recordServeSummarize) ? "" : orderDetails.recordServeSummarize;
        String recordRemark = TextUtils.isEmpty(orderDetails.recordRemark) ? "" : orderDetails.recordRemark;
        nursingInfoTv.setText("服务小结：" + recordServeSummarize);
        nursingRemarksTv.setText("备注：" + recordRemark);
        showNurseAttachments();
        // The record header's avatar, name and record time are filled only when a nurse is
        // attached to the order.
        if (orderDetails.userDoc != null) {
            ImageLoader.loadWithPlaceholder(this, orderDetails.userDoc.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(orderDetails.userDoc.docGender), nursingHeadIv);
            nursingPatNameTv.setText("" + orderDetails.docName);
            nursingPatDateTv.setText(DateUtil.format(orderDetails.recordTime, DateUtil.DATE_TIME_FORMAT));
        }
    }

    private void showNurseAttachments() {
        // A null or empty list hides the grid; otherwise the URLs are passed in list order.
        if (orderDetails.recordAttas == null || orderDetails.recordAttas.size() == 0) {
            nursingImagesView.setVisibility(View.GONE);
        } else {
            ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < orderDetails.recordAttas.size(); i++) {
                urls.add(orderDetails.recordAttas.get(i).attaFileUrl);
            }
            nursingImagesView.setImages(activity, urls, 3, true);
        }
    }

    private void showNurseInfo() {
        // With no nurse assigned, a placeholder text replaces the name, department and
        // introduction.
        if (orderDetails.userDoc == null) {
            findViewById(R.id.no_nurse_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.nurse_introduction_text_tv).setVisibility(View.GONE);
            nurseNameTv.setVisibility(View.GONE);
            nurseDeptTv.setVisibility(View.GONE);
        } else {
            // The nurse row becomes clickable only in this branch. Once a listener is set it
            // stays, even if a later binding has no nurse.
            findViewById(R.id.nurse_rl).setOnClickListener(this);
            findViewById(R.id.no_nurse_tv).setVisibility(View.GONE);
            ImageLoader.loadWithPlaceholder(this, orderDetails.userDoc.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(orderDetails.userDoc.docGender), nurseHeadIv);
            nurseNameTv.setText(orderDetails.docName);
            // Department and title are joined with two spaces, matching the separator used in the
            // patient line.
            nurseDeptTv.setText(orderDetails.deptName + "  " + orderDetails.docTitle);
            findViewById(R.id.nurse_introduction_text_tv).setVisibility(View.VISIBLE);
            nurseNameTv.setVisibility(View.VISIBLE);
            nurseDeptTv.setVisibility(View.VISIBLE);
        }
    }

    private void showPatientInfo() {
        diseaseTv.setText(orderDetails.illnessName);
        contextTv.setText(orderDetails.remark);
        showPatientAttachments();
        // The placeholder avatar is chosen from the contact's gender, compatGender, not from a
        // field of the patient record.
        ImageLoader.loadWithPlaceholder(this, orderDetails.patAvatar, GenderAvatarUtil.getPatHeadResIdByGender(orderDetails.compatGender), patHeadIv);
        patNameTv.setText("" + orderDetails.patName);
        patDateTv.setText(DateUtil.formatDate(orderDetails.createTime));
    }

    @SuppressLint("SetTextI18n")
    private void showServiceInfo() {
        projectNameTv.setText(orderDetails.serveTitle);
        estimateDateTv.setText(DateUtil.format(orderDetails.serverTime, DateUtil.DATE_TIME_FORMAT));
        addressTv.setText(orderDetails.consigneeAddress);
        // A missing mobile is shown as empty text. The line joins name, gender text, age followed
        // by "岁", and mobile with two spaces between each.
        String mobile = TextUtils.isEmpty(orderDetails.compatMobile) ? "" : orderDetails.compatMobile;
        patInfoTv.setText(orderDetails.compatName + "  " +
                GenderAvatarUtil.genderToText(orderDetails.compatGender) +
                "  " + orderDetails.compatAge + "岁" + "  " + mobile);
    }

    @SuppressLint("SetTextI18n")
    private void showCharges() {
        // A null or empty charge list leaves both the adapter and the total label unchanged from
        // the previous binding.
        if (orderDetails.charges != null && orderDetails.charges.size() != 0) {
            // Starts as null and takes the first price as it is; the branch runs only for a
            // non-empty list, so count is never printed while null. For example, prices of 100 and
            // 50 display as "￥150".
            BigDecimal count = null;
            costsAdapter.setData(orderDetails.charges);
            for (int i = 0; i < orderDetails.charges.size(); i++) {
                BigDecimal bigDecimal = new BigDecimal(orderDetails.charges.get(i).getServePrice());
                if (count == null) {
                    count = bigDecimal;
                } else {
                    count = count.add(bigDecimal);
                }
            }
            serviceFeeCountTv.setText("￥" + count);
        }
    }

    @SuppressLint("SetTextI18n")
    private void showConsumables() {
        if (orderDetails.consumables != null && orderDetails.consumables.size() != 0) {
            consumablesAdapter.setData(orderDetails.consumables);
            // The consumables total comes from getConsumableFee on the response rather than being
            // summed here as the charges are.
            consumablesFeeCountTv.setText("￥" + orderDetails.getConsumableFee());
        }
    }

    private void showPatientAttachments() {
        // Same handling as the nursing attachments, but for the order's own attachments, shown in
        // the images grid.
        if (orderDetails.attas == null || orderDetails.attas.size() == 0) {
            imagesView.setVisibility(View.GONE);
        } else {
            ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < orderDetails.attas.size(); i++) {
                urls.add(orderDetails.attas.get(i).attaFileUrl);
            }
            imagesView.setImages(activity, urls, 3, true);
        }
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        // Every branch reads orderDetails, which these buttons rely on being set by a successful
        // load before they are visible.
        if (id == R.id.assert_details_tv) {
            ActivityLauncher.startActivity(OrderAssessDetailsActivity.class,
                    new String[]{orderDetails.id, orderDetails.serveTitle});
        } else if (id == R.id.nurse_rl) {     //护士详情
            ActivityLauncher.startActivity(MDocCardActivity.class, new String[]{orderDetails.docId});
        } else if (id == R.id.order_cb1) {    //取消订单
            showCancelDialog();
        } else if (id == R.id.order_cb2) {    //联系客服
            callService();
        } else if (id == R.id.order_cb3) {
            // Passes "0" while the order waits for its service fee. In every other state "1" is
            // passed, which is where the button appears for unpaid consumables.
            if ("WAIT_PAY".equals(orderDetails.appointmentStatus)) {
                ActivityLauncher.startActivity(NurseServicePayActivity.class, orderDetails, "0");                             //服务费支付
            } else {
                ActivityLauncher.startActivity(NurseServicePayActivity.class, orderDetails, "1");
            }
        } else if (id == R.id.order_cb4) {
            ActivityLauncher.startActivity(MDocCardActivity.class, new String[]{orderDetails.docId});
        } else if (id == R.id.order_cb5) {
            // The evaluate screen is looked up by class name through the application and receives
            // "0" and the order id.
            ActivityLauncher.startActivity(application.getActivityClass("BriroLinEvaluateActivity"),
                    new String[]{"0", orderDetails.id});
        }
    }

    /**
     * Sends the cancel request for the loaded order and shows the progress dialog. The 1037 reply
     * path toasts the message and dismisses that dialog.
     */
    private void cancelOrder() {
        if (cancelManager == null) {
            cancelManager = new CancelManager(this);
        }
        cancelManager.setOrderId(orderDetails.id);
        cancelManager.request();
        dialogShow();
    }

    private void showCancelDialog() {
        // Marks the shared dialog as a cancel prompt so that onDialogBack routes the confirm to
        // cancelOrder.
        actionType = 0;
        dialog.setButtons("暂不", "确定");
        dialog.setMessage("确定取消服务");
        dialog.setMsgGravity(Gravity.CENTER);
        dialog.setButtonColors(-6710887, -47015);
        dialog.setOnDialogBackListener(this);
        dialog.show();
    }

    private void callService() {
        // The number is fetched only once. After a reply, whether a real number or the "nothing"
        // sentinel, later taps go straight to showServicePhoneDialog.
        if (TextUtils.isEmpty(customerPhone)) {
            dialogShow();
            if (consultRequest == null) {
                consultRequest = new SysCommentRequest(this);
            }
            consultRequest.setKeyHosTelNum();
            consultRequest.request();
        } else {
            showServicePhoneDialog();
        }
    }

    private void showServicePhoneDialog() {
        // Handles both an unfetched number and the sentinel the same way, with a toast and no
        // dialog.
        if (TextUtils.isEmpty(customerPhone) || "nothing".equals(customerPhone)) {
            ToastUtil.showToast("抱歉，暂未开通");
            return;
        }

        if (dialog == null) {
            dialog = new ConfirmDialog(this);
        }
        actionType = 1;
        dialog.setMessage("拨打客服电话\n\n" + customerPhone);
        dialog.setButtons("取消", "拨打");
        dialog.setMsgGravity(Gravity.CENTER);
        dialog.setOnDialogBackListener(this);
        dialog.show();
    }

    @Override
    public void onDialogBack(int tag, int type, String... values) {
        // Only type 2 acts, and then on whichever prompt actionType last recorded; any other type
        // leaves the dialog's result ignored.
        if (type == 2) {
            if (actionType == 0) {
                cancelOrder();
            } else if (actionType == 1) {
                ActivityLauncher.dial(customerPhone);
            }
        }
    }

    /**
     * Resets the buttons and sections that a status may switch on. nurseRl, assertDetailsTv,
     * orderStateInfoTv and both image grids are not reset here, so they keep the state of the
     * previous binding.
     */
    private void hideAllViews() {
        findViewById(R.id.order_cb1).setVisibility(View.GONE);
        findViewById(R.id.order_cb2).setVisibility(View.GONE);
        findViewById(R.id.order_cb3).setVisibility(View.GONE);
        findViewById(R.id.order_cb4).setVisibility(View.GONE);
        findViewById(R.id.order_cb5).setVisibility(View.GONE);
        serviceInfoLl.setVisibility(View.GONE);
        serviceDataLl.setVisibility(View.GONE);
        serviceMapLl.setVisibility(View.GONE);
        serviceConsumablesFl.setVisibility(View.GONE);
        serviceCostsFl.setVisibility(View.GONE);
        nursingRecordsLl.setVisibility(View.GONE);
        consumablesPayIv.setVisibility(View.GONE);
        serviceCostsPayIv.setVisibility(View.GONE);
        // Restored to visible because WAIT_PAY and the unpaid-consumables branch hide these two
        // banners and no other branch shows them again.
        costsPayStateCb.setVisibility(View.VISIBLE);
        consumablesPayStateCb.setVisibility(View.VISIBLE);
    }

    /**
     * Tapping the map opens the full location screen with the last stored coordinates as strings;
     * before any reply these read "0.0".
     */
    class MapClickListener implements BaiduMap.OnMapClickListener {

        @Override
        public void onMapClick(LatLng latLng) {
            ActivityLauncher.startActivity(OrderLocationActivity.class, new String[]{"" + latitude, "" + longitude});
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            // Returning false leaves point-of-interest taps to the map's default handling.
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IndexItem item) {
        // IndexItem and ConsultEvent are matched by class name, while TextItem and LoginEvent are
        // matched against this instance. Each matching event simply reloads the order.
        if (!item.isTarget(getClass().getName())) {
            return;
        }
        doRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(TextItem item) {
        if (!item.isTarget(this)) {
            return;
        }
        doRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent item) {
        if (!item.isTarget(getClass().getName())) {
            return;
        }
        doRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(LoginEvent item) {
        if (!item.isTarget(this)) {
            return;
        }
        doRequest();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this cancel, onFinish would keep restarting the timer and polling the nurse
        // location after the page is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
