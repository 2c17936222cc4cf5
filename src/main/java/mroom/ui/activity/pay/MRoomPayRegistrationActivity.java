/*
 * Pays for a registration order carried in a MRoomPayData extra, then routes the user on according
 * to a server remark. Prepay follows a loop: the first choice of a method calls requestPayOrder,
 * the reply under 2329 is cached per method, and onClick(R.id.pay_tv) re-enters onPayStateChanged
 * so the cached payload starts the payment. On success, onPaySuccess sends a SysCommentRequest,
 * posts a CodeEvent with code 2 to the order and home screens, and finishes. The remark reply
 * under 6200 picks the next page: pre-consultation when the value is "N", otherwise a zero-pay
 * success page or the registration data page, depending on payType.
 */
package mroom.ui.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;

import com.pay.wechat.WechatApiHelper;

import modulebase.net.captcha.SysCommentRequest;
import modulebase.ui.activity.PayActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import mroom.R;
import mroom.net.pay.PayImmediatelyTask;
import mroom.ui.activity.registered.MRoomRegisterDataActivity;
import mroom.ui.activity.registered.ZeroPaySucceedActivity;
import mroom.ui.activity.web.PreConsultationActivity;
import mroom.ui.bean.MRoomPayData;
import mroom.ui.event.CodeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 挂号支付页面
 */
public class MRoomPayRegistrationActivity extends PayActivity {
    private PayImmediatelyTask payRequest;

    private MRoomPayData payData;//订单信息
    private String firstPayInfo, secondPayInfo;//支付宝/微信支付信息
    private String payType;//订单类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "在线支付");
        // The "bean" extra must be a non-null MRoomPayData, because its amount is read on the next
        // lines.
        payData = (MRoomPayData) getObjectExtra("bean");
        // payType comes from arg0; it is sent as the order type and, when it is "1", selects the
        // zero-pay success page.
        payType = getStringExtra("arg0");
        setPatNum(payData.amount);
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
            // The WeChat SDK is registered before the first WeChat prepay request, so
            // payWithWechat works once secondPayInfo is filled.
            WechatApiHelper.getInstance().register(activity, "YOUR_WECHAT_APP_ID");
            WechatApiHelper.getInstance().setDebugMode(true);
            dialogShow();
            requestPayOrder(isAli);
        }
    }

    @Override
    public void onBack(int what, Object obj, String error, String flag) {
        switch (what) {
            case 2329://支付订单预生成处理
                String payInfo = (String) obj;
                // A non-empty payload is stored under the flag sent by request(), "1" for Alipay
                // and "2" for WeChat, and the pay button is re-fired. An empty payload caches
                // nothing.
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
            case 6200://获取备注信息回调
                // An "N" remark opens pre-consultation with the order and visit ids. The return
                // skips dialogDismiss and the base onBack for this case.
                if (TextUtils.equals("N", (String) obj)) {
                    ActivityLauncher.startActivity(PreConsultationActivity.class, new String[]{payData.orderid, payData.patvisitid, "order"});
                    return;
                }
                // For payType "1", the zero-pay page gets arg1 and arg2 from the intent plus the
                // order and patient ids. Any other type opens the registration data page with the
                // order id, a fixed "2", the ID card and the visit id.
                if ("1".equals(payType))
                    ActivityLauncher.startActivity(ZeroPaySucceedActivity.class, new String[]{getStringExtra("arg1"), getStringExtra("arg2"), payData.orderid, payData.patid});
                else
                    ActivityLauncher.startActivity(MRoomRegisterDataActivity.class, new String[]{payData.orderid, "2", payData.idcard, payData.patvisitid});
                break;
            default:
                // Any other callback id shows the error text.
                ToastUtil.showToast(error);
                break;
        }
        // Runs for every case except the "N" remark above.
        dialogDismiss();
        super.onBack(what, obj, error, "");
    }

    /**
     * 支付成功
     */
    @Override
    protected void onPaySuccess() {
        ToastUtil.showToast("支付成功");
        // The remark request is sent before the event is posted and before finish(); its reply is
        // handled in onBack under 6200.
        showPayConfirmDialog();
        CodeEvent event = new CodeEvent();
        event.code = 2;
        // Targets are given as plain class-name strings, so only those three screens react to this
        // code-2 event.
        event.setTargets("MRoomOrderActivity", "MRoomHomeActivity", "MRoomOrderDetailActivity");
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * 请求备注信息，结果在 onBack 中处理
     */
    private void showPayConfirmDialog() {
        // The request is set to the online outpatient supplement key before it is sent.
        SysCommentRequest request = new SysCommentRequest(this);
        request.setKeyOnlineOutpatientSupplement();
        request.request();
    }

    /**
     * 预支付订单
     *
     * @param isAli 是否支付宝
     */
    private void requestPayOrder(boolean isAli) {
        if (payRequest == null)
            payRequest = new PayImmediatelyTask(this);
        // Both branches pass the same arguments, so payType reaches the task only as the order
        // type.
        if ("1".equals(payType))
            payRequest.setPaymentInfo(payType, payData.orderid, payData.hosId, isAli);
        else
            payRequest.setPaymentInfo(payType, payData.orderid, payData.hosId, isAli);
        // The flag "1" or "2" sent here comes back in onBack and chooses which cache slot is
        // filled.
        payRequest.request(isAli ? "1" : "2");
    }

}
