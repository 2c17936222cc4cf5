/*
 * Pays for a physical-exam order. The OrderComboVo comes in the "bean" extra and the caller type
 * in "arg0". A countdown starts from surplusPaytime. The server is asked for the payment string at
 * most once per method, tagged "1" for Alipay and "2" for WeChat. Each result is cached and the
 * pay action is run again. Success, timeout and leaving all route to the order details screen.
 */
package veltera.ui.activity.physical;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.TextUtils;

import com.library.baseui.utile.other.SpannableUtil;
import com.pay.wechat.WechatApiHelper;

import veltera.R;
import veltera.net.physical.OrderPayRequest;
import veltera.net.res.order.OrderComboVo;
import veltera.ui.activity.order.HealthyOrderDetailsActivity;
import veltera.ui.activity.order.OrderBaseActivity;

import modulebase.ui.activity.PayActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

/**
 * 体检套餐支付
 */
public class HealthyPhysicalPayActivity extends PayActivity {

    private OrderPayRequest payRequest;
    private CountDownTimer countDownTimer;
    /**
     * Cached server payment strings, the first for request "1" (Alipay) and the second for request
     * "2" (WeChat); an empty value means the string has not been fetched yet.
     */
    private String firstPayInfo, secondPayInfo;
    /**
     * When this is "1", leaving also rebuilds the exam center screen under the order details.
     */
    private String fromType;
    /**
     * Milliseconds, as CountDownTimer expects; zero starts no countdown.
     */
    private long remainingPayTime;   //剩余支付时间
    private OrderComboVo orderCombo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "付款");
        orderCombo = (OrderComboVo) getObjectExtra("bean");
        fromType = getStringExtra("arg0");

        remainingPayTime = orderCombo.surplusPaytime;
        payNumText.setText(orderCombo.getPayFee()); // 支付费用
        payRequest = new OrderPayRequest(this);
        payRequest.setId(orderCombo.id);
        if (remainingPayTime != 0)
            startCountDown(remainingPayTime);//倒计时
    }

    @Override
    protected void onPayStateChanged(boolean isAlipay) {
        // The pay type is set before any request, so the server call matches the chosen method.
        payRequest.setPayType(isAlipay);
        if (isAlipay) { // 支付宝支付
            // The first Alipay tap fetches the string; later taps reuse the cached one.
            if (TextUtils.isEmpty(firstPayInfo)) {
                dialogShow();
                payRequest.request("1");
            } else {
                startPay(firstPayInfo);
            }
        } else { // 微信支付
            startWechatPay();
        }
    }


    private void startWechatPay() {
        if (TextUtils.isEmpty(secondPayInfo)) {
            // Registration happens only before the first WeChat order request.
            WechatApiHelper.getInstance().register(activity, "YOUR_WECHAT_APP_ID");
            WechatApiHelper.getInstance().setDebugMode(true);
            // 服务器请求订单
            dialogShow();
            payRequest.request("2");
        } else {
            payWithWechat(secondPayInfo);
        }
    }

    //倒计时
    public void startCountDown(long time) {
        // Ticks every 1000 ms; for example, 900000 ms remaining gives about 900 updates of the
        // colored hint.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Spanned result = SpannableUtil.buildColorText(new String[]{"#666666", "#f4888c", "#666666"},
                        new String[]{"请在", formatSeconds(millisUntilFinished), "内完成支付,超时订单自动取消"});
                setWaitSeconds(true, result);
            }

            @Override
            public void onFinish() {
                ToastUtil.showToast("支付已取消");
                // Expiry leads to the same navigation as a successful payment.
                showPayConfirmDialog();
            }
        };
        countDownTimer.start();
    }


    @Override
    public void onBack(int what, Object object, String hint, String request) {

        if (what == 90033) {
            dialogDismiss();
            String orderInfo = (String) object;
            if (!TextUtils.isEmpty(orderInfo)) {
                if ("1".equals(request)) {
                    firstPayInfo = orderInfo;
                }
                if ("2".equals(request)) {
                    secondPayInfo = orderInfo;
                }
                // With a string now cached, the pay button handling runs again; when it reaches
                // onPayStateChanged, the filled field skips the request.
                onClick(R.id.pay_tv);
            }
        } else {
            dialogDismiss();
        }
        // The base class always gets an empty request tag.
        super.onBack(what, object, hint, "");
    }

    @Override
    protected void onPaySuccess() {
        ToastUtil.showToast("支付成功");
        showPayConfirmDialog();
    }

    /**
     * 跳转到订单详情
     */
    public void showPayConfirmDialog() {
        OrderBaseActivity.initSuggestionSearch();
        // Clears back to the center screen with the order's org info, pushes the order details,
        // then closes this screen.
        ActivityLauncher.startActivityClearTop(HealthyPhysicalCenterActivity.class, orderCombo.orgInfo);
        ActivityLauncher.startActivity(HealthyOrderDetailsActivity.class, new String[]{orderCombo.id});
        finish();
    }

    @Override
    protected void onLeave() {
        super.onLeave();

        if ("1".equals(fromType)) {
            ActivityLauncher.startActivityClearTop(HealthyPhysicalCenterActivity.class, orderCombo.orgInfo);
            ActivityLauncher.startActivity(HealthyOrderDetailsActivity.class, new String[]{orderCombo.id});
        } else {
            ActivityLauncher.startActivity(HealthyOrderDetailsActivity.class, new String[]{orderCombo.id});
        }
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the timer makes a second call a no-op; onDestroy calls this so no ticks run
            // after destruction.
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    protected String getDialogTitle() {
        return "确定不支付吗？";
    }

    @Override
    protected String getConfirmMessage() {
        return "你的订单已生成，15分钟不支付会自动取消";
    }
}
