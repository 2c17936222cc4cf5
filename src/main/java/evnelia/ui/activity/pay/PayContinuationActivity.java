/*
 * Payment screen for a renewal application, built on PayActivity. onCreate reads the
 * ContinuationsRes from the extras, shows its price divided by 100, and starts a 15-minute
 * countdown that sends the user back to ContinuationMainActivity when it runs out. Choosing a pay
 * method fetches pay info through ContinuedPayTask, with tag "1" for Alipay and "2" for WeChat.
 * The info is cached per method, and onBack clicks the pay button again once any info is present.
 * A successful payment stops the timer and opens the success screen with the same application.
 */
package evnelia.ui.activity.pay;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.TextUtils;

import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;
import com.pay.wechat.WechatApiHelper;

import evnelia.R;
import evnelia.net.payment.ContinuedPayTask;
import evnelia.net.res.continuation.ContinuationsRes;
import evnelia.ui.activity.ContinuationMainActivity;
import evnelia.ui.activity.apply.ApplySuccessActivity;

import modulebase.ui.activity.PayActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

public class PayContinuationActivity extends PayActivity {

    private ContinuedPayTask payRequest;
    private String continuationId;
    private ContinuationsRes continuation;
    private String aliPayInfo;
    private String wxPayInfo;
    private CountDownTimer countDownTimer;
    /**
     * The tick length is in milliseconds, so onTick fires once per second.
     */
    private final int tickInterval = 1000;//1s
    /**
     * 1000 * 60 * 15 = 900000 ms, which is 15 minutes; startPay passes this to startCountdown.
     */
    private int timeoutMillis = 1000 * 60 * 15;//15m

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBarBack();
        setBarColor();
        setBarTvText(1, "付款");

        showPayConfirmDialog();
        startPay();
    }

    private void showPayConfirmDialog() {
        continuation = (ContinuationsRes) getObjectExtra("bean");
        continuationId = continuation.id;
        // prescriptionPrice is parsed as a double, with 0.00 as the fallback passed in, and then
        // divided by 100; for example, "2550" becomes 25.5, shown as "25.5".
        String price = MoneyUtil.parseDouble(continuation.prescriptionPrice, 0.00) / 100 + "";
        setPatNum(price);
    }


    private void startPay() {
        // The task and its id are set only on the first call; later calls reuse the same task.
        if (payRequest == null) {
            payRequest = new ContinuedPayTask(this);
            payRequest.setId(continuationId);
        }
        startCountdown(timeoutMillis);
    }

    public void startCountdown(int timeoutMillis) {
        // Cancelling any running timer first keeps two timers from ticking and finishing at the
        // same time.
        stopCountdown();
        countDownTimer = new CountDownTimer(timeoutMillis, tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                String header = "请在";
                String time = formatSeconds(millisUntilFinished);
                String footer = "内完成支付,超时订单自动取消";
                // The three colors pair with the three parts, so the remaining time in the middle
                // is drawn in the accent color between grey text.
                Spanned waitTip = SpannableUtil.buildColorText(new String[]{"#666666", "#f4888c", "#666666"}, new String[]{header, time, footer});
                setWaitSeconds(true, waitTip);
            }

            @Override
            public void onFinish() {
                // On expiry, the user is told the application was cancelled and is sent to
                // ContinuationMainActivity, with the activities above it cleared. No server call
                // is made here.
                ToastUtil.showToast("支付超时续方申请取消");
                ActivityLauncher.startActivityClearTop(ContinuationMainActivity.class);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onPayStateChanged(boolean isAliPayChecked) {
        // The pay type is set on the task before any request, so the fetched info matches the
        // checked method.
        payRequest.setPayType(isAliPayChecked);
        if (isAliPayChecked) {//阿里支付
            // Pay info is fetched only once per method and kept in aliPayInfo or wxPayInfo;
            // selecting the same method again pays straight away with the cached value.
            if (TextUtils.isEmpty(aliPayInfo)) {
                dialogShow();
                payRequest.request("1");
            } else {
                startPay(aliPayInfo);
            }
        } else {//微信支付
            payWithWeChat();
        }
    }

    private void payWithWeChat() {
        if (!TextUtils.isEmpty(wxPayInfo)) {
            payWithWechat(wxPayInfo);
        } else {
            // Registration with the WeChat helper happens only when no WeChat info is cached yet,
            // just before the first WeChat request.
            WechatApiHelper.getInstance().register(activity, "YOUR_WECHAT_APP_ID");
            WechatApiHelper.getInstance().setDebugMode(true);
            dialogShow();
            payRequest.request("2");
        }
    }

    @Override
    public void onDialogBack(int backType, int which, String... info) {
        // Only dialog button 1 is handled: it abandons payment and returns to
        // ContinuationMainActivity, clearing the activities above it.
        switch (which) {
            case 1:
                ActivityLauncher.startActivityClearTop(ContinuationMainActivity.class);
                break;
        }
    }

    @Override
    public void onBack(int backType, Object object, String info, String tag) {
        dialogDismiss();
        switch (backType) {
            case 110:
                // The tag passed to request tells which method's info came back: "1" fills
                // aliPayInfo and "2" fills wxPayInfo.
                if ("1".equals(tag)) {
                    aliPayInfo = (String) object;
                }

                if ("2".equals(tag)) {
                    wxPayInfo = (String) object;
                }

                // Once either cached value is non-empty, a click on pay_tv is issued from code, so
                // payment continues without another tap.
                if (!TextUtils.isEmpty(aliPayInfo) || !TextUtils.isEmpty(wxPayInfo)) {
                    onClick(R.id.pay_tv);
                }
                break;
        }
        // super.onBack always gets an empty tag, whatever tag came back.
        super.onBack(backType, object, info, "");
    }

    @Override
    protected void onPaySuccess() {
        // The timer is stopped before leaving, so onFinish cannot later redirect the user away
        // after a paid order.
        stopCountdown();
        ActivityLauncher.startActivity(ApplySuccessActivity.class, continuation);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the timer from calling back into a destroyed activity.
        stopCountdown();
        super.onDestroy();
    }

    private void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected String getDialogTitle() {
        return "确定不支付吗？";
    }

    @Override
    protected String getConfirmMessage() {
        return "不支付费用您的续方该申请将不会保留";
    }

    @Override
    protected String getCancelPayText() {
        return "取消申请";
    }
}
