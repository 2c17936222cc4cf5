/*
 * Shows one registration order and the actions the user can take on it. The order comes either
 * from a "bean" extra, which is bound at once, or from an OrderNumberTask request whose first
 * result is bound. bindOrder maps bespeak.getState() to a title and to one of several button
 * layouts, and rebuilds every view each time it runs. The cancel, invoice and dial actions share
 * one ConfirmDialog, so pendingAction records which of them its confirm button should run. Network
 * results come back through onBack(int, ...) keyed by numeric codes, and EventBus BookingArgs both
 * notify the order lists and trigger reloads here. In state 15 a Handler ticks remainingSeconds
 * down once a second and switches the order to state 11 when it reaches zero.
 */
package mhos.ui.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.client.utile.QRCodeUtil;
import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.order.OrderCancelTask;
import mhos.net.order.OrderNumberTask;
import mhos.net.order.OrderTakeTask;
import mhos.net.res.registered.GhBespeakList;
import mhos.ui.activity.pay.HosPayRegistrationActivity;
import mhos.ui.activity.queue.HosMeQueusActivity;
import mhos.ui.activity.registered.HosRegisterDocActivity;
import mhos.ui.activity.registered.HospitalDocsDayActivity;
import mhos.ui.bean.PayRegistrationData;
import mhos.ui.event.BookingArgs;

import modulebase.net.captcha.SysCommentRequest;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MBaseCodeActivity;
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

public class RegisteredOrderDetailsActivity extends BaseActivity {
    TextView timeText;
    TextView deptText;
    TextView docText;
    TextView seeTimeText;
    TextView priceText;
    TextView hosText;
    private TextView addressText;
    TextView getBtn;
    TextView payText;
    TextView patText;
    TextView patNumberText;
    TextView patPhoneText;
    TextView hintText;

    ImageView qrImageView;
    TextView qrCodeText;

    //<editor-fold desc="样式">
    TextView payTimeText;
    TextView cancelText;
    TextView payBtn;
    RelativeLayout typeLayout;

    TextView stateText;
    TextView takeBtn;
    TextView serviceBtn;
    private TextView againBtn;
    private TextView lineBtn;

    TextView passwordText;
    LinearLayout payLayout;
    LinearLayout passwordLayout;
    //</editor-fold>

    private OrderNumberTask bespeakDetailRequest;
    private OrderCancelTask cancelBespeakRequest;
    private SysCommentRequest serviceInfoRequest;
    private ConfirmDialog actionDialog;

    private GhBespeakList bespeak;
    private String servicePhone;
    /**
     * Seconds left to pay. It is set from bespeak.getTime() only in state 15, decremented by
     * CountdownHandler, and handed to the payment screen by goToPay.
     */
    private int remainingSeconds;
    private TextView previewBtn;
    private TextView applyBtn;
    private InvoicePreviewTask invoiceApplyRequest;
    private InvoiceSubmitTask invoiceDetailRequest;
    private String patId;
    private OrderTakeTask takeNumberRequest;
    /**
     * Chooses what onDialogBack runs when the shared dialog is confirmed: 1 cancels the order, 2
     * submits the invoice, 3 dials servicePhone. Set it before each show(), because the dialog
     * instance is reused.
     */
    private int pendingAction;

    /**
     * Created here, but stopCountdown nulls it, so bindOrder checks for null and recreates it
     * before restarting the timer.
     */
    private CountdownHandler countdownHandler = new CountdownHandler();

    @SuppressLint("HandlerLeak")
    class CountdownHandler extends Handler {

        /**
         * Clears any pending tick first, so repeated bindOrder calls in state 15 never run two
         * one-second chains at once.
         */
        public void restartTimer() {
            removeMessages(1);
            sendEmptyMessageDelayed(1, 1000);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Decrements before drawing. When the count reaches zero, updateCountdown rebinds the
            // order as state 11 and no further message is posted, which ends the chain.
            remainingSeconds--;
            updateCountdown();

            if (remainingSeconds <= 0) {
                return;
            }
            sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered_order_details, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "我的挂号");

        typeLayout = (RelativeLayout) findViewById(R.id.order_type_rl);
        payTimeText = (TextView) findViewById(R.id.order_pay_time_tv);
        cancelText = (TextView) findViewById(R.id.order_type_cancel_tv);
        payBtn = (TextView) findViewById(R.id.order_type_pay_tv);
        addressText = (TextView) findViewById(R.id.order_address_tv);
        qrImageView = (ImageView) findViewById(R.id.order_vode_iv);
        qrCodeText = (TextView) findViewById(R.id.order_vode_tv);
        timeText = (TextView) findViewById(R.id.order_time_tv);
        stateText = (TextView) findViewById(R.id.order_state_tv);
        deptText = (TextView) findViewById(R.id.order_dept_tv);
        docText = (TextView) findViewById(R.id.order_doc_tv);
        seeTimeText = (TextView) findViewById(R.id.order_see_time_tv);
        priceText = (TextView) findViewById(R.id.order_price_tv);
        hosText = (TextView) findViewById(R.id.order_hos_tv);
        payText = (TextView) findViewById(R.id.order_pay_tv);
        passwordText = (TextView) findViewById(R.id.order_password_tv);
        patText = (TextView) findViewById(R.id.order_pat_tv);
        patNumberText = (TextView) findViewById(R.id.order_pat_number_tv);
        patPhoneText = (TextView) findViewById(R.id.order_pat_phone_tv);
        hintText = (TextView) findViewById(R.id.order_hint_tv);
        takeBtn = (TextView) findViewById(R.id.order_type_take_tv);
        getBtn = (TextView) findViewById(R.id.order_type_get_tv);
        serviceBtn = (TextView) findViewById(R.id.order_type_service_tv);
        againBtn = (TextView) findViewById(R.id.order_type_again_tv);
        againBtn = (TextView) findViewById(R.id.order_type_again_tv);
        lineBtn = (TextView) findViewById(R.id.order_type_line_tv);
        payLayout = (LinearLayout) findViewById(R.id.order_pay_ll);
        passwordLayout = (LinearLayout) findViewById(R.id.order_password_ll);
        previewBtn = (TextView) findViewById(R.id.order_type_preview_tv);
        applyBtn = (TextView) findViewById(R.id.order_type_apply_tv);

        findViewById(R.id.order_type_cancel_tv).setOnClickListener(this);
        findViewById(R.id.order_type_pay_tv).setOnClickListener(this);
        findViewById(R.id.order_type_again_tv).setOnClickListener(this);
        findViewById(R.id.order_vode_iv).setOnClickListener(this);
        findViewById(R.id.order_type_take_tv).setOnClickListener(this);
        findViewById(R.id.order_type_service_tv).setOnClickListener(this);
        findViewById(R.id.order_type_line_tv).setOnClickListener(this);
        findViewById(R.id.order_type_preview_tv).setOnClickListener(this);
        findViewById(R.id.order_type_apply_tv).setOnClickListener(this);

        actionDialog = new ConfirmDialog(this);

        // Runs the same setup path as a redelivered intent, so the first launch and later intents
        // load the order the same way.
        onNewIntent(getIntent());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);

        // With a bean, the order is bound without any network call, although bespeakDetailRequest
        // is still prepared so a later kind-1 event can reload it. Without one, the ids come from
        // the extras arg0 to arg2 and the screen stays in loading until code 2228 arrives.
        bespeak = (GhBespeakList) getObjectExtra("bean");
        if (bespeak != null) {
            bespeakDetailRequest = new OrderNumberTask(this);
            bespeakDetailRequest.setBookingParams(bespeak.orgid, application.getUserPat().id, bespeak.orderid, bespeak.id);
            bindOrder();
            loadingSucceed();
        } else {
            String orgId = getStringExtra("arg0");
            String ddId = getStringExtra("arg1");
            String orderId = getStringExtra("arg2");
            UserPat pat = application.getUserPat();
            bespeakDetailRequest = new OrderNumberTask(this);
            bespeakDetailRequest.setBookingParams(orgId, pat.id, ddId, orderId);
            loadingRest();
            doRequest();
        }
    }

    @Override
    protected void option() {
        super.option();
        // An empty servicePhone means no number has been fetched yet, so it is requested and the
        // reply comes back as code 6200. A stored "nothing" counts as non-empty and goes straight
        // to callService, which shows the toast without fetching again.
        if (TextUtils.isEmpty(servicePhone)) {
            dialogShow();
            if (serviceInfoRequest == null) {
                serviceInfoRequest = new SysCommentRequest(this);
            }
            serviceInfoRequest.setKeyHosTelNum();
            serviceInfoRequest.request();
        } else
            callService();
    }

    @Override
    protected void doRequest() {
        bespeakDetailRequest.request();
    }

    @SuppressLint({"WrongConstant", "SetTextI18n"})
    private void bindOrder() {
        patId = bespeak.patid;

        // The patient id is drawn as a 600 by 210 barcode. Tapping the image opens
        // MBaseCodeActivity with the same id.
        Bitmap bitmap = QRCodeUtil.creatBarcode(this, patId, 600, 210, false);
        qrImageView.setImageBitmap(bitmap);
        qrCodeText.setText("病案号：" + patId);

        timeText.setText(bespeak.getAMPM());
        addressText.setText(bespeak.visitAddress);

        refreshInvoiceButtons();

        // Shared views are reset to hidden first, because bindOrder reruns on every state change
        // and would otherwise keep buttons from the previous state. type defaults to 3, the layout
        // with the "again" button.
        String title = "";
        //联系客服
        serviceBtn.setVisibility(View.GONE);
        cancelText.setVisibility(View.GONE);
        payTimeText.setVisibility(View.GONE);
        againBtn.setVisibility(View.GONE);
        int type = 3;
        int state = bespeak.getState();
        // States 1 to 8 and states 9 and above repeat the same set of titles. Only the title
        // prefix chosen afterward tells them apart. Any state the switch does not list falls to
        // default and hides the action bar.
        switch (state) {
            // States 1 and 2 both use layout 2. Only state 1 also shows cancel and gets the
            // cancel-style background on the take button, and tapping that button in state 1 shows
            // a "not yet" dialog instead of taking a number.
            case 1:
                title = "待支付";
                cancelText.setVisibility(View.VISIBLE);
                type = 2;
                break;
            case 2:
                title = "待支付";
                type = 2;
                break;
            case 3:
                title = "已取消";
                type = 3;
                break;
            case 4:
                title = "停诊取消";
                type = 0;
                break;
            case 5:
                title = "已就诊";
                break;
            case 6:
                title = "已逾期";
                break;
            case 7:
                title = "已挂号";
                type = 5;
                againBtn.setVisibility(View.VISIBLE);
                break;
            case 8:
                title = "挂号失败";
                setBarTvText(2, 0xFF0893FF, "联系客服");
                break;
            case 9:
                title = "已挂号";
                type = 5;
                break;
            case 10:
                title = "挂号失败";
                setBarTvText(2, 0xFF0893FF, "联系客服");
                break;
            case 11:
                title = "已取消";
                break;
            case 12:
                title = "停诊取消";
                type = 0;
                break;
            case 13:
                title = "已就诊";
                break;
            case 14:
                title = "已逾期";
                break;
            // If getTime() returns 0, the order shows as cancelled and keeps layout 3. Otherwise
            // the countdown starts, the payment hint is shown, and layout 4 brings up the pay
            // button.
            case 15: {
                remainingSeconds = bespeak.getTime();
                if (remainingSeconds == 0) {
                    title = "已取消";
                    bespeak.setState(15);
                } else {
                    title = "待支付";
                    if (countdownHandler == null) {
                        countdownHandler = new CountdownHandler();
                    }
                    countdownHandler.restartTimer();
                    payTimeText.setVisibility(View.VISIBLE);
                    // Formats the first display as m:ss. For example, 125 seconds gives minutes 2
                    // and seconds 5, so "2:05". Later ticks are drawn by updateCountdown.
                    int minutes = remainingSeconds / 60;
                    int seconds = remainingSeconds % 60;
                    if (minutes < 0) minutes = 0;
                    if (seconds < 0) seconds = 0;
                    String content = minutes + ":" + seconds;
                    if (seconds < 10) {
                        content = minutes + ":0" + seconds;
                    }
                    Spanned time = SpannableUtil.buildColorText(new String[]{"#333333", "#FCCC35", "#333333"},
                            new String[]{"请在", content, "内完成支付"});
                    payTimeText.setText(time);

                    setBarTvText(2, 0xFF0893FF, "联系客服");
                    //支付按钮
                    type = 4;
                }
            }
            break;
            default:
                type = 0;
                break;
        }
        // For example, state 7 becomes "预约挂号：已挂号" and state 9 becomes "当日挂号：已挂号".
        title = (state < 9 ? "预约挂号：" : "当日挂号：") + title;

        // Layouts: 0 hides the whole action bar, 2 shows the take button labelled with
        // payFeeText(), 3 shows the again button, 4 shows the pay button with the countdown text,
        // and 5 shows the queue button.
        switch (type) {
            case 0:
                typeLayout.setVisibility(View.GONE);
                break;
            case 1:
                cancelText.setVisibility(View.VISIBLE);
                payBtn.setVisibility(View.GONE);
                againBtn.setVisibility(View.GONE);
                takeBtn.setVisibility(View.GONE);
                typeLayout.setVisibility(View.VISIBLE);
                getBtn.setVisibility(View.GONE);
                lineBtn.setVisibility(View.GONE);
                break;
            case 2:
                takeBtn.setVisibility(View.VISIBLE);
                // The button text is the fee string from the order rather than a fixed label.
                String amount = bespeak.payFeeText();
                takeBtn.setText(amount);
                if (state == 1) {
                    takeBtn.setBackgroundResource(R.drawable.order_cancel_btn_bg);
                } else {
                    takeBtn.setBackgroundResource(R.drawable.order_btn_bg);
                }
                againBtn.setVisibility(View.GONE);
                typeLayout.setVisibility(View.VISIBLE);
                payBtn.setVisibility(View.GONE);
                getBtn.setVisibility(View.GONE);
                lineBtn.setVisibility(View.GONE);
                break;
            case 3:
                cancelText.setVisibility(View.GONE);
                payBtn.setVisibility(View.GONE);
                againBtn.setVisibility(View.VISIBLE);
                typeLayout.setVisibility(View.VISIBLE);
                takeBtn.setVisibility(View.GONE);
                getBtn.setVisibility(View.GONE);
                lineBtn.setVisibility(View.GONE);
                break;
            case 4:
                cancelText.setVisibility(View.GONE);
                payBtn.setVisibility(View.VISIBLE);
                againBtn.setVisibility(View.GONE);
                typeLayout.setVisibility(View.VISIBLE);
                payTimeText.setVisibility(View.VISIBLE);
                takeBtn.setVisibility(View.GONE);
                getBtn.setVisibility(View.GONE);
                lineBtn.setVisibility(View.GONE);
                break;
            case 5:
                cancelText.setVisibility(View.GONE);
                payBtn.setVisibility(View.GONE);
                lineBtn.setVisibility(View.VISIBLE);
                typeLayout.setVisibility(View.VISIBLE);
                takeBtn.setVisibility(View.GONE);
                getBtn.setVisibility(View.GONE);
                payTimeText.setVisibility(View.GONE);
                break;
        }

        stateText.setText(title);
        deptText.setText(bespeak.deptname);
        docText.setText(bespeak.getDocName());
        seeTimeText.setText(bespeak.bookTime);
        priceText.setText(SpannableUtil.format((Object) bespeak.amount));
        hosText.setText(bespeak.getHosName());
        //取号密码
        if (!TextUtils.isEmpty(bespeak.numPassword)) {
            passwordText.setText(bespeak.numPassword);
            payLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.VISIBLE);
        } else {
            payLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
        }

        patText.setText(bespeak.visitName + "    " + bespeak.age + "岁    " + bespeak.sex);
        patNumberText.setText(bespeak.idcard);
        patPhoneText.setText(bespeak.mobileno);
        int hint = R.string.order_details_common;
        // A non-empty bespeak.id selects the day-registration hint string. An empty id keeps the
        // common hint.
        if (!TextUtils.isEmpty(bespeak.id)) {
            hint = R.string.order_details_day;
        }
        hintText.setText(hint);
        payText.setText("在线支付");
    }

    /**
     * Both invoice buttons stay hidden without an invoicenumber. invoiceState "0" offers apply,
     * and any other value offers preview. Code 11 sets the state to "1" and calls this again,
     * which swaps apply for preview.
     */
    private void refreshInvoiceButtons() {
        applyBtn.setVisibility(View.GONE);
        previewBtn.setVisibility(View.GONE);

        if (TextUtils.isEmpty(bespeak.invoicenumber))
            return;

        if (TextUtils.equals(bespeak.invoiceState, "0"))
            applyBtn.setVisibility(View.VISIBLE);
        else
            previewBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBack(int what, Object object, String error, String url) {
        switch (what) {
            case 2228://查询订单
                // A null list is treated as empty, which shows the empty state. Otherwise only the
                // first order is used.
                List<GhBespeakList> list = (List<GhBespeakList>) object;
                if (list == null)
                    list = new ArrayList<GhBespeakList>();
                if (list.size() == 0) {
                    loadingSucceed(true, false);
                } else {
                    bespeak = list.get(0);
                    bindOrder();
                    loadingSucceed();
                }
                break;
            case 2328://取消预约
                // The cancel is applied locally as state 3 instead of being reloaded, and kind 2
                // with the order id tells RegisteredOrderActivity about it.
                bespeak.orderState = "3";
                bespeak.setState(3);
                bindOrder();
                BookingArgs args = new BookingArgs();
                args.setTargets(RegisteredOrderActivity.class);
                args.title = bespeak.orderid;
                args.kind = 2;
                EventBus.getDefault().post(args);
                break;
            case 189://支付并取号
                // The split result is discarded, so this line has no effect on the flow.
                url.split("-");
                GhBespeakList pay = (GhBespeakList) object;
                PayRegistrationData data = new PayRegistrationData();
                // A free order needs no payment screen. The list is told with kind 1 to refresh,
                // and the early return dismisses the dialog itself and skips the super.onBack call
                // below.
                if (MoneyUtil.parseDouble(pay.amount) == 0) {
                    BookingArgs args1 = new BookingArgs();
                    args1.setTargets(RegisteredOrderActivity.class);
                    args1.title = bespeak.orderid;
                    args1.content = bespeak.id;
                    args1.kind = 1;
                    EventBus.getDefault().post(args1);
                    dialogDismiss();
                    return;
                }
                // A paid order opens the payment screen only when bespeak.orderid is non-empty.
                // With an empty orderid nothing opens, and the dialog is just dismissed below.
                if (!TextUtils.isEmpty(bespeak.orderid)) {
                    data.hosId = bespeak.orgid;
                    data.ddid = pay.orderid;
                    data.orderId = bespeak.orderid;
                    data.price = pay.amount;
                    data.isOrderDay = false;
                    ActivityLauncher.startActivity(HosPayRegistrationActivity.class, data);
                }
                break;
            case 190:
                ToastUtil.showToast(error);
                break;
            case 1327:
                ToastUtil.showToast(error);
                break;
            case 1328:
                BookingArgs args3 = new BookingArgs();
                args3.setTargets(RegisteredOrderActivity.class);
                args3.title = bespeak.orderid;
                args3.content = bespeak.id;
                args3.kind = 1;
                EventBus.getDefault().post(args3);
                break;
            case 6200:
                dialogDismiss();
                // A null or empty reply is stored as "nothing", so later taps show "not opened"
                // without another request.
                servicePhone = (String) object;
                if (TextUtils.isEmpty(servicePhone)) {
                    servicePhone = "nothing";
                    ToastUtil.showToast("抱歉，暂未开通");
                } else callService();
                break;
            case 6301:
                dialogDismiss();
                break;
            case 15:
                PreviewInvoiceRes res = (PreviewInvoiceRes) object;
                ActivityLauncher.startActivity(PreviewInvoiceActivity.class, res);
                break;
            case 13:
                ToastUtil.showToast(error);
                break;
            case 11:
                // After a successful submit, the invoice is marked "1", the buttons are refreshed,
                // and a preview is requested right away. Both order lists are notified with kind
                // 5, keyed by id or, when id is empty, by orderid.
                bespeak.invoiceState = "1";
                refreshInvoiceButtons();
                requestInvoice();
                BookingArgs args2 = new BookingArgs();
                args2.setTargets(RegisteredOrderActivity.class, HistoryOrderActivity.class);
                args2.title = TextUtils.isEmpty(bespeak.id) ? bespeak.orderid : bespeak.id;
                args2.kind = 5;
                EventBus.getDefault().post(args2);
                break;
            case 10:
                ToastUtil.showToast(error);
                break;
            default:
                loadingFailed();
                break;
        }
        // Every branch except the free-order return in code 189 reaches this point, so the
        // progress dialog closes after any other result.
        dialogDismiss();
        super.onBack(what, object, error, "");
    }

    @Override
    public void onDialogBack(int flag, int index, String... msg) {
        // Only index 2, the dialog's second button, acts. What it does depends on pendingAction as
        // set by the last click.
        if (index == 2) {
            if (pendingAction == 1) {
                if (cancelBespeakRequest == null) {
                    cancelBespeakRequest = new OrderCancelTask(this);
                }
                // The cancel request carries the order's org, patient, order id, number password
                // and booking date, and its result comes back as code 2328.
                cancelBespeakRequest.setCancelParams(bespeak.orgid, bespeak.patid, bespeak.orderid, bespeak.numPassword, bespeak.bookDate);
                cancelBespeakRequest.request(bespeak.orderid);
                dialogShow();
            } else if (pendingAction == 2) {
                if (invoiceDetailRequest == null) {
                    invoiceDetailRequest = new InvoiceSubmitTask(this);
                }
                invoiceDetailRequest.issueInvoice(bespeak.invoicenumber, bespeak.orgid);
                invoiceDetailRequest.request();
                dialogShow();
            } else if (pendingAction == 3) {
                ActivityLauncher.dial(servicePhone);
            }
        }
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        // The cancel and invoice-apply taps only set pendingAction and show the confirmation. The
        // real request waits for onDialogBack.
        if (id == R.id.order_type_cancel_tv) {
            pendingAction = 1;
            actionDialog.setOnDialogBackListener(this);
            actionDialog.setContent("提示", "是否取消挂号？", "取消", "确认");
            actionDialog.setMsgGravity(Gravity.CENTER);
            actionDialog.setSingleButton(false);
            actionDialog.setMsgColor(0xFF666666);
            actionDialog.setButtonColors(0xFF999999, 0xFFFF4859);
            actionDialog.show();
        } else if (id == R.id.order_type_pay_tv) {
            goToPay();
        } else if (id == R.id.order_type_again_tv) {
            String hosId = bespeak.orgid;
            String docId = bespeak.docid;
            String deptId = bespeak.deptid;
            // A non-empty orderid reopens the doctor's registration page. Otherwise the
            // department's day-registration list opens.
            if (!TextUtils.isEmpty(bespeak.orderid))
                ActivityLauncher.startActivity(HosRegisterDocActivity.class, new String[]{hosId, docId, deptId});
            else
                ActivityLauncher.startActivity(HospitalDocsDayActivity.class,
                        new String[]{deptId, bespeak.deptname, hosId});
        } else if (id == R.id.order_vode_iv) {
            ActivityLauncher.startActivity(MBaseCodeActivity.class,
                    new String[]{patId});
        } else if (id == R.id.order_type_take_tv) {
            // In state 1 the user is told to pay and take a number on bespeak.getDate(). Any other
            // state sends the take-number request straight away.
            int state = bespeak.getState();
            if (state == 1) {
                if (actionDialog == null)
                    actionDialog = new ConfirmDialog(this);
                actionDialog.setOnDialogBackListener(this);
                actionDialog.setMsgGravity(Gravity.CENTER);
                actionDialog.setSingleButton(true);
                actionDialog.setMessage("您可以在" + bespeak.getDate() + "当天支付取号");
                actionDialog.setTitle("未到支付取号时间");
                actionDialog.setButtons("我知道了");
                actionDialog.show();
            } else requestTakeNumber();
        } else if (id == R.id.order_type_line_tv) {
            // The queue screen gets a patient record built from the order's id card, patient id
            // and id card type, plus the org id and hospital name.
            IllPatRes temp = new IllPatRes();
            temp.commpatIdcard = bespeak.idcard;
            temp.patId = bespeak.patid;
            temp.idCardType = bespeak.idcardtype;
            ActivityLauncher.startActivity(HosMeQueusActivity.class,
                    temp, bespeak.orgid, bespeak.hosName);
        } else if (id == R.id.order_type_apply_tv) {
            pendingAction = 2;
            actionDialog.setOnDialogBackListener(this);
            actionDialog.setContent("提示", "确认申请开具电子发票", "取消", "确认");
            actionDialog.setMsgGravity(Gravity.CENTER);
            actionDialog.setSingleButton(false);
            actionDialog.setMsgColor(0xFF666666);
            actionDialog.setButtonColors(0xFF999999, 0xFFFF4859);
            actionDialog.show();
        } else if (id == R.id.order_type_preview_tv) {
            // invoiceState "3" only shows a paper-invoice toast and sends no preview request.
            if (TextUtils.equals("3", bespeak.invoiceState)) {
                ToastUtil.showToast("已开纸质发票");
                return;
            }
            requestInvoice();
        }
    }

    /**
     * The task is created once and reused. Its result arrives as code 15, which opens the preview,
     * or 13, which shows an error.
     */
    private void requestInvoice() {
        if (invoiceApplyRequest == null) {
            invoiceApplyRequest = new InvoicePreviewTask(this);
        }
        invoiceApplyRequest.fillPreviewRequest(bespeak.invoicenumber,bespeak.orgid);
        invoiceApplyRequest.request();
        dialogShow();
    }

    /**
     * Fills the reused task from the whole order. The reply is code 189, which goes to pay or
     * refresh, or 190, which shows an error.
     */
    private void requestTakeNumber() {
        if (takeNumberRequest == null) {
            takeNumberRequest = new OrderTakeTask(this);
        }
        takeNumberRequest.fillFromBespeak(bespeak);
        takeNumberRequest.request();
        dialogShow();
    }

    private void goToPay() {
        PayRegistrationData pay = new PayRegistrationData();
        pay.hosId = bespeak.orgid;
        pay.ddid = bespeak.id;
        pay.price = bespeak.amount;
        // remainingSeconds is passed on as it stands. It is only set in state 15, so it can be 0
        // in other states.
        pay.time = remainingSeconds;
        ActivityLauncher.startActivity(HosPayRegistrationActivity.class, pay);
    }

    /**
     * Negative parts are clamped to 0. At 0:00 the order becomes state 11 and is rebound, which
     * shows "已取消" with the again button. A value of 61 shows "1:01".
     */
    private void updateCountdown() {
        int minutes = remainingSeconds / 60;
        int seconds = remainingSeconds % 60;

        if (minutes < 0) minutes = 0;
        if (seconds < 0) seconds = 0;

        if (seconds == 0 && minutes == 0) {
            bespeak.setState(11);
            bindOrder();
            return;
        }
        String content = minutes + ":" + seconds;
        if (seconds < 10) {
            content = minutes + ":0" + seconds;
        }
        Spanned time = SpannableUtil.buildColorText(new String[]{"#333333", "#FCCC35", "#333333"},
                new String[]{"请在", content, "内完成支付"});
        payTimeText.setText(time);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BookingArgs args) {
        if (!args.isTarget(getClass())) return;
        switch (args.kind) {
            case 1:
                doRequest();
                dialogShow();
                stopCountdown();
                break;
            case 4://更新数据
                bespeak = args.bespeak;
                bindOrder();
                break;
        }
    }

    private void callService() {
        // pendingAction is set before the "nothing" check, so a later confirm in the shared dialog
        // is treated as a dial.
        pendingAction = 3;
        if (TextUtils.equals("nothing", servicePhone)) {
            ToastUtil.showToast("抱歉，暂未开通");
            return;
        }
        if (actionDialog == null)
            actionDialog = new ConfirmDialog(this);
        actionDialog.setMessage("拨打客服电话\n\n" + servicePhone);
        actionDialog.setButtons("取消", "拨打");
        actionDialog.setMsgGravity(Gravity.CENTER);
        actionDialog.setOnDialogBackListener(this);
        actionDialog.show();
    }

    /**
     * Drops every pending tick and nulls the handler, so bindOrder must recreate it to count down
     * again.
     */
    private void stopCountdown() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks so no callback runs bindOrder after destruction, and unregisters from the
        // EventBus registration made in onCreate.
        stopCountdown();
        EventBus.getDefault().unregister(this);
    }
}
