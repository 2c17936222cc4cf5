/*
 * Shows one outpatient booking by loading it through a chain of network requests, drawing action
 * buttons that depend on its state, and handling cancelling, signing in, paying, invoices, video
 * tests and the support phone call. doRequest asks for a config value, and the config answer (code
 * 6200) sets supplementFlag and starts requestSupplement. The order arriving as code 7029 fills
 * bespeak and starts the call-number request, and code 900 fills callingNo, runs the first
 * showOrderDetail and starts a patient-data request. Every request reports through onBack(int,
 * ...), while one shared ConfirmDialog is routed to onDialogBack by pendingAction, and EventBus
 * events from other screens update bespeak or registrationData and redraw.
 */
package mroom.ui.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.zxing.client.utile.QRCodeUtil;
import com.library.baseui.utile.time.DateUtil;
import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;

import java.util.Date;
import java.util.List;

import modulebase.db.notify.ConsultNotifier;
import modulebase.net.captcha.SysCommentRequest;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.activity.MBaseCodeActivity;
import modulebase.ui.event.OrderStateEvent;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import lorrizo.net.invoice.InvoicePreviewTask;
import lorrizo.net.invoice.InvoiceSubmitTask;
import lorrizo.net.res.invoice.PreviewInvoiceRes;
import lorrizo.ui.activity.invoice.PreviewInvoiceActivity;

import mroom.R;
import mroom.net.order.CancelOrderService;
import mroom.net.order.MedicalRecordService;
import mroom.net.order.OrderCallNumberService;
import mroom.net.order.OrderDetailsService;
import mroom.net.order.OrderSignService;
import mroom.net.pay.PrePayTask;
import mroom.net.registered.RegistrationDetailsTask;
import mroom.net.res.order.GhBespeakList;
import mroom.net.res.order.OrderCallNumber;
import mroom.net.res.registered.RegistrationDataRes;
import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.activity.pay.MRoomFastPayRegistrationActivity;
import mroom.ui.activity.pay.MRoomPayRegistrationActivity;
import mroom.ui.activity.registered.MRoomRegisterDataActivity;
import mroom.ui.activity.registered.ZeroPaySucceedActivity;
import mroom.ui.activity.waiting.MRoomWaitingActivity;
import mroom.ui.activity.web.PreConsultationActivity;
import mroom.ui.bean.MRoomPayData;
import mroom.ui.event.BespeakEvent;
import mroom.ui.event.CodeEvent;
import mroom.ui.event.RegistrationEvent;

import mvideo.net.video.EnterVideoTask;
import mvideo.net.res.video.VideoInfo;
import mvideo.ui.t3video.manager.T3VideoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预约详情
 */
public class MRoomOrderDetailActivity extends BaseActivity {

    TextView patientCodeView, bookTimeView, orderStateView, estimatedTimeView, hospitalView, departmentView, doctorView;
    TextView priceView, payView, passwordView, patientNameView, patientNumberView, patientPhoneView;
    TextView payNumberView, signView, evaluationView;
    ImageView qrCodeView;

    View orderTypeView, cancelCardView, videoTestCardView, videoCardView, dataCardView;

    TextView preConsultationView;
    TextView infoView;
    /**
     * Shared by showOrderDetail and the countdown's onTick; whichever writes last decides what
     * infoView shows.
     */
    private Spanned hintText;
    /**
     * Holds the unpaid-order countdown from asyncData; it is cancelled on each redraw and in
     * onDestroy so a stale onFinish does not redraw the page.
     */
    private CountDownTimer countDownTimer;
    private OrderSignService signInRequest;
    private TextView applyInvoiceView;
    private TextView previewInvoiceView;
    /**
     * Built lazily by requestInvoicePreview and reused for every preview request.
     */
    public InvoicePreviewTask invoicePreviewRequest;
    public InvoiceSubmitTask invoiceRequest;
    private TextView callNumberView;
    private LinearLayout evaluatesLayout;

    private RatingBar ratingBar;
    private TextView evaluateContentView;
    /**
     * The loaded order, null until onBack receives code 7029; showOrderDetail, most click branches
     * and the dialog actions dereference it directly.
     */
    private GhBespeakList bespeak;

    private PrePayTask payRequest;

    /**
     * Support phone number: null until fetched, then either the number or the marker "nothing"
     * when the server returned none, so later taps skip the request and only show the toast.
     */
    private String servicePhone;

    private RegistrationDetailsTask queueInfoRequest;
    private MedicalRecordService waitingNumberRequest;

    private String patientId;
    private OrderDetailsService supplementRequest;
    private EnterVideoTask videoTestRequest;
    private OrderCallNumberService videoInfoRequest;

    /**
     * True when the config answer was "N". In state 1 it shows the pre-consultation button instead
     * of the data card, and after code 900 it picks the waiting-number request over the queue-info
     * request.
     */
    private boolean supplementFlag;

    private TextView illnessDetailsView, presentingComplaintView, pastHistoryView, familyHistoryView, allergyHistoryView;
    private TextView historyTitleView;

    private LinearLayout preConsultationLayout;

    private TextView complaintsView, currentHistoryView, otherHistoryView, supplementView;

    /**
     * Filled from onBack codes 1 and 29 or from a RegistrationEvent, and handed to the data screen
     * when the data card is tapped.
     */
    private RegistrationDataRes registrationData;
    /**
     * One dialog serves every prompt, so each show method sets pendingAction and re-applies title,
     * text, buttons and cancelability before show().
     */
    private ConfirmDialog dialog;
    private CancelOrderService cancelRequest;
    /**
     * 0=取消预约；1=拨打客服电话；2=签到提示；3=申请电子发票
     */
    public int pendingAction = -1;
    private SysCommentRequest orderDetailRequest;

    /**
     * Values of the arg0 and arg1 extras, read again on every onNewIntent; requestSupplement
     * passes secondArg first and firstArg second to setOrgAndOrder.
     */
    private String firstArg, secondArg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_order_detail, true);
        setBarBack();
        setBarColor();

        setBarTvText(1, "我的预约");
        setBarTvText(2, 0xFF0893FF, "联系客服");
        // The loading state started here is ended by loadingSucceed or loadingFailed in onBack.
        loadingRest();

        // Views must be bound before onNewIntent, because the requests started there report back
        // into these fields.
        initViews();
        // Routing the launch intent through onNewIntent makes a first launch and a relaunch of an
        // existing instance both re-read the extras and restart the loading chain.
        onNewIntent(getIntent());

        // Registered here and unregistered in onDestroy; the three @Subscribe onBack methods
        // receive events only while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A non-empty "push" extra marks a launch from a notification.
        String pushId = getStringExtra("push");
        boolean receivePush = !TextUtils.isEmpty(pushId);

        firstArg = getStringExtra("arg0");
        secondArg = getStringExtra("arg1");

        // A push launch also clears the notification for roomId.
        if (receivePush) {
            ConsultNotifier.clearNotify(this, getStringExtra("roomId"));
        }

        // Every new intent restarts the chain from the config request, replacing whatever order
        // was shown.
        doRequest();

    }

    private void initViews() {
        // The single ConfirmDialog reused by the cancel, sign-in hint, support call and invoice
        // prompts.
        dialog = new ConfirmDialog(this);
        orderTypeView = findViewById(R.id.order_type_hsl);
        cancelCardView = findViewById(R.id.order_cancel_card);
        videoTestCardView = findViewById(R.id.order_video_test_card);
        videoCardView = findViewById(R.id.order_video_card);
        dataCardView = findViewById(R.id.order_data_card);
        payNumberView = (TextView) findViewById(R.id.order_pay_number_tv);
        signView = (TextView) findViewById(R.id.order_sing_tv);
        infoView = (TextView) findViewById(R.id.order_info_cb);
        evaluationView = (TextView) findViewById(R.id.order_evaluation_tv);
        preConsultationView = (TextView) findViewById(R.id.pre_cons_tv);

        preConsultationLayout = (LinearLayout) findViewById(R.id.pre_cons_ll);
        complaintsView = (TextView) findViewById(R.id.complaints_tv);
        currentHistoryView = (TextView) findViewById(R.id.current_medical_history_tv);
        otherHistoryView = (TextView) findViewById(R.id.other_history_tv);
        supplementView = (TextView) findViewById(R.id.supp_content_tv);

        // Taps on these views are handled in onClick(int), keyed by view id.
        preConsultationView.setOnClickListener(this);
        cancelCardView.setOnClickListener(this);
        dataCardView.setOnClickListener(this);
        videoTestCardView.setOnClickListener(this);
        videoCardView.setOnClickListener(this);
        payNumberView.setOnClickListener(this);
        signView.setOnClickListener(this);
        evaluationView.setOnClickListener(this);

        qrCodeView = (ImageView) findViewById(R.id.order_code_iv);
        patientCodeView = (TextView) findViewById(R.id.order_code_tv);
        bookTimeView = (TextView) findViewById(R.id.order_time_tv);
        orderStateView = (TextView) findViewById(R.id.order_state_tv);
        estimatedTimeView = (TextView) findViewById(R.id.time_tv);
        hospitalView = (TextView) findViewById(R.id.order_hos_tv);
        departmentView = (TextView) findViewById(R.id.order_dept_tv);
        doctorView = (TextView) findViewById(R.id.order_doc_tv);
        priceView = (TextView) findViewById(R.id.order_price_tv);
        payView = (TextView) findViewById(R.id.order_pay_tv);
        passwordView = (TextView) findViewById(R.id.order_password_tv);
        patientNameView = (TextView) findViewById(R.id.order_pat_tv);
        patientNumberView = (TextView) findViewById(R.id.order_pat_number_tv);
        patientPhoneView = (TextView) findViewById(R.id.order_pat_phone_tv);
        previewInvoiceView = (TextView) findViewById(R.id.order_type_preview_tv);
        applyInvoiceView = (TextView) findViewById(R.id.order_type_apply_tv);

        callNumberView = (TextView) findViewById(R.id.call_number_tv);

        evaluatesLayout = (LinearLayout) findViewById(R.id.doc_evaluates_ll);
        ratingBar = (RatingBar) findViewById(R.id.doc_grade_rb);
        evaluateContentView = (TextView) findViewById(R.id.evaluates_context_tv);


        findViewById(R.id.order_code_iv).setOnClickListener(this);
        findViewById(R.id.history_ill_ll).setOnClickListener(this);
        findViewById(R.id.history_past_ll).setOnClickListener(this);
        findViewById(R.id.history_family_ll).setOnClickListener(this);
        findViewById(R.id.history_allergic_ll).setOnClickListener(this);

        findViewById(R.id.order_type_preview_tv).setOnClickListener(this);
        findViewById(R.id.order_type_apply_tv).setOnClickListener(this);

        // The loading dialog shown here covers the first requests and is closed by the
        // dialogDismiss calls in onBack.
        dialogShow();

        illnessDetailsView = (TextView) findViewById(R.id.history_ill_details_tv);
        presentingComplaintView = (TextView) findViewById(R.id.history_ill_tv);
        pastHistoryView = (TextView) findViewById(R.id.history_past_tv);
        familyHistoryView = (TextView) findViewById(R.id.history_family_tv);
        allergyHistoryView = (TextView) findViewById(R.id.history_allergic_tv);
        historyTitleView = (TextView) findViewById(R.id.history_title_tv);

    }

    /**
     * Redraws the order card from bespeak: fixed fields first, then every action view is hidden
     * and the switch on the order state turns the right ones back on. It runs after code 900 and
     * again whenever a local change rewrites orderState (sign-in, cancel, evaluation, payment
     * timeout), so each call has to start from the hidden baseline.
     */
    @SuppressLint("SetTextI18n")
    public void showOrderDetail() {
        patientId = bespeak.getPatientid();
        // The barcode is drawn only for a non-empty patientId; otherwise the code text below falls
        // back to 暂无.
        if (!TextUtils.isEmpty(patientId)) {
            Bitmap bitmap = QRCodeUtil.creatBarcode(this, patientId, 600, 210, false);
            qrCodeView.setImageBitmap(bitmap);
            qrCodeView.setOnClickListener(this);
        }

        String patientNumber;

        if (TextUtils.isEmpty(patientId)) {
            patientNumber = "暂无";
        } else {
            patientNumber = patientId;
        }

        patientCodeView.setText("病案号：" + patientNumber);
        // Date, time slot, four spaces, then the booking number followed by 号.
        bookTimeView.setText(bespeak.getBookDate() + bespeak.getTime() + "    " + bespeak.getBookNo() + "号");
        estimatedTimeView.setText("预估就诊时间：" + bespeak.getBookTime() + "  (以医院实际情况为准)");
        hospitalView.setText(bespeak.getYymc());
        departmentView.setText(bespeak.GetKsmc());
        doctorView.setText(bespeak.getYsmc());

        // The cast to Object selects that format overload for the amount.
        priceView.setText(SpannableUtil.format((Object) bespeak.getAmount()));
        payView.setText("线上支付");
        passwordView.setText(bespeak.qhmm);
        patientNameView.setText(bespeak.getPatInfo());
        patientNumberView.setText(bespeak.getIdcard());
        patientPhoneView.setText(bespeak.getMobileno());

        // Baseline: all action views start hidden, so a redraw after a state change never keeps
        // buttons from the previous state.
        cancelCardView.setVisibility(View.GONE);
        videoTestCardView.setVisibility(View.GONE);
        videoCardView.setVisibility(View.GONE);
        dataCardView.setVisibility(View.GONE);
        callNumberView.setVisibility(View.GONE);
        payNumberView.setVisibility(View.GONE);
        signView.setVisibility(View.GONE);

        evaluationView.setVisibility(View.GONE);
        evaluatesLayout.setVisibility(View.GONE);

        preConsultationView.setVisibility(View.GONE);

        // Invoice buttons depend only on invoicenumber and invoiceState, not on the order state.
        updateInvoiceButtons();

        // A running pay countdown stops; an order still unpaid starts a new one below.
        if (countDownTimer != null) countDownTimer.cancel();

        // The numeric state drives the switch below, while the state text shown comes from
        // getOrderSate.
        int state = bespeak.getOrderSateType();
        orderStateView.setText(bespeak.getOrderSate());

        switch (state) {
            // State 1: the visit is booked but not yet due, so cancel and video test are offered,
            // plus either the pre-consultation entry or the data card depending on supplementFlag.
            case 1:
                if (supplementFlag) {
                    preConsultationView.setVisibility(View.VISIBLE);
                } else {
                    dataCardView.setVisibility(View.VISIBLE);
                }
                cancelCardView.setVisibility(View.VISIBLE);
                videoTestCardView.setVisibility(View.VISIBLE);
                cancelCardView.setSelected(true);
                callNumberView.setText("取消预约需提前一天，你可以事先测试视频功能");

                // Both branches build the same sign-in hint and differ only in which button
                // carries the sign-in action; while the state stays 1, onClick answers either
                // button with the not-yet dialog.
                if (1 == bespeak.getWlmzSateType()) {
                    hintText = SpannableUtil.buildColorText(
                            new String[]{"#666666", "#4A90E2", "#666666", "#4A90E2", "#666666"},
                            new String[]{"您还需要在", "就诊当日", "完成", "签到，", "医生才能为您接诊"});
                    signView.setVisibility(View.GONE);
                    payNumberView.setVisibility(View.VISIBLE);
                } else {
                    hintText = SpannableUtil.buildColorText(
                            new String[]{"#666666", "#4A90E2", "#666666", "#4A90E2", "#666666"},
                            new String[]{"您还需要在", "就诊当日", "完成", "签到，", "医生才能为您接诊"});
                    payNumberView.setVisibility(View.GONE);
                    signView.setVisibility(View.VISIBLE);
                }
                infoView.setText(hintText);
                break;
            // States 2, 3, 4, 8, 10 and 11 offer no actions: the action strip and the hint are
            // hidden.
            case 2:
                orderTypeView.setVisibility(View.GONE);
                infoView.setVisibility(View.GONE);
                orderTypeView.setVisibility(View.GONE);
                break;
            case 3:
                orderTypeView.setVisibility(View.GONE);
                infoView.setVisibility(View.GONE);
                break;
            case 4:
                orderTypeView.setVisibility(View.GONE);
                infoView.setVisibility(View.GONE);
                break;
            // State 5 offers only the evaluation button.
            case 5:
                evaluationView.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.GONE);
                break;
            // State 6: sign-in is due today, so the sign-in action is shown selected, as
            // payNumberView when getWlmzSateType() is 1 and as signView otherwise.
            case 6:
                hintText = SpannableUtil.buildColorText(
                        new String[]{"#666666", "#4A90E2", "#666666", "#4A90E2", "#666666"},
                        new String[]{"请", "尽早在今日就诊时间", "完成", "签到，", "即可进入候诊间候诊"});
                infoView.setText(hintText);
                if (1 == bespeak.getWlmzSateType()) {
                    payNumberView.setVisibility(View.VISIBLE);
                    payNumberView.setSelected(true);
                } else {
                    signView.setVisibility(View.VISIBLE);
                    signView.setSelected(true);
                }
                infoView.setVisibility(View.VISIBLE);
                videoTestCardView.setVisibility(View.VISIBLE);
                break;
            // State 7: the hint shows callingNo, taken from the call-number result, and both the
            // video room entry and the video test are offered.
            case 7:
                hintText = SpannableUtil.buildColorText(
                        new String[]{"#666666", "#4A90E2", "#666666"},
                        new String[]{"当前已叫到", String.valueOf(bespeak.callingNo), "号，请提前进入视频诊间候诊"});
                infoView.setText(hintText);
                infoView.setVisibility(View.VISIBLE);
                videoCardView.setVisibility(View.VISIBLE);
                videoTestCardView.setVisibility(View.VISIBLE);
                break;
            case 8:
                orderTypeView.setVisibility(View.GONE);
                infoView.setVisibility(View.GONE);
                break;
            case 9:
                //待支付
                cancelCardView.setVisibility(View.VISIBLE);
                payNumberView.setVisibility(View.VISIBLE);
                // While getRemainTime() is false the countdown starts and the button reads 立即支付
                // with cancel hidden again; otherwise the hint reads 支付超时 and the action strip is
                // hidden.
                if (!bespeak.getRemainTime()) {
                    asyncData();
                    payNumberView.setSelected(true);
                    payNumberView.setText("立即支付");
                    cancelCardView.setVisibility(View.GONE);
                } else {
                    infoView.setText("支付超时");
                    orderTypeView.setVisibility(View.GONE);
                    payNumberView.setSelected(false);
                }
                infoView.setVisibility(View.VISIBLE);
                break;
            case 10:
                orderTypeView.setVisibility(View.GONE);
                infoView.setVisibility(View.GONE);
                break;
            case 11:
                orderTypeView.setVisibility(View.GONE);
                infoView.setVisibility(View.GONE);
                break;
            case 12:
                //已评价
                evaluatesLayout.setVisibility(View.VISIBLE);
                orderTypeView.setVisibility(View.GONE);
                infoView.setVisibility(View.GONE);
                // The score is halved for the stars, with 0.0f passed as the fallback: a score of
                // "8" shows 4 stars.
                ratingBar.setRating(MoneyUtil.parseFloat(bespeak.evaluationScore, 0.0f) / 2.0f);
                evaluateContentView.setText(bespeak.evaluationInfo);
                break;
            default:
                break;

        }
    }

    /**
     * Starts the payment countdown from bespeak.remainTime seconds; a remainTime of 900 runs the
     * timer for 900,000 ms. The 1 ms interval makes onTick fire as often as the main thread
     * allows, each time rewriting the hint with the milliseconds left, formatted by the pattern
     * mm分:ss秒.
     */
    private void asyncData() {
        countDownTimer = new CountDownTimer(1000L * Long.valueOf(bespeak.remainTime), 1L) {
            @Override
            public void onTick(long l) {
                hintText = SpannableUtil.buildColorText(
                        new String[]{"#666666", "#4A90E2", "#666666"},
                        new String[]{"请在", DateUtil.format(new Date(l), "mm分:ss秒"), "内完成支付"});
                infoView.setText(hintText);
            }

            @Override
            public void onFinish() {
                // A lapsed payment is redrawn as state "3", and that redraw cancels this timer.
                bespeak.orderState = "3";
                showOrderDetail();
            }
        };
        countDownTimer.start();
    }


    /**
     * Fills the patient-data section from registrationData; a null id hides the whole section and
     * skips the rest.
     */
    private void showPatientData() {
        if (registrationData.id == null) {
            findViewById(R.id.pat_data_ll).setVisibility(View.GONE);
            return;
        }

        findViewById(R.id.pat_data_ll).setVisibility(View.VISIBLE);

        String illDetails = registrationData.diseaseDescription;
        illnessDetailsView.setText(illDetails);
        // The illness-details row appears only when its text is non-empty.
        findViewById(R.id.history_ill_details_ll).setVisibility(TextUtils.isEmpty(illDetails) ? View.GONE : View.VISIBLE);


        String presentingComplaint = registrationData.presentingComplaint;
        presentingComplaintView.setText(presentingComplaint);

        // showVis turns true once any of the four history fields is non-empty, and that alone
        // decides whether the history block shows.
        boolean showVis = !TextUtils.isEmpty(presentingComplaint);

        String pastHistory = registrationData.pastHistory;
        pastHistoryView.setText(pastHistory);
        showVis = showVis || !TextUtils.isEmpty(pastHistory);

        String familyHistory = registrationData.familyHistory;
        familyHistoryView.setText(familyHistory);
        showVis = showVis || !TextUtils.isEmpty(familyHistory);

        String allergyHistory = registrationData.allergyHistory;
        allergyHistoryView.setText(allergyHistory);
        showVis = showVis || !TextUtils.isEmpty(allergyHistory);

        findViewById(R.id.history_ill_state_ll).setVisibility(showVis ? View.VISIBLE : View.GONE);

        // The divider needs both details text and at least one history field; for example, details
        // "cough" with all histories empty keeps it hidden.
        int vis = showVis && !TextUtils.isEmpty(illDetails) ? View.VISIBLE : View.GONE;
        findViewById(R.id.ill_line).setVisibility(vis);

        // Attachments go into the shared images_view; with a null or empty attaList the image row
        // is hidden.
        if (registrationData.attaList != null && registrationData.attaList.size() > 0) {
            ((ImagesLayout) findViewById(R.id.images_view)).setImagesData(this, registrationData.attaList, true);
            findViewById(R.id.history_img_ll).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.history_img_ll).setVisibility(View.GONE);
        }
    }

    /**
     * Starts the loading chain by asking for the online-outpatient-supplement config. The 6200
     * branch of onBack tells this answer apart from the phone-number lookup, which shares the same
     * request object, by checking otherMsg.
     */
    @Override
    protected void doRequest() {
        // The same SysCommentRequest is reused by requestServicePhone, which sets a different key
        // before requesting.
        if (orderDetailRequest == null) {
            orderDetailRequest = new SysCommentRequest(this);
        }
        orderDetailRequest.setKeyOnlineOutpatientSupplement();
        orderDetailRequest.request(orderDetailRequest.getKey());
    }


    /**
     * Loads the order itself with the ids from the intent extras; it is called after the config
     * answer and again when a CodeEvent with code 2 arrives.
     */
    private void requestSupplement() {
        if (supplementRequest == null) {
            supplementRequest = new OrderDetailsService(this);
        }
        supplementRequest.setOrgAndOrder(secondArg, firstArg);
        supplementRequest.request();
    }

    @Override
    protected void onClick(int id) {
        // Dispatches taps by view id; most branches read bespeak directly, so they assume the
        // order has already loaded.
        if (id == R.id.order_code_iv) {
            //二维码
            ActivityLauncher.startActivity(MBaseCodeActivity.class, new String[]{patientId});

        } else if (id == R.id.order_cancel_card) {
            showCancelDialog();

        } else if (id == R.id.order_video_test_card) {
            //视频测试
            startVideoTest(bespeak.orderid);

        } else if (id == R.id.order_video_card) {
            //进入候诊
            ActivityLauncher.startActivity(MRoomWaitingActivity.class,
                    new String[]{bespeak.deptid, bespeak.docid, bespeak.orderid, "0", bespeak.patid});
        } else if (id == R.id.order_data_card) {
            //资料
            ActivityLauncher.startActivity(MRoomRegisterDataActivity.class, registrationData,
                    bespeak.orderid, "0", bespeak.getIdcard());
        } else if (id == R.id.order_pay_number_tv) {
            //支付

            if (bespeak.getOrderSateType() == 1) {
                // In state 1 the visit is not yet due, so this button only shows the dialog naming
                // the booking date; in any other state it starts payment.
                showSignInDialog(bespeak.getBookDate());
            } else {
                startPay();
            }

        } else if (id == R.id.order_sing_tv) {
            //签到

            if (bespeak.getOrderSateType() == 1) {
                showSignInDialog(bespeak.getBookDate());
            } else {
                // Outside state 1 the sign button sends the sign-in request for this order.
                signIn(bespeak.orderid);
            }

        } else if (id == R.id.history_ill_ll) {
            //一般病史
            ActivityLauncher.startActivity(MRoomOrderHistoryActivity.class,
                    new String[]{"所患疾病", (presentingComplaintView.getText().toString())});

        } else if (id == R.id.history_past_ll) {
            //一般病史
            ActivityLauncher.startActivity(MRoomOrderHistoryActivity.class,
                    new String[]{"既往史", (pastHistoryView.getText().toString())});

        } else if (id == R.id.history_family_ll) {
            //一般病史
            ActivityLauncher.startActivity(MRoomOrderHistoryActivity.class,
                    new String[]{"家族史", (familyHistoryView.getText().toString())});

        } else if (id == R.id.history_allergic_ll) {
            //一般病史
            ActivityLauncher.startActivity(MRoomOrderHistoryActivity.class,
                    new String[]{"过敏史", (allergyHistoryView.getText().toString())});

        } else if (id == R.id.order_evaluation_tv) {

            if (bespeak == null)
                return;
            // The evaluation screen class is looked up by name through application; the null check
            // above ignores the tap until the order has loaded.
            ActivityLauncher.startActivity(application.getActivityClass("BriroLinEvaluateActivity"),
                    new String[]{"-1", bespeak.orderid, bespeak.callingNo, bespeak.callingNo});

        } else if (id == R.id.pre_cons_tv) {
            // 补充问诊
            ActivityLauncher.startActivity(PreConsultationActivity.class,
                    new String[]{bespeak.orderid, bespeak.patientid, "detail"});
        } else if (id == R.id.order_type_apply_tv) {
            // 申请开具电子发票
            pendingAction = 3;
            // pendingAction 3 sends the confirm button to the invoice submission in onDialogBack.
            dialog.setOnDialogBackListener(this);
            dialog.setContent("提示", "确认申请开具电子发票", "取消", "确认");
            dialog.setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
            dialog.setMsgColor(0xff666666);
            dialog.setButtonColors(0xff999999, 0xffff4859);
            dialog.show();
        } else if (id == R.id.order_type_preview_tv) {
            // 预览电子发票
            if (TextUtils.equals("3", bespeak.invoiceState)) {
                // invoiceState "3" marks a paper invoice, so no electronic preview is requested.
                ToastUtil.showToast("已开纸质发票");
            } else {
                requestInvoicePreview();
            }
        }
    }

    /**
     * Configures the reused EnterVideoTask for this order in test mode, fires it, and shows the
     * loading dialog until onBack dismisses it.
     */
    private void startVideoTest(String orderId) {
        if (videoTestRequest == null) {
            videoTestRequest = new EnterVideoTask(this);
        }

        videoTestRequest.enterOutpatient(orderId);
        videoTestRequest.enterTest();
        videoTestRequest.request();

        dialogShow();
    }

    /**
     * An information-only dialog with one button; pendingAction 2 makes onDialogBack close it
     * without starting any request.
     */
    private void showSignInDialog(String bookDate) {
        pendingAction = 2;
        dialog.setOnDialogBackListener(this);
        dialog.setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.setMessage("请在" + bookDate + "当天签到");
        dialog.setTitle("未到签到时间");
        dialog.setButtons("我知道了");
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Needs explicit confirmation and cannot be dismissed by back or an outside touch;
     * pendingAction 0 sends the confirm to the cancel request.
     */
    private void showCancelDialog() {
        pendingAction = 0;//取消预约

        dialog.setOnDialogBackListener(this);
        dialog.setContent("取消预约", "取消预约后无法撤销。如有退费将会在10个工作日内退回您的支付账户。", "我再想想", "确定取消");
        dialog.setGravity(Gravity.CENTER);
        dialog.setMsgColor(0xff666666);
        dialog.setCancelable(false);
        dialog.setButtonColors(0xff999999, 0xffff4859);
        dialog.show();
    }

    /**
     * Closes the shared dialog, then acts on pendingAction. A resultId of 1 stops here for every
     * prompt, so only other result ids run the pending action.
     */
    @Override
    public void onDialogBack(int dialogId, int resultId, String... text) {
        super.onDialogBack(dialogId, resultId, text);
        dialog.dismiss();

        if (resultId == 1)
            return;

        if (pendingAction == 0) {

            if (cancelRequest == null)
                cancelRequest = new CancelOrderService(this);

            // A getWlmzSateType() of 1 uses setOrgAndOrder and any other value uses
            // prepareWlmzCancel, both with the same org and order ids.
            if (bespeak.getWlmzSateType() == 1) {
                cancelRequest.setOrgAndOrder(bespeak.orgid, bespeak.orderid);
            } else {
                cancelRequest.prepareWlmzCancel(bespeak.orgid, bespeak.orderid);
            }
            cancelRequest.request();

            dialogShow();

        } else if (pendingAction == 1) {
            // servicePhone holds a real number here, because showServiceCallDialog rejects the
            // "nothing" marker before it sets pendingAction 1.
            ActivityLauncher.dial(servicePhone);

        } else if (pendingAction == 2) {
            // 签到提示，只需关闭
            return;
        } else if (pendingAction == 3) {
            if (invoiceRequest == null)
                invoiceRequest = new InvoiceSubmitTask(this);

            // Reissues using the stored invoice number and org id, with the loading dialog shown
            // until onBack.
            invoiceRequest.reissueInvoice(bespeak.invoicenumber, bespeak.orgid);
            invoiceRequest.request();

            dialogShow();
        }
    }

    /**
     * Central result handler keyed by what. Most branches fall through to dialogDismiss and
     * super.onBack with an empty otherMsg, but the zero-amount payment, the config answer and a
     * null VideoInfo return early and skip super.onBack. Some branches rewrite msg first, so the
     * new text is what super.onBack receives.
     */
    @Override
    public void onBack(int what, Object obj, String msg, String otherMsg) {
        switch (what) {
            case 1:
                registrationData = (RegistrationDataRes) obj;
                showPatientData();
                loadingSucceed();
                break;
            case 10:
                ToastUtil.showToast(msg);
                break;
            case 11:
                // 申请成功，更新发票状态并预览
                bespeak.invoiceState = "1";
                // With invoiceState no longer "0", the apply button gives way to the preview
                // button before the preview is fetched.
                updateInvoiceButtons();
                requestInvoicePreview();
                break;
            case 13:
                ToastUtil.showToast(msg);
                break;
            case 15:
                PreviewInvoiceRes invoiceRes = (PreviewInvoiceRes) obj;

                ActivityLauncher.startActivity(PreviewInvoiceActivity.class, invoiceRes);
                break;
            case 28:
                ToastUtil.showToast(msg);
                loadingFailed();
                break;
            case 29:
                registrationData = (RegistrationDataRes) obj;
                showHealthFileData();
                loadingSucceed();
                break;
            case 227:
                dialogDismiss();
                ToastUtil.showToast(msg);
                break;
            case 228: {
                dialogDismiss();
                // Replaced so that super.onBack receives the success text.
                msg = "签到成功";

                // A signed-in order is redrawn as state "7" without refetching, and the change is
                // broadcast with code 3 to the order list and home screens so they update the same
                // record.
                bespeak.orderState = "7";
                showOrderDetail();

                BespeakEvent bespeakEvent = new BespeakEvent();
                bespeakEvent.bespeakList = bespeak;
                bespeakEvent.code = 3;
                bespeakEvent.setTargets(MRoomOrderActivity.class, MRoomHomeActivity.class);
                EventBus.getDefault().post(bespeakEvent);

                break;
            }
            case 900: {
                // Only the first entry's callingNo is used; a null or empty list keeps the
                // previous value.
                List<OrderCallNumber> videoList = (List<OrderCallNumber>) obj;
                if (videoList != null && videoList.size() != 0) {
                    OrderCallNumber videoInfo = videoList.get(0);

                    bespeak.callingNo = videoInfo.callingNo;
                }
                showOrderDetail();

                // After the first draw, the patient-data request follows supplementFlag: waiting
                // number when true, queue info otherwise.
                if (supplementFlag) {
                    requestWaitingNumber();
                } else {
                    requestQueueInfo();
                }
                break;
            }
            case 901:
                ToastUtil.showToast(msg);
                loadingFailed();
                break;
            case 2328: {
                // A cancelled order is redrawn as state "3" and broadcast with code 1 to the same
                // two screens as the sign-in broadcast.
                bespeak.orderState = "3";
                showOrderDetail();

                BespeakEvent codeEvent = new BespeakEvent();
                codeEvent.bespeakList = bespeak;
                codeEvent.code = 1;
                codeEvent.setTargets(MRoomOrderActivity.class, MRoomHomeActivity.class);
                EventBus.getDefault().post(codeEvent);

                msg = "取消成功";
                break;
            }
            case 2367: {
                MRoomPayData payData = (MRoomPayData) obj;
                // A zero amount dismisses the loading dialog, opens the zero-pay page and returns
                // before super.onBack.
                if (MoneyUtil.parseDouble(bespeak.amount) == 0.0) {
                    dialogDismiss();
                    ActivityLauncher.startActivity(ZeroPaySucceedActivity.class,
                            new String[]{bespeak.deptid, bespeak.docid,
                                    bespeak.orderid, bespeak.patid});
                    return;
                }
                dialogDismiss();

                // Hospital and visit ids are copied from bespeak onto the pre-pay result before
                // the pay screen opens.
                payData.hosId = bespeak.orgid;
                payData.patvisitid = bespeak.patvisitid;

                ActivityLauncher.startActivity(MRoomPayRegistrationActivity.class, payData,
                        String.valueOf(bespeak.getWlmzSateType()), bespeak.deptid, bespeak.docid);
                break;
            }
            case 2368:
                ToastUtil.showToast(msg);
                dialogDismiss();
                break;
            case 6200:
                dialogDismiss();

                if (TextUtils.equals(otherMsg, "ONLINE_OUTPATIENT_SUPPLEMENT")) {
                    // Config answer: "N" sets supplementFlag and anything else clears it. The
                    // chain then continues to the order request and returns before super.onBack.
                    supplementFlag = TextUtils.equals("N", (String) obj);

                    requestSupplement();
                    return;
                }
                servicePhone = (String) obj;
                // An empty number is stored as "nothing" so that later taps on the support button
                // show the toast without asking the server again.
                if (TextUtils.isEmpty(servicePhone)) {
                    servicePhone = "nothing";
                    ToastUtil.showToast("抱歉，暂未开通");
                    break;
                }

                showServiceCallDialog();
                break;
            case 6301:
                TextUtils.isEmpty(msg);
                dialogDismiss();
                break;
            case 7028:
                ToastUtil.showToast(msg);
                loadingFailed();
                break;
            case 7029:
                bespeak = (GhBespeakList) obj;

                // Every order load is followed by a fresh call-number request for that order.
                videoInfoRequest = new OrderCallNumberService(this);
                videoInfoRequest.setOnlineOutpatientIds(new String[]{bespeak.orderid});
                videoInfoRequest.request();

                break;
            case 54564: {
                VideoInfo videoInfo = (VideoInfo) obj;
                if (null == videoInfo) {
                    return;
                }
                // otherMsg is passed to enterRoom along with the room number.
                T3VideoManager.getInstance(getApplicationContext()).enterRoom(this, videoInfo.roomNo, otherMsg);
                break;
            }
            case 69777:
                TextUtils.isEmpty(msg);
                break;
            default:
                break;
        }
        // Closes the loading dialog for every result that did not return early.
        dialogDismiss();
        super.onBack(what, obj, msg, "");
    }

    /**
     * Fills the pre-consultation report block, and health_file_ll is always hidden here. aBoolean
     * turns true when any of the four text fields is non-empty or images exist, and it decides
     * whether the block and its line_1_view divider show. For example, a supplement text alone
     * makes the block visible with the other fields blank.
     */
    private void showHealthFileData() {
        View healthFileView = findViewById(R.id.health_file_ll);
        int hidden = View.GONE;
        healthFileView.setVisibility(View.GONE);

        String complaints = registrationData.diseaseDescription;
        boolean aBoolean = !TextUtils.isEmpty(complaints);
        complaintsView.setText(complaints);

        String presentingComplaint = registrationData.presentingComplaint;
        aBoolean = aBoolean || !TextUtils.isEmpty(presentingComplaint);
        currentHistoryView.setText(presentingComplaint);

        String pastHistory = registrationData.pastHistory;
        aBoolean = aBoolean || !TextUtils.isEmpty(pastHistory);
        otherHistoryView.setText(pastHistory);

        String supplement = registrationData.supplement;
        aBoolean = aBoolean || !TextUtils.isEmpty(supplement);
        supplementView.setText(supplement);

        // The shared history title is relabelled for this block.
        historyTitleView.setText("最近一次诊疗报告：");


        if (registrationData.imageList != null && registrationData.imageList.size() > 0) {
            ((ImagesLayout) findViewById(R.id.images_view)).setImagesData(this, registrationData.imageList, true);
            findViewById(R.id.history_img_ll).setVisibility(View.VISIBLE);
            aBoolean = true;
        } else {
            findViewById(R.id.history_img_ll).setVisibility(View.GONE);
        }


        preConsultationLayout.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
        findViewById(R.id.line_1_view).setVisibility(aBoolean ? View.VISIBLE : hidden);
    }


    /**
     * Creates a new request on each call, keyed by the order id; it runs after code 900 when
     * supplementFlag is true and when a RegistrationEvent with code 2 arrives.
     */
    private void requestWaitingNumber() {
        waitingNumberRequest = new MedicalRecordService(this);
        waitingNumberRequest.setId(bespeak.orderid);
        waitingNumberRequest.request();
    }

    /**
     * Same pattern for the queue-info request, which runs after code 900 when supplementFlag is
     * false.
     */
    private void requestQueueInfo() {
        queueInfoRequest = new RegistrationDetailsTask(this);
        queueInfoRequest.setId(bespeak.orderid);
        queueInfoRequest.request();
    }

    /**
     * Both invoice buttons start hidden. With no invoice number neither shows, invoiceState "0"
     * shows apply, and any other value, null included, shows preview.
     */
    private void updateInvoiceButtons() {
        applyInvoiceView.setVisibility(View.GONE);
        previewInvoiceView.setVisibility(View.GONE);

        if (TextUtils.isEmpty(bespeak.invoicenumber))
            return;

        if (TextUtils.equals(bespeak.invoiceState, "0")) {
            applyInvoiceView.setVisibility(View.VISIBLE);
        } else {
            previewInvoiceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses one preview task, refilling it with the invoice number and org id before each
     * request.
     */
    private void requestInvoicePreview() {
        if (invoicePreviewRequest == null) {
            invoicePreviewRequest = new InvoicePreviewTask(this);
        }

        invoicePreviewRequest.fillPreviewRequest(bespeak.invoicenumber, bespeak.orgid);
        invoicePreviewRequest.request();

        dialogShow();
    }


    /**
     * Reacts only to events targeted at this class: code 1 carries fresh registration data and
     * redraws the patient section, and code 2 refetches the waiting number behind the loading
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RegistrationEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        switch (event.code) {
            case 1:
                registrationData = event.registration;
                showPatientData();

                break;
            case 2:
                requestWaitingNumber();

                dialogShow();
                break;
            default:
                break;
        }
    }

    /**
     * Picks a payment path. A getWlmzSateType() of 1 asks the server to pre-pay and leaves the
     * next step to onBack. Otherwise an amount that parses to 0 goes straight to the zero-pay
     * page, IsWlmz() opens the fast-pay screen, and anything else builds MRoomPayData locally for
     * the regular pay screen with "3".
     */
    private void startPay() {

        if (1 == bespeak.getWlmzSateType()) {
            if (payRequest == null) {
                payRequest = new PrePayTask(this);
            }
            payRequest.fillPrePayment(bespeak.patid, bespeak.orgid, bespeak.numid, bespeak.patvisitid, bespeak.orderid, bespeak.patientid);
            payRequest.request();
            dialogShow();
        } else {

            double amount = MoneyUtil.parseDouble(bespeak.amount);
            if (amount == 0) {
                ActivityLauncher.startActivity(ZeroPaySucceedActivity.class,
                        new String[]{bespeak.deptid, bespeak.docid, bespeak.orderid, bespeak.patid});
                dialogDismiss();
                return;
            }
            if (bespeak.IsWlmz()) {
                ActivityLauncher.startActivity(MRoomFastPayRegistrationActivity.class,
                        new String[]{bespeak.deptid, bespeak.docid, bespeak.orderid, bespeak.orgid, bespeak.amount, "1"});

                return;
            }
            MRoomPayData data = new MRoomPayData();
            data.orderid = bespeak.orderid;
            data.idcard = bespeak.idcard;
            data.amount = bespeak.amount;

            data.hosId = bespeak.orgid;
            data.isWlmz = bespeak.isWlmz;

            data.patvisitid = bespeak.patvisitid;
            ActivityLauncher.startActivity(MRoomPayRegistrationActivity.class, data, "3");
        }
    }

    /**
     * Reuses one sign-in request, setting the order id before each send.
     */
    private void signIn(String orderId) {
        if (signInRequest == null) {
            signInRequest = new OrderSignService(this);
        }
        signInRequest.setOrderId(orderId);
        signInRequest.request();
        dialogShow();
    }

    /**
     * Fetches the support number only while none is stored; a stored number or the "nothing"
     * marker goes straight to showServiceCallDialog.
     */
    private void requestServicePhone() {
        if (TextUtils.isEmpty(servicePhone)) {
            dialogShow();
            if (orderDetailRequest == null) {
                orderDetailRequest = new SysCommentRequest(this);
            }
            orderDetailRequest.setKeyHosTelNum();
            orderDetailRequest.request();
            return;
        }
        showServiceCallDialog();
    }

    /**
     * The "nothing" marker ends with a toast; a real number opens the call prompt with
     * pendingAction 1.
     */
    private void showServiceCallDialog() {

        if ("nothing".equals(servicePhone)) {
            ToastUtil.showToast("抱歉，暂未开通");

            return;
        }
        pendingAction = 1;

        dialog.setTitle("");
        dialog.setMessage("拨打客服电话\n\n" + servicePhone);
        dialog.setButtons("取消", "拨打");
        dialog.setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setOnDialogBackListener(this);
        dialog.show();
    }

    /**
     * Starts the support-call flow.
     */
    @Override
    protected void option() {
        requestServicePhone();
    }

    /**
     * Type 1 carries a finished evaluation: the score and comment are stored on bespeak and the
     * order is redrawn as state "12", whose branch halves the score for the stars.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderStateEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        if (event.type == 1) {
            bespeak.evaluationScore = String.valueOf(event.score);
            bespeak.evaluationInfo = event.comment;

            bespeak.orderState = "12";
            showOrderDetail();
        }
    }

    /**
     * Code 2 reloads the order through requestSupplement, which leads to a fresh call-number
     * request and a redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CodeEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        if (event.code == 2)
            requestSupplement();
    }

    /**
     * Cancelling the timer stops onFinish from redrawing after destruction, and unregistering
     * pairs with the registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) countDownTimer.cancel();
        EventBus.getDefault().unregister(this);
    }
}
