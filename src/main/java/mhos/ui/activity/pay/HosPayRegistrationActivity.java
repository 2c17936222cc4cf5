/*
 * Pays for a hospital registration on top of the shared PayActivity screen. For same-day orders it
 * adds a pay-by countdown. onCreate reads the registration bean, picks the order number, and
 * starts a one-second Handler tick when the order is same-day. Choosing a pay mode is refused once
 * the countdown has expired; otherwise it reuses a cached pay id or requests one tagged "1" or
 * "2", which onBack stores before re-entering the pay button handler. On success it broadcasts a
 * booking event to the order screens and opens the take-number screen with the matching id.
 */
package mhos.ui.activity.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.library.baseui.utile.other.SpannableUtil;
import com.pay.wechat.WechatApiHelper;

import mhos.R;
import mhos.net.registered.HospitalRegistrationPay;
import mhos.net.res.pay.PayEaxmineRes;
import mhos.ui.activity.order.RegisteredOrderActivity;
import mhos.ui.activity.order.RegisteredOrderDetailsActivity;
import mhos.ui.activity.order.RegisteredOrderTakeActivity;
import mhos.ui.activity.registered.HosRegisterConfirmActivity;
import mhos.ui.activity.registered.HosRegisterTakeActivity;
import mhos.ui.bean.PayRegistrationData;
import mhos.ui.bean.PayRegistrationSucceedData;
import mhos.ui.event.BookingArgs;

import modulebase.ui.activity.PayActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class HosPayRegistrationActivity extends PayActivity {


    private PayRegistrationData registrationData;

    private HospitalRegistrationPay registrationPresenter;

    private String orderNumber;
    private String prePayOrderId;
    private String wechatPayOrderId;
    private long countdownSeconds;
    private boolean payExpired;
    private CountdownHandler countdownHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "在线支付");
        registrationData = (PayRegistrationData) getObjectExtra("bean");
        // These are the seconds left to pay, and they only count down for same-day orders.
        countdownSeconds = registrationData.time;
        setPatNum(registrationData.price);

        setHint("1.在线支付后可直接凭挂号记录详情单就诊；");

        registrationPresenter = new HospitalRegistrationPay(this);
        // ddid is preferred as the order number, with orderId as the fallback when ddid is empty.
        orderNumber = registrationData.ddid;
        if (TextUtils.isEmpty(orderNumber)) {
            orderNumber = registrationData.orderId;
        }
        if (registrationData.isOrderDay) {
            // The first tick is queued for one second later, and refreshCountdown runs immediately
            // so the starting time shows at once.
            countdownHandler = new CountdownHandler();
            countdownHandler.sendEmptyMessageDelayed(1, 1000);
            refreshCountdown();
        }

        showYbRow();
    }


    @Override
    protected void onPayStateChanged(boolean weChatType) {
        // Once the countdown has reached zero, every pay attempt is refused with a toast.
        if (payExpired) {
            ToastUtil.showToast("支付超时，请重新预约");
            return;
        }
        // The hospital, order number and mode are set again on each change so the request matches
        // the current choice.
        registrationPresenter.setPayInfo(registrationData.hosId, orderNumber, weChatType);
        if (weChatType) {//移动支付
            if (TextUtils.isEmpty(prePayOrderId)) {
                dialogShow();
                registrationPresenter.request("1");
            } else {
                startPay(prePayOrderId);
            }
        } else {//微信支付
            showPayConfirmDialog();
        }
    }


    private void showPayConfirmDialog() {
        // A cached id skips both the SDK registration and the network request.
        if (!TextUtils.isEmpty(wechatPayOrderId)) {
            payWithWechat(wechatPayOrderId);
            return;
        }
        WechatApiHelper.getInstance().register(activity, "YOUR_WECHAT_APP_ID");
        WechatApiHelper.getInstance().setDebugMode(true);
        dialogShow();
        registrationPresenter.request("2");
    }

    @Override
    protected String getConfirmMessage() {
        // Only same-day orders replace the base confirm text with the five-minute warning.
        if (!registrationData.isOrderDay) {
            return super.getConfirmMessage();
        }
        return "您的订单已生经成，5分钟内不支付会自动取消";
    }

    private void refreshCountdown() {
        // The seconds are split into minutes and seconds; for example, 125 gives 2 and 5, shown as
        // "2:05" because seconds under 10 get a leading zero.
        int m = (int) (countdownSeconds / 60);
        int s = (int) (countdownSeconds % 60);
        // Negative parts are clamped to 0, so any non-positive count ends in the expired branch.
        if (m < 0) {
            m = 0;
        }
        if (s < 0) {
            s = 0;
        }
        // No time left shows the failure text and sets payExpired, which onPayStateChanged checks.
        if (s == 0 && m == 0) {
            setTimeText(SpannableUtil.buildColorText(new String[]{"#333333"}, new String[]{"预约失败"}));
            payExpired = true;
        } else {
            String ms = m + ":" + s;
            if (s < 10) {
                ms = m + ":0" + s;
            }
            setTimeText(SpannableUtil.buildColorText(new String[]{"#333333", "#FCCC35", "#333333"}, new String[]{"请在", ms, "内完成支付"}));
        }
    }


    /**
     * The handler is built in onCreate on the main thread, so its ticks run there and can touch
     * the activity's countdown fields directly. onDestroy clears its queue.
     */
    @SuppressLint("HandlerLeak")
    class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The count is decremented before redrawing, so the display moves down one second per
            // tick, for example 0:03, then 0:02.
            countdownSeconds--;
            refreshCountdown();
            // When the count reaches exactly zero, rescheduling stops and the base-class
            // paySucceeded flag is set; otherwise the next tick is queued one second later.
            if (countdownSeconds == 0) {
                paySucceeded = true;
            } else {
                sendEmptyMessageDelayed(1, 1000);
            }
        }
    }


    @Override
    public void onBack(int id, Object data, String info, String error) {
        switch (id) {
            case 300:
                dialogDismiss();
                PayEaxmineRes res = (PayEaxmineRes) data;
                // A null response is replaced by an empty one, so reading obj cannot throw.
                String payId = (res == null ? new PayEaxmineRes() : res).obj;
                if (!TextUtils.isEmpty(payId)) {
                    // The error argument carries the request tag: "1" fills the id for startPay
                    // and "2" fills the id for payWithWechat.
                    if ("1".equals(error)) {
                        prePayOrderId = payId;
                    }
                    if ("2".equals(error)) {
                        wechatPayOrderId = payId;
                    }
                    // This re-enters the pay button handler, and with the id now cached,
                    // onPayStateChanged pays without requesting again.
                    onClick(R.id.pay_tv);
                }
                break;
            default:
                dialogDismiss();
                break;
        }
        super.onBack(id, data, info, "");
    }


    @Override
    protected void onPaySuccess() {
        ToastUtil.showToast("支付成功");
        BookingArgs args = new BookingArgs();
        // Four order and registration screens are targeted. The event carries both ids, whether
        // the order is same-day, and kind 1.
        args.setTargets(RegisteredOrderActivity.class,
                RegisteredOrderTakeActivity.class,
                RegisteredOrderDetailsActivity.class,
                HosRegisterConfirmActivity.class);
        args.title = registrationData.orderId;
        args.content = registrationData.ddid;
        args.selected = registrationData.isOrderDay;
        args.kind = 1;
        EventBus.getDefault().post(args);

        PayRegistrationSucceedData data = new PayRegistrationSucceedData();
        data.hosId = registrationData.hosId;
        // Same-day orders are passed to the next screen by ddid, others by orderId, and only one
        // of the two fields is filled.
        if (registrationData.isOrderDay) {
            data.id = registrationData.ddid;
        } else {
            data.orderId = registrationData.orderId;
        }

        ActivityLauncher.startActivity(HosRegisterTakeActivity.class, data);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are dropped so the handler stops touching this activity after it is
        // destroyed.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

}
