/*
 * Runs online payment for a clinic order whose ids and amount come from the launching intent, then
 * opens the waiting page. The first time the user picks Alipay or WeChat, a prepay request goes to
 * PayImmediatelyTask. The reply arrives in onBack under 2329 and is cached per method. onBack then
 * re-fires the pay button so onPayStateChanged runs again, this time with a cached payload, and
 * the base PayActivity starts the payment. The base class calls onPaySuccess and onLeave at the
 * end.
 */
package mroom.ui.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;

import com.pay.wechat.WechatApiHelper;

import modulebase.ui.activity.PayActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import mroom.R;
import mroom.net.pay.PayImmediatelyTask;
import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.activity.waiting.MRoomWaitingActivity;

/**
 * 在线支付
 * 支付成功后跳转至候诊页
 */
public class MRoomFastPayRegistrationActivity extends PayActivity {

    private PayImmediatelyTask payRequest;
    /**
     * firstPayInfo holds the Alipay payload (flag "1") and secondPayInfo the WeChat payload (flag
     * "2"). Each stays empty until its prepay reply arrives; after that, later taps reuse it
     * without a new request.
     */
    private String firstPayInfo, secondPayInfo;
    private String clinicId, deptId, orderId, payAmount, payMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "在线支付");
        clinicId = getStringExtra("arg0");
        deptId = getStringExtra("arg1");
        orderId = getStringExtra("arg2");
        payAmount = getStringExtra("arg3");
        setPatNum(getStringExtra("arg4"));
        // arg5 is not read here; onLeave reads it.
        payMode = getStringExtra("arg6");
    }

    @Override
    protected void onPayStateChanged(boolean isAli) {//支付方式选择
        if (isAli) {
            if (TextUtils.isEmpty(firstPayInfo)) {
                dialogShow();
                requestPayOrder(isAli);
            } else
                startPay(firstPayInfo);
        } else {
            startWechatPay(isAli);
        }
    }

    private void startWechatPay(boolean isAli) {
        if (!TextUtils.isEmpty(secondPayInfo)) payWithWechat(secondPayInfo);
        else {
            // The WeChat SDK is registered before the first request, so payWithWechat can run as
            // soon as the payload comes back.
            WechatApiHelper.getInstance().register(activity, "YOUR_WECHAT_APP_ID");
            WechatApiHelper.getInstance().setDebugMode(true);
            dialogShow();
            requestPayOrder(isAli);
        }
    }

    @Override
    public void onBack(int what, Object obj, String error, String flag) {
        // The flag echoes the value passed to request() in requestPayOrder, so each payload lands
        // in its own cache slot. An empty payload caches nothing, and the next tap requests again.
        switch (what) {
            case 2329://支付订单预生成处理
                String payInfo = (String) obj;
                if (!TextUtils.isEmpty(payInfo)) {
                    if ("1".equals(flag)) {
                        firstPayInfo = payInfo;
                    }
                    if ("2".equals(flag)) {
                        secondPayInfo = payInfo;
                    }
                    onClick(R.id.pay_tv);//触发支付按钮点击，继续支付流程
                }
                break;
            // Any other callback id just shows the error text.
            default:
                ToastUtil.showToast(error);
                break;
        }
        // Runs for every callback and closes the dialog opened before requestPayOrder; the base
        // handler gets an empty flag.
        dialogDismiss();
        super.onBack(what, obj, error, "");
    }

    /**
     * 支付成功
     */
    @Override
    protected void onPaySuccess() {
        ToastUtil.showToast("支付成功");
        // The waiting page gets the same clinic, department and order ids, a fixed "1", and
        // payMode from arg6.
        ActivityLauncher.startActivity(MRoomWaitingActivity.class, new String[]{clinicId, deptId, orderId, "1", payMode});
        finish();
    }

    @Override
    protected void onLeave() {
        //未传入 arg5 时回到首页
        String checkLeave = getStringExtra("arg5");
        // The home page is opened with clear-top only when arg5 is empty or missing; otherwise
        // leaving just returns to the caller.
        if (TextUtils.isEmpty(checkLeave))
            ActivityLauncher.startActivityClearTop(MRoomHomeActivity.class);
    }

    /**
     * 预支付订单
     *
     * @param isAli  是否支付宝
     */
    private void requestPayOrder(boolean isAli) {
        // The task is created on first use and reused for both methods. This screen always sends
        // order type "3".
        if (payRequest == null)
            payRequest = new PayImmediatelyTask(this);
        payRequest.setPaymentInfo("3", orderId, payAmount, isAli);
        // "1" means Alipay and "2" means WeChat; onBack gets this back as its flag.
        payRequest.request(isAli ? "1" : "2");
    }

}
