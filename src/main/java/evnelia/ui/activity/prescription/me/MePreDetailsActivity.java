/*
 * Shows the details of one of the user's prescriptions and offers the actions that fit its current
 * status. The prescription id comes from the "arg0" extra, and initSuggestionSearch sends
 * PrescriptionDetailRequest. The reply arrives in onBack under code 202, is stored in recipeOrder
 * and is drawn by showOrderDetails, which first hides the status-dependent buttons and rows and
 * then shows them again according to bizType, status and takeMode. Confirm-then-act taps share one
 * ConfirmDialog and record the waiting action in pendingAction, which onDialogBack reads to either
 * dial the service number or send TakeMedicineRequest. Later replies (service phone,
 * take-medicine, pickup notice) come back through the same onBack switch by code.
 */
package evnelia.ui.activity.prescription.me;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.library.baseui.utile.time.DateUtil;
import com.galnonix.ui.activity.MapActivity;
import com.galnonix.ui.model.MapNavigationParams;

import evnelia.R;
import evnelia.net.request.prescription.order.PrescriptionDetailRequest;
import evnelia.net.request.prescription.order.TakeMedicineRequest;
import evnelia.net.help.HelpDetailsTask;
import maccount.net.res.help.HelpDetailsRes;
import evnelia.net.res.prescriptions.RecipeOrderRes;
import evnelia.ui.activity.apply.ApplyContinuationActivity;
import evnelia.ui.activity.pharmacy.PharmacysMapActivity;
import evnelia.ui.activity.prescription.ConfOrdersPresActivity;
import evnelia.ui.prescription.adapter.ChineseDetailAdapter;
import evnelia.ui.prescription.adapter.WesternDetailAdapter;
import evnelia.ui.consult.MePrescriptionFragment;
import evnelia.ui.event.PageRefreshEvent;
import evnelia.ui.view.dialog.ReplacementModeDialog;

import modulebase.db.notify.ConsultNotifier;
import modulebase.net.captcha.SysCommentRequest;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.button.CommonButton;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.EmptyViewUtil;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.MoneyFormatter;
import modulebase.utile.other.PermissionHelper;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的处方详情
 */

public class MePreDetailsActivity extends MapActivity {

    /**
     * Main content container. It is hidden together with scrollView when the prescription is
     * refused or recalled, and emptyText is shown in its place.
     */
    private LinearLayout contentLayout;
    private FrameLayout decoctingPriceLayout, drugPriceLayout, freightPriceLayout, totalPriceLayout;//中药代煎费,药品费,配送费,总计
    private LinearLayout headerLayout, doctorDetailsLayout, priceLayout;//头部布局，医生信息，价格布局
    private RelativeLayout logisticsLayout, addressLayout;//物流信息，快递地址
    private LinearLayout navigationLayout;//医院自提

    private TextView emptyText, titleText;//空text
    private ImageView doctorHeadImageView, detailsImageView;//医生头像，详情背景
    private TextView orderStatusText, orderInfoText, patientNameText, dateText;//状态，状态说明，患者名称，日期
    private TextView idCardText, sexText, ageText, deptNameText, departmentNameText;//患者身份证号,性别，年龄,科室名称,科室名称
    private TextView doctorNameText, hospitalNameText, docNameText, auditDocNameText;//医生名称,医院名称,开方医生,审核医生
    private TextView drugTypeText;//药品类型（中药类型）
    private TextView navigationNameText, navigationPhoneText, navigationAddressText;//医院自提地址
    private TextView receiptNameText, addressText;//收货人，地址
    private TextView dosageText;//剂量（剂)
    private LinearLayout prescriptionTypeLayout, chineseNumberLayout;//处方类型，中药剂数布局

    private TextView diagnosisText;//诊断（共用）

    private TextView drugPriceText, decoctingPriceText, freightPriceText, totalPriceText;//药品费，代煎费，配送费，总计费用
    private TextView prescriptionNumberText, createTimeText, auditTimeText, completeTimeText;//处方单号，创建时间，审核时间，完成时间
    private TextView payTimeText, deliverTimeText, obsoleteTimeText, refuseTimeText, refuseReasonText;//支付时间，配送时间，作废时间,拒绝时间，拒绝原因

    private TextView prescriptionTypeText;//处方类型
    private TextView courierNameText, courierNumberText;//快递公司，快递单号

    private TextView setNavigationText;//设置导航

    private CommonButton serviceButton, selfTakingButton, hospitalTakingButton, homeButton, receivingButton;//联系客服,西药店自领,院内取药,配送到家,确认收货
    private CommonButton takeMedicineButton,takeMedicineNoticeButton,againButton ,replacementModeButton;//取药,取药须知,再配一单,更换取药方式

    private TextView usageText;//用法
    private View dividerView;//线
    private RecyclerView drugRecyclerView;//药品信息

    private NestedScrollView scrollView;

    /**
     * Last detail reply, replaced on every code 202 in onBack. It is null until the first reply
     * arrives, and the click handlers, option() and the navigation code all read it directly, so
     * they assume the detail has loaded.
     */
    RecipeOrderRes recipeOrder = null;
    /**
     * Read again from the "arg0" extra on every initSuggestionSearch. It is also the id sent by
     * TakeMedicineRequest and the key used to clear the push notification.
     */
    private String prescriptionId;
    private ChineseDetailAdapter drugListAdapter;
    private WesternDetailAdapter westernDrugAdapter;
    /**
     * Created once and reused for every refetch; the id is set again before each request.
     */
    private PrescriptionDetailRequest prescriptionDetailRequest;
    /**
     * Cached service number from the code 6200 reply. Empty means it has not been fetched yet.
     * "nothing" marks a reply with no number, so later taps show a toast instead of fetching
     * again.
     */
    private String servicePhone;
    private SysCommentRequest servicePhoneRequest;
    private ConfirmDialog confirmDialog;
    /**
     * Tells onDialogBack what the shared confirmDialog is confirming: 1 dials the service phone, 2
     * takes medicine, 3 confirms receipt. It is set right before each show.
     */
    private int pendingAction;
    private CommonButton evaluateButton;
    /**
     * Created on the first confirmed take or receipt and reused after that.
     */
    private TakeMedicineRequest takeMedicineRequest;
    /**
     * Created on the first pickup-notice tap; its reply arrives as code 800 or 801.
     */
    private HelpDetailsTask takeNoticeRequest;


    /**
     * Built and given its listener on the first tap, then reused.
     */
    private ReplacementModeDialog replacementModeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_me_prescription_details, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "我的处方");
        // Binds every view and registers the click listeners. It must run before any request
        // reply, because showOrderDetails writes straight into these fields.
        initLocation();
        initSuggestionSearch();
        // Sends the first launch through the same path a relaunch takes: the extras are read
        // again, the detail is requested, the loading dialog shows, and the push or list-refresh
        // branch runs.
        onNewIntent(getIntent());
    }

    /**
     * 初始化控件
     */
    private void initLocation() {
        // Placeholder view that shows the refused or recalled message when the content is hidden.
        emptyText = findViewById(R.id.empty_tv);
        titleText = findViewById(R.id.doc_pre_title_tv);//处方信息
        scrollView = findViewById(R.id.scrollView);
        headerLayout = (LinearLayout) findViewById(R.id.pres_head_bg_ll);
        orderStatusText = (TextView) findViewById(R.id.order_status_tv);
        orderInfoText = (TextView) findViewById(R.id.order_info_tv);
        patientNameText = (TextView) findViewById(R.id.pat_name_tv);
        deptNameText = (TextView) findViewById(R.id.dept_name_tv);
        sexText = (TextView) findViewById(R.id.sex_type_tv);
        ageText = (TextView) findViewById(R.id.age_tv);
        dateText = (TextView) findViewById(R.id.dete_tv);
        prescriptionTypeLayout = (LinearLayout) findViewById(R.id.pre_type_ll);
        drugTypeText = (TextView) findViewById(R.id.drug_type_tv);
        diagnosisText = (TextView) findViewById(R.id.diagnosis_tv);
        dividerView = findViewById(R.id.line_view1);
        drugRecyclerView = (RecyclerView) findViewById(R.id.rv);
        // Uses a vertical list, and turns off nested scrolling so the drug list scrolls with the
        // outer NestedScrollView rather than on its own.
        drugRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        drugRecyclerView.setNestedScrollingEnabled(false);
        chineseNumberLayout = (LinearLayout) findViewById(R.id.chinese_number_ll);
        dosageText = (TextView) findViewById(R.id.number_tv);
        usageText = (TextView) findViewById(R.id.chinese_usage_tv);
        docNameText = (TextView) findViewById(R.id.doc_name_tv);
        auditDocNameText = (TextView) findViewById(R.id.review_doc_name_tv);
        prescriptionNumberText = (TextView) findViewById(R.id.prescription_number_tv);
        createTimeText = (TextView) findViewById(R.id.crate_time_tv);
        auditTimeText = (TextView) findViewById(R.id.audit_time_tv);
        payTimeText = (TextView) findViewById(R.id.pay_time_tv);
        deliverTimeText = (TextView) findViewById(R.id.deliver_time_tv);
        obsoleteTimeText = (TextView) findViewById(R.id.obsolete_time_tv);
        completeTimeText = (TextView) findViewById(R.id.complete_time_tv);
        refuseTimeText = (TextView) findViewById(R.id.refuse_time_tv);
        refuseReasonText = (TextView) findViewById(R.id.reason_refusal_tv);
        contentLayout = (LinearLayout) findViewById(R.id.ll);
        doctorDetailsLayout = (LinearLayout) findViewById(R.id.doc_details_ll);
        priceLayout = (LinearLayout) findViewById(R.id.price_rl);
        idCardText = (TextView) findViewById(R.id.idcard_tv);
        evaluateButton = (CommonButton) findViewById(R.id.evaluate_cb);

        evaluateButton.setOnClickListener(this);

        decoctingPriceLayout = (FrameLayout) findViewById(R.id.decocting_price_fl);
        drugPriceLayout = (FrameLayout) findViewById(R.id.drug_price_fl);
        freightPriceLayout = (FrameLayout) findViewById(R.id.freight_price_fl);
        totalPriceLayout = (FrameLayout) findViewById(R.id.total_price_fl);
        serviceButton = (CommonButton) findViewById(R.id.service_cb);
        selfTakingButton = (CommonButton) findViewById(R.id.self_taking_cb);
        hospitalTakingButton = (CommonButton) findViewById(R.id.hos_taking_cb);
        homeButton = (CommonButton) findViewById(R.id.home_cb);
        receivingButton = (CommonButton) findViewById(R.id.receiving_cb);
        takeMedicineButton = (CommonButton) findViewById(R.id.take_medicine_cb);
        replacementModeButton = (CommonButton) findViewById(R.id.replacement_mode_cb);
        takeMedicineNoticeButton = (CommonButton) findViewById(R.id.take_medicine_notice_cb);
        againButton = (CommonButton) findViewById(R.id.again_cb);
        detailsImageView = (ImageView) findViewById(R.id.pre_details_iv);
        drugPriceText = (TextView) findViewById(R.id.drug_price);
        decoctingPriceText = (TextView) findViewById(R.id.decocting_price);
        freightPriceText = (TextView) findViewById(R.id.freight_price_tv);
        totalPriceText = (TextView) findViewById(R.id.total_price_tv);
        doctorHeadImageView = (ImageView) findViewById(R.id.doc_head_iv);
        doctorNameText = (TextView) findViewById(R.id.doctor_name_tv);
        departmentNameText = (TextView) findViewById(R.id.depat_name_tv);
        hospitalNameText = (TextView) findViewById(R.id.hos_name_tv);
        prescriptionTypeText = (TextView) findViewById(R.id.pre_type_tv);
        logisticsLayout = (RelativeLayout) findViewById(R.id.view_logistics_rl);
        courierNumberText = (TextView) findViewById(R.id.courier_number_tv);
        courierNameText = (TextView) findViewById(R.id.courier_name_tv);
        addressLayout = (RelativeLayout) findViewById(R.id.address_rl);
        receiptNameText = (TextView) findViewById(R.id.receipt_name_tv);
        addressText = (TextView) findViewById(R.id.address_tv);
        navigationLayout = (LinearLayout) findViewById(R.id.navigation_ll);
        navigationNameText = (TextView) findViewById(R.id.navigation_addr_name_tv);
        navigationPhoneText = (TextView) findViewById(R.id.navigation_addr_phone_tv);
        navigationAddressText = (TextView) findViewById(R.id.navigation_addr_tv);
        setNavigationText = (TextView) findViewById(R.id.set_navigation_tv);
        // Each listener is this activity; taps arrive in onClick(int vId) and are told apart by
        // view id.
        navigationPhoneText.setOnClickListener(this);
        navigationLayout.setOnClickListener(this);
        logisticsLayout.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        selfTakingButton.setOnClickListener(this);
        doctorDetailsLayout.setOnClickListener(this);
        receivingButton.setOnClickListener(this);
        takeMedicineButton.setOnClickListener(this);
        replacementModeButton.setOnClickListener(this);
        takeMedicineNoticeButton.setOnClickListener(this);
        hospitalTakingButton.setOnClickListener(this);
        againButton.setOnClickListener(this);
        // One dialog serves dialing, taking medicine and confirming receipt; pendingAction tells
        // them apart when the result comes back.
        confirmDialog = new ConfirmDialog(this);
        // Reused for every service-number lookup; its reply arrives in onBack under code 6200.
        servicePhoneRequest = new SysCommentRequest(this);
    }

    /**
     * 获取传递过来的数据并请求处方详情
     */
    private void initSuggestionSearch() {
        // Read again on every call, so a relaunch with a new id loads that prescription.
        prescriptionId = getStringExtra("arg0");
        if (prescriptionDetailRequest == null)
            prescriptionDetailRequest = new PrescriptionDetailRequest(this);
        // The id is set before every send, so the request never keeps the id from an earlier
        // intent.
        prescriptionDetailRequest.setPrescriptionId(prescriptionId);
        // The reply comes back in onBack as 202 (detail) or 203 (failure).
        doRequest();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this intent, so the extras read below
        // come from the newest launch.
        setIntent(intent);
        initSuggestionSearch();
        // Loading dialog; the 202 branch of onBack dismisses it.
        dialogShow();
        String param = getStringExtra("push");
        // Launched from a push: clear the notification keyed by this prescription id. Otherwise
        // post a PageRefreshEvent aimed at MePrescriptionFragment with pageIndex 1, so the list
        // reloads from its first page.
        if (!TextUtils.isEmpty(param)) {
            ConsultNotifier.clearNotify(this, prescriptionId);
        } else {
            PageRefreshEvent pageRefreshEvent = new PageRefreshEvent();
            pageRefreshEvent.setTargets(MePrescriptionFragment.class);
            pageRefreshEvent.pageIndex = 1;
            EventBus.getDefault().post(pageRefreshEvent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only the first time.
        onCheckIdentityCard();
    }

    @Override
    protected void doRequest() {
        prescriptionDetailRequest.request();
    }

    @Override
    protected void option() {
        // Requires recipeOrder, which stays null until the detail response arrives. CONSULT_PIC,
        // PLATFORMPIC and CONSULT_CONTINUATION share BriroLinDetailsActivity.
        Class clazz = null;

        // Maps the consultation type to the record screen it opens. Any bizType not listed leaves
        // clazz null.
        switch (recipeOrder.bizType) {
            //图文咨询
            case "CONSULT_PIC":
            case "PLATFORMPIC":
                clazz = application.getActivityClass("BriroLinDetailsActivity");
                break;
            //开药续方
            case "CONSULT_CONTINUATION":
                clazz = application.getActivityClass("BriroLinDetailsActivity");
                break;
            //视频咨询
            case "CONSULT_VIDEO":
                clazz = application.getActivityClass("BriroLinDetailsVideoActivity");
                break;
        }
        // bizId is passed as the only string argument.
        ActivityLauncher.startActivity(clazz, new String[]{recipeOrder.bizId});//医生咨询
    }

    private void showOrderDetails() {
        // Resets the conditional views first. The same views are reused when the detail is fetched
        // again (onNewIntent, code 127), so a change such as AUDIT to WAITTAKE must not leave the
        // earlier buttons showing.
        serviceButton.setVisibility(View.GONE);
        selfTakingButton.setVisibility(View.GONE);
        hospitalTakingButton.setVisibility(View.GONE);
        homeButton.setVisibility(View.GONE);
        receivingButton.setVisibility(View.GONE);
        takeMedicineButton.setVisibility(View.GONE);
        navigationLayout.setVisibility(View.GONE);
        decoctingPriceLayout.setVisibility(View.GONE);//代煎费
        freightPriceLayout.setVisibility(View.GONE);//配送费
        evaluateButton.setVisibility(View.GONE);//评价
        payTimeText.setVisibility(View.GONE);
        auditTimeText.setVisibility(View.GONE);
        completeTimeText.setVisibility(View.GONE);
        deliverTimeText.setVisibility(View.GONE);
        obsoleteTimeText.setVisibility(View.GONE);
        refuseTimeText.setVisibility(View.GONE);
        refuseReasonText.setVisibility(View.GONE);
        replacementModeButton.setVisibility(View.GONE);
        takeMedicineNoticeButton.setVisibility(View.GONE);
        againButton.setVisibility(View.GONE);
        priceLayout.setVisibility(View.GONE);
        doctorDetailsLayout.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);


        // For these three consult types, the doctor card, the section title and the right-hand bar
        // text are shown. The colour is an opaque ARGB value.
        if (TextUtils.equals("CONSULT_CONTINUATION", recipeOrder.bizType)//开药续方
                || TextUtils.equals("CONSULT_VIDEO", recipeOrder.bizType)//视频
                || TextUtils.equals("CONSULT_PIC", recipeOrder.bizType)//图文

        ) {
            doctorDetailsLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            setBarTvText(2, 0xFF0893FF, "咨询记录");
        }

        //医生拒绝或者失效
        if (TextUtils.equals(recipeOrder.status, "REFUSE") || TextUtils.equals(recipeOrder.status, "RECALL")) {
            // The return below skips all the rendering that follows, so only the empty view with
            // the matching message is shown.
            scrollView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            switch (recipeOrder.status) {
                case "RECALL":
                    EmptyViewUtil.setEmptyView(this, emptyText, R.drawable.loagding_empty, "很抱歉，您的处方已失效", 1);
                    break;
                case "REFUSE":
                    EmptyViewUtil.setEmptyView(this, emptyText, R.drawable.loagding_empty, "很抱歉，您的处方审核被拒", 1);

            }
            return;
        }
        scrollView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);//无数据页面
        //状态
        orderStatusText.setText(recipeOrder.getOrderStatus());
        orderInfoText.setText(recipeOrder.getOrderStatusInfo());
        patientNameText.setText(recipeOrder.compatName);
        deptNameText.setText(recipeOrder.deptName);
        sexText.setText(GenderAvatarUtil.genderToText(recipeOrder.compatGender));
        // Adds the age unit straight after the number.
        ageText.setText(recipeOrder.compatAge + "岁");
        dateText.setText(DateUtil.format(recipeOrder.createTime, DateUtil.DATE_FORMAT));
        idCardText.setText(recipeOrder.patIdcard);//患者身份证号
        //数据
        dosageText.setText(recipeOrder.tcmDosage + "");
        // The usage text is written only when present; otherwise the view keeps whatever text it
        // already had.
        if (!TextUtils.isEmpty(recipeOrder.tcmAdmission)) {
            usageText.setText("用法：" + recipeOrder.tcmAdmission);
        }
        diagnosisText.setText("诊断：" + recipeOrder.diagnosis);//中药诊断
        docNameText.setText("开方医生：" + recipeOrder.docName);
        //处方类型
        prescriptionTypeText.setText(recipeOrder.getDrugType());

        //医生信息
        ImageLoader.loadWithPlaceholder(this, recipeOrder.userDoc.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(recipeOrder.userDoc.docGender), doctorHeadImageView);
        doctorNameText.setText(recipeOrder.docName);
        departmentNameText.setText(recipeOrder.deptName);
        hospitalNameText.setText(recipeOrder.userDoc.hosName);


        //处方信息
        if (!TextUtils.isEmpty(recipeOrder.auditorName)) {
            auditDocNameText.setText("审核医生：" + recipeOrder.auditorName);
            auditDocNameText.setVisibility(View.VISIBLE);
        }

        //快递信息
        if (recipeOrder.onlineShipping != null) {
            //收货信息
            if (!TextUtils.isEmpty(recipeOrder.onlineShipping.shippingAddress)) {
                addressLayout.setVisibility(View.VISIBLE);
                receiptNameText.setText(recipeOrder.onlineShipping.shippingName + "  " + recipeOrder.onlineShipping.shippingMobile);
                addressText.setText(recipeOrder.onlineShipping.shippingAddress);
            }
            //物流信息
            if (!TextUtils.isEmpty(recipeOrder.onlineShipping.logisticsNo)) {
                logisticsLayout.setVisibility(View.VISIBLE);
                courierNameText.setText(recipeOrder.onlineShipping.getLogisticsCompanyStr());// 物流公司
                courierNumberText.setText(recipeOrder.onlineShipping.getLogisticsNoStr());// 物流编号
            }
        }

        //订单费用
        int total = 0, f = 0;
        for (int i = 0; i < recipeOrder.drugList.size(); i++) {
            f += recipeOrder.drugList.get(i).drugTotalPrice;
        }
        total += f;
        drugPriceText.setText("￥" + MoneyFormatter.formatCents(f));

        // A zero decocting fee adds nothing to the total and leaves its row hidden.
        if (recipeOrder.decoctingPrice != 0) {
            total += recipeOrder.decoctingPrice;
            decoctingPriceText.setText("￥" + MoneyFormatter.formatCents(recipeOrder.decoctingPrice));
            decoctingPriceLayout.setVisibility(View.VISIBLE);
        }
        // logisticsPrice is a boxed number, so null and zero are treated the same way: no freight
        // row and nothing added to the total.
        if (recipeOrder.logisticsPrice != null && recipeOrder.logisticsPrice.intValue() != 0) {
            total += recipeOrder.logisticsPrice.intValue();
            freightPriceText.setText("￥" + MoneyFormatter.formatCents(recipeOrder.logisticsPrice.intValue()));
            freightPriceLayout.setVisibility(View.VISIBLE);
        }
        totalPriceText.setText("￥" + MoneyFormatter.formatCents(total));

        //药品展示
        if ("WESTERN_RECIPE".equals(recipeOrder.orderType)) {
            // INVISIBLE keeps the space of the prescription-type row in the layout, while the dose
            // and usage rows are removed with GONE.
            findViewById(R.id.pre_type_ll).setVisibility(View.INVISIBLE);
            findViewById(R.id.chinese_number_ll).setVisibility(View.GONE);
            findViewById(R.id.chinese_usage_tv).setVisibility(View.GONE);
            westernDrugAdapter = new WesternDetailAdapter(recipeOrder.status);
            westernDrugAdapter.setData(recipeOrder.drugList);
            drugRecyclerView.setAdapter(westernDrugAdapter);
        } else {
            drugListAdapter = new ChineseDetailAdapter();
            drugListAdapter.setData(recipeOrder.drugList);
            drugRecyclerView.setAdapter(drugListAdapter);
        }

        //时间
        prescriptionNumberText.setText("处方单号：" + recipeOrder.orderNo);
        createTimeText.setText("创建时间：" + DateUtil.format(recipeOrder.createTime, DateUtil.DATE_TIME_FORMAT));
        // With no payment time, "无" is shown instead of a formatted date.
        if (recipeOrder.payTime == null)
            payTimeText.setText("支付时间：无");
        else
            payTimeText.setText("支付时间：" + DateUtil.format(recipeOrder.payTime, DateUtil.DATE_TIME_FORMAT));
        // All time rows get their text here whatever the status; the status switch below decides
        // which ones become visible. modifyTime serves as both the void time and the refusal time.
        auditTimeText.setText("审核时间：" + DateUtil.format(recipeOrder.auditTime, DateUtil.DATE_TIME_FORMAT));
        completeTimeText.setText("完成时间：" + DateUtil.format(recipeOrder.completeTime, DateUtil.DATE_TIME_FORMAT));
        deliverTimeText.setText("发药时间：" + DateUtil.format(recipeOrder.takeTime, DateUtil.DATE_TIME_FORMAT));
        obsoleteTimeText.setText("作废时间：" + DateUtil.format(recipeOrder.modifyTime, DateUtil.DATE_TIME_FORMAT));
        refuseTimeText.setText("拒绝时间：" + DateUtil.format(recipeOrder.modifyTime, DateUtil.DATE_TIME_FORMAT));
        refuseReasonText.setText("拒绝理由：" + recipeOrder.refuseReason);

        // Chooses the buttons, the rows and the header image for each status. A status not listed
        // here keeps the reset from the top of this method.
        switch (recipeOrder.status) {
            case "ISSUE":
                //未支付
                serviceButton.setVisibility(View.VISIBLE);
                ImageLoader.loadAny(this, R.drawable.evnelia_prescription_details_bg1, detailsImageView);
                break;
            case "REFUSE":
                //审核被拒
                refuseTimeText.setVisibility(View.VISIBLE);
                refuseReasonText.setVisibility(View.VISIBLE);
                ImageLoader.loadAny(this, R.drawable.evnelia_prescription_details_bg2, detailsImageView);
                break;
            case "RECALL":
                //失效
                ImageLoader.loadAny(this, R.drawable.evnelia_prescription_details_bg3, detailsImageView);

                break;
            case "WAITTAKE":
                //待取药
                if (TextUtils.equals("SELF", recipeOrder.takeMode)
                        || TextUtils.equals("HOS_SELF", recipeOrder.takeMode)) {//医院领药
                    replacementModeButton.setVisibility(View.VISIBLE);
                    navigationLayout.setVisibility(View.VISIBLE);
                    // This hides only the freight amount text; the freight row itself follows the
                    // fee check above.
                    freightPriceText.setVisibility(View.GONE);
                    navigationNameText.setText(recipeOrder.takeHosInfo.hosName);
                    navigationPhoneText.setText(recipeOrder.takeHosInfo.hosPhone);
                    navigationAddressText.setText(recipeOrder.takeHosInfo.hosAddress);
                    if (TextUtils.equals("SELF", recipeOrder.takeMode)) {

                        ImageLoader.loadAny(this, R.drawable.evnelia_prescription_details_bg4, detailsImageView);
                    } else {
                        ImageLoader.loadAny(this, R.drawable.evnelia_prescription_details_bg8, detailsImageView);
                    }
                } else if ("LOGISTICS".equals(recipeOrder.takeMode)) {//已付款待发货
                    payTimeText.setVisibility(View.VISIBLE);

                    ImageLoader.loadAny(this, R.drawable.evnelia_prescription_details_bg4, detailsImageView);
                }
                priceLayout.setVisibility(View.VISIBLE);
                serviceButton.setVisibility(View.VISIBLE);
                auditTimeText.setVisibility(View.VISIBLE);
                break;
            case "CANCEL":
                //订单取消
                serviceButton.setVisibility(View.VISIBLE);
                auditTimeText.setVisibility(View.VISIBLE);
                ImageLoader.loadAny(this, R.drawable.evnelia_prescription_details_bg5, detailsImageView);
                break;
            case "SHIPPING":
                //运送中
                if (TextUtils.equals("SELF", recipeOrder.takeMode)
                        || TextUtils.equals("HOS_SELF", recipeOrder.takeMode)) {//医院领药
                    // Pickup orders in this status offer the take-medicine button, which opens the
                    // confirm dialog with pendingAction 2.
                    takeMedicineButton.setVisibility(View.VISIBLE);
                    navigationLayout.setVisibility(View.VISIBLE);
                    freightPriceText.setVisibility(View.GONE);
                    navigationNameText.setText(recipeOrder.takeHosInfo.hosName);
                    navigationPhoneText.setText(recipeOrder.takeHosInfo.hosPhone);
                    navigationAddressText.setText(recipeOrder.takeHosInfo.hosAddress);
                    if (TextUtils.equals("SELF", recipeOrder.takeMode)) {
                        ImageLoader.loadAny(this, R.drawable.evnelia_prescription_details_bg4, detailsImageView);
                    } else {
                        ImageLoader.loadAny(this, R.drawable.evnelia_prescription_details_bg8, detailsImageView);
                    }
                } else if ("LOGISTICS".equals(recipeOrder.takeMode)) {
                    payTimeText.setVisibility(View.VISIBLE);
                    deliverTimeText.setVisibility(View.VISIBLE);
                    // Delivery orders in transit offer the confirm-receipt button (pendingAction
                    // 3).
                    receivingButton.setVisibility(View.VISIBLE);

                    ImageLoader.loadAny(this, R.drawable.evnelia_prescription_details_bg6, detailsImageView);
                }
                priceLayout.setVisibility(View.VISIBLE);
                serviceButton.setVisibility(View.VISIBLE);
                auditTimeText.setVisibility(View.VISIBLE);
                break;
            case "AUDIT":
                //待审核
                serviceButton.setVisibility(View.VISIBLE);
                auditTimeText.setVisibility(View.VISIBLE);
                // Before the audit, the delivery address is hidden, because the way of getting the
                // medicine is still to be chosen.
                addressLayout.setVisibility(View.GONE);
                // "ALL" shows all three pickup choices. Otherwise each supported mode found in
                // takeModeParam shows its own button.
                if (recipeOrder.takeModeParam.contains("ALL")) {
                    selfTakingButton.setVisibility(View.VISIBLE);
                    homeButton.setVisibility(View.VISIBLE);
                    hospitalTakingButton.setVisibility(View.VISIBLE);
                } else {//有几个显示几个
                    if (recipeOrder.takeModeParam.contains("DELIVER")) {
                        homeButton.setVisibility(View.VISIBLE);
                    }
                    if (recipeOrder.takeModeParam.contains("SELF")) {
                        selfTakingButton.setVisibility(View.VISIBLE);
                    }
                    if (recipeOrder.takeModeParam.contains("HOS")) {
                        hospitalTakingButton.setVisibility(View.VISIBLE);
                    }
                }

                ImageLoader.loadAny(this, R.drawable.evnelia_prescription_details_bg9, detailsImageView);
                break;
            case "COMPLETE":
                //交易成功
                if ("SELF".equals(recipeOrder.takeMode)
                        || TextUtils.equals("HOS_SELF", recipeOrder.takeMode)) {//医院领药
                    // Completed pickup orders still show the pickup place, but with no take or
                    // change buttons.
                    navigationLayout.setVisibility(View.VISIBLE);
                    navigationNameText.setText(recipeOrder.takeHosInfo.hosName);
                    navigationPhoneText.setText(recipeOrder.takeHosInfo.hosPhone);
                    navigationAddressText.setText(recipeOrder.takeHosInfo.hosAddress);
                } else if ("LOGISTICS".equals(recipeOrder.takeMode)) {//快递
                    againButton.setVisibility(View.GONE);
                    if ("ONLINE_OUTPATIENT".equals(recipeOrder.bizType)) {
                        againButton.setVisibility(View.GONE);
                    }
                    payTimeText.setVisibility(View.VISIBLE);
                    deliverTimeText.setVisibility(View.VISIBLE);
                }
                // The evaluate button is offered only while no comment has been left.
                if (recipeOrder.hasComment) evaluateButton.setVisibility(View.GONE);//已评价
                else evaluateButton.setVisibility(View.VISIBLE);
                auditTimeText.setVisibility(View.VISIBLE);
                priceLayout.setVisibility(View.VISIBLE);
                completeTimeText.setVisibility(View.VISIBLE);
                serviceButton.setVisibility(View.VISIBLE);
                ImageLoader.loadAny(this, R.drawable.evnelia_prescription_details_bg7, detailsImageView);
                break;
        }


    }


    private void initMapView() {
        // Creates the map view and its map handle, which are fields of the MapActivity base, and
        // then asks for the location permission.
        mapView = new MapView(this);
        baiduMap = mapView.getMap();
        requestLocationPermission();
    }

    @Override
    public void onBack(int what, Object data, String message, String param) {
        // Dispatches on the reply code. Every path reaches super.onBack except code 800 with null
        // data, which returns early.
        switch (what) {
            case 6200: {//获取客服电话
                dialogDismiss();
                // "3" is the tag that onClick passes to servicePhoneRequest.request, so only that
                // lookup is handled here.
                if (TextUtils.equals(param, "3")) {//客服电话3
                    this.servicePhone = (String) data;
                    if (TextUtils.isEmpty(servicePhone) == false) {
                        callCustomerService();
                    } else {
                        // Stores the sentinel. Trace: the reply has no number, so servicePhone
                        // becomes "nothing"; the next tap finds it non-empty and calls
                        // callCustomerService, which shows the same toast without a new request.
                        this.servicePhone = "nothing";
                        ToastUtil.showToast("抱歉，暂未开通");
                        // This break leaves the switch before param is cleared, so super.onBack
                        // still receives "3".
                        break;
                    }
                }
                // Clears param before it is passed to super.onBack.
                param = "";
            }
            break;

            case 202: {
                dialogDismiss();
                // The new reply replaces the old one. It is drawn before loadingSucceed ends the
                // loading state.
                this.recipeOrder = (RecipeOrderRes) data;//处方详情
                showOrderDetails();
                loadingSucceed();
            }
            break;
            case 203:
                ToastUtil.showToast(message);
                loadingFailed();
                break;
            case 127:
                // Fetches the detail again and asks the prescription list to reload from page 1,
                // so both screens show the new status.
                initSuggestionSearch();
                PageRefreshEvent pageRefreshEvent = new PageRefreshEvent();
                pageRefreshEvent.setTargets(MePrescriptionFragment.class);
                pageRefreshEvent.pageIndex = 1;
                EventBus.getDefault().post(pageRefreshEvent);
                break;
            case 128:
                ToastUtil.showToast(message);
                break;
            case 6301: {
                dialogDismiss();
                // Clears param before it is passed to super.onBack.
                param = "";
                loadingFailed();
            }
            break;
            case 800: {// 新闻响应
                HelpDetailsRes helpDetailsRes = (HelpDetailsRes) data;
                // The dialog is dismissed before the null check, so a null reply still ends the
                // loading state.
                dialogDismiss();
                MBaseWeb base = new MBaseWeb();
                if (helpDetailsRes == null) {
                    return;
                }
                // type 1 opens sourceUrl as a page; type 2 renders the returned HTML content. Both
                // use the news title.
                if ("URL".equals(helpDetailsRes.newsType)) {//原地址
                    base.url = helpDetailsRes.sourceUrl;
                    base.title = helpDetailsRes.title;
                    base.type = 1;
                } else {
                    base.htmlCode = helpDetailsRes.content;
                    base.type = 2;
                    base.title = helpDetailsRes.title;
                }
                ActivityLauncher.startActivity(MBaseWebFlyActivity.class, base);
            }
            break;
            case 801: {// 新闻响应失败
                dialogDismiss();
                ToastUtil.showToast(message);
            }
            break;
        }


        super.onBack(what, data, message, param);
    }

    @Override
    protected void onClick(int vId) {
        super.onClick(vId);
        if (vId == R.id.service_cb) {//联系客服
            // The first tap fetches the hospital service number with tag "3", and the 6200 reply
            // then calls callCustomerService. Later taps reuse the cached value, including the
            // "nothing" sentinel.
            if (TextUtils.isEmpty(servicePhone)) {
                dialogShow();
                servicePhoneRequest.setKeyHosTelNum();
                servicePhoneRequest.request("3");
            } else {//已经有了服务电话
                callCustomerService();
            }
        } else if (vId == R.id.doc_details_ll) {//跳转医生信息名片页        MDocCardActivity
            // Opens the doctor's card with the id from userDoc.
            ActivityLauncher.startActivity(application.getActivityClass("MDocCardActivity"), new String[]{recipeOrder.userDoc.id});
        } else if (vId == R.id.hos_taking_cb) {//跳转医院自提
            // Opens the pickup map with the prescription id, its orderType and the chosen mode.
            // The arguments match replacement choices 0 (HOS_SELF) and 1 (SELF).
            ActivityLauncher.startActivity(PharmacysMapActivity.class, new String[]{recipeOrder.id, recipeOrder.orderType, "HOS_SELF"});
        } else if (vId == R.id.self_taking_cb) {//跳转到西药店自领页面
            ActivityLauncher.startActivity(PharmacysMapActivity.class, new String[]{recipeOrder.id, recipeOrder.orderType, "SELF"});
        } else if (vId == R.id.home_cb) {//配送到家
            // Delivery confirmation receives the whole recipeOrder, not only its id.
            ActivityLauncher.startActivity(ConfOrdersPresActivity.class, recipeOrder);//配送到家
        } else if (vId == R.id.view_logistics_rl) {//查看物流
            openLogisticsTrack();
        } else if (vId == R.id.evaluate_cb) {//评价,跳入评价页面
            ActivityLauncher.startActivity(application.getActivityClass("BriroLinEvaluateActivity"), new String[]{"3", recipeOrder.id});
        } else if (vId == R.id.take_medicine_cb) {//医院自领 - 取药
            // Marks the dialog result as a take-medicine confirmation for onDialogBack.
            pendingAction = 2;
            confirmDialog.setContent("确认取药", "确认取药前请确认药品是否已全部领到");
            confirmDialog.setButtons("取消", "确定");
            confirmDialog.setMsgGravity(Gravity.CENTER);
            confirmDialog.setOnDialogBackListener(MePreDetailsActivity.this);
            confirmDialog.show();

        } else if (vId == R.id.receiving_cb) {//确认收货
            // Marks the dialog result as a receipt confirmation. onDialogBack sends the same
            // TakeMedicineRequest as for code 2.
            pendingAction = 3;
            confirmDialog.setContent("确认收货", "确认收货前请确认药品是否齐全");
            confirmDialog.setButtons("取消", "确定");
            confirmDialog.setMsgGravity(Gravity.CENTER);
            confirmDialog.setOnDialogBackListener(MePreDetailsActivity.this);
            confirmDialog.show();

        } else if (vId == R.id.navigation_ll) {//步行导航
            // With no location yet: if the permission is granted, the map and location are
            // started; otherwise a permission dialog (request code 1) is shown. The return stops
            // here, so navigation waits for a location.
            if (currentLocation == null) {
                if (PermissionHelper.getInstance().hasPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
                    ToastUtil.showToast("正在获取定位");
                    initMapView();
                } else
                    PermissionHelper.getInstance().showPermissionDialog(1, activity, "您需要手动去授权，无此权限，无法进行实时定位");
                return;
            }
            // A location is already known, so the navigation chooser opens straight away.
            onLocationUpdated();
        } else if (vId == R.id.navigation_addr_phone_tv) {//联系院方
            // Dials the pickup hospital's phone from takeHosInfo.
            ActivityLauncher.dial(recipeOrder.takeHosInfo.hosPhone);
        } else if (vId == R.id.again_cb) {
            //处方续方
            if ("CONTINUATION_PRESCRIPTION".equals(recipeOrder.bizType)) {
                ActivityLauncher.startActivity(ApplyContinuationActivity.class);
            } else if ("CONSULT_CONTINUATION".equals(recipeOrder.bizType)) {
                //续方类型
                ActivityLauncher.startActivity(application.getActivityClass("MDocConsultQuickActivity")
                        , new String[]{"3", recipeOrder.userDoc.id, recipeOrder.userDoc.docName});
            }
        } else if (vId == R.id.take_medicine_notice_cb) {
            //取药须知(后台处理的H5页)
            if (takeNoticeRequest == null) {
                takeNoticeRequest = new HelpDetailsTask(this);
            }
            // Looks up the pickup notice by the pickup hospital id. The reply opens a web page in
            // onBack under code 800.
            takeNoticeRequest.prepareNewsQuery(recipeOrder.takeHosId);//医院id
            takeNoticeRequest.request();//请求服务器
            dialogShow();


        } else if (vId == R.id.replacement_mode_cb) {
            if (replacementModeDialog == null) {
                replacementModeDialog = new ReplacementModeDialog(this);
                // The handler is an inner class, so it reads the current recipeOrder when a mode
                // is picked, not when the dialog is built.
                replacementModeDialog.setOnModeSelectedListener(new MePreDetailsActivity.ReplacementModeHandler());//若空时候实例化一个
            }
            replacementModeDialog.show();
            // The supported modes are applied again on every show, because recipeOrder can change
            // between taps.
            replacementModeDialog.setTakeModes(recipeOrder.takeModeParam);//医院或医馆支持类型
        }
    }

    /**
     * Turns the position picked in the replacement dialog into a pickup or delivery screen: 0 is
     * the hospital pickup map, 1 is the SELF pickup map, 2 is delivery confirmation. Other
     * positions do nothing.
     */
    class ReplacementModeHandler implements ReplacementModeDialog.ReplacementModeListener {

        @Override
        public void onModeSelected(int selectedPos) {
            if (selectedPos == 0) {//去标记地图(医院)
                ActivityLauncher.startActivity(PharmacysMapActivity.class,
                        new String[]{recipeOrder.id, recipeOrder.orderType, "HOS_SELF"});
            } else if (1 == selectedPos) {
                ActivityLauncher.startActivity(PharmacysMapActivity.class,
                        new String[]{recipeOrder.id, recipeOrder.orderType, "SELF"});
            } else if (2 == selectedPos) {
                ActivityLauncher.startActivity(ConfOrdersPresActivity.class, recipeOrder);//配送到家
            }
        }
    }

    /**
     * 调用客服电话
     */
    private void callCustomerService() {
        // The empty value and the "nothing" sentinel both mean there is no number to dial.
        if (TextUtils.isEmpty(this.servicePhone) || servicePhone.equals("nothing")) {
            ToastUtil.showToast("抱歉，暂未开通");
            return;
        }
        // The shared dialog gets its message, buttons and listener set again every time, because
        // the take and receive flows reuse it.
        pendingAction = 1;
        confirmDialog.setMessage("拨打客服电话\n\n" + this.servicePhone);
        confirmDialog.setButtons("取消", "拨打");
        confirmDialog.setMsgGravity(Gravity.CENTER);
        confirmDialog.setOnDialogBackListener(this);
        confirmDialog.show();

    }

    @Override
    public void onDialogBack(int id, int status, String... params) {
        // Only status 2 (confirm) acts; cancelling does nothing and leaves pendingAction as it
        // was.
        if (status == 2) {//确定
            if (pendingAction == 1) { //客服电话确认
                ActivityLauncher.dial(this.servicePhone);
            } else if (pendingAction == 2 || pendingAction == 3) {//取药或者确认收货
                if (takeMedicineRequest == null) {
                    takeMedicineRequest = new TakeMedicineRequest(this);
                }
                // Sends the page's prescriptionId, not recipeOrder.id. The result returns through
                // onBack.
                takeMedicineRequest.setPrescriptionId(prescriptionId);
                takeMedicineRequest.request();
                dialogShow();
            }
        }
    }


    @Override
    protected void onLocationUpdated() {//地图定位回调
        // With no location nothing happens. Otherwise the walking route starts from the current
        // coordinates and address and ends at the pickup hospital's address text.
        if (currentLocation != null) {
            MapNavigationParams mapNaviParams = new MapNavigationParams();
            mapNaviParams.endAddress = recipeOrder.takeHosInfo.hosAddress;
            mapNaviParams.startAddress = this.currentLocation.address;
            mapNaviParams.startLongitude = this.currentLocation.latLng.longitude;
            mapNaviParams.startLatitude = this.currentLocation.latLng.latitude;
            showMapAppChooser(mapNaviParams);
        }
    }

    /**
     * 查看物流 -点击复制快递单号,并跳入快递查询页
     */
    private void openLogisticsTrack() {
        // The clipboard service is fetched before the check, but it is written only when there is
        // a tracking number.
        ClipboardManager cmb = (ClipboardManager) activity
                .getSystemService(activity.CLIPBOARD_SERVICE);
        // The logistics row becomes visible only when onlineShipping exists and has a logisticsNo,
        // so taps reach this code from that state.
        if (TextUtils.isEmpty(recipeOrder.onlineShipping.logisticsNo)) {
            ToastUtil.showToast("没有配送记录");
        } else {
            cmb.setText(recipeOrder.onlineShipping.logisticsNo);//设置剪切板文本
            ToastUtil.showToast("快递单号已复制");

            MBaseWeb base = new MBaseWeb();//快递网页信息
            base.url = "http://www.kuaidi100.com/";
            base.title = "查物流";
            // type 1 opens base.url as a page, the same meaning it has in the 800 branch of
            // onBack.
            base.type = 1;
            ActivityLauncher.startActivity(MBaseWebFlyActivity.class, base);//跳入快递查询-H5 页面
        }
    }


    @Override
    protected void onDestroy() {
        // Drops the map view reference before the base class is torn down.
        mapView = null;
        super.onDestroy();
    }
}
