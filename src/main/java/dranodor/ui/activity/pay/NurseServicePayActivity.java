/*
 * Takes payment for a nursing-service order, charging either the service fee or the consumables
 * fee depending on the arg0 extra. Each payment-method choice sets NursePayManager's params, then
 * pays from a cached payload or requests one: type "1" for alipayInfo and "2" for wechatPayInfo.
 * onBack caches a non-empty payload and re-issues the pay-button click. On success, an IndexItem
 * naming three screens is posted through EventBus one second later and the activity finishes.
 */
package dranodor.ui.activity.pay;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.library.baseui.utile.other.SpannableUtil;
import com.pay.wechat.WechatApiHelper;

import org.greenrobot.eventbus.EventBus;

import modulebase.ui.activity.PayActivity;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.pay.NursePayManager;
import dranodor.net.res.nurse.NetOrdersDetailsRes;
import dranodor.ui.activity.nurse.NetNurseMainActivity;
import dranodor.ui.activity.nurse.order.MyServiceActivity;
import dranodor.ui.activity.nurse.order.NursingOrderDetailsActivity;
import dranodor.ui.model.IndexItem;

/**
 * describe：护理服务付款界面
 */

public class NurseServicePayActivity extends PayActivity {

    private NursePayManager payManager;
    private NetOrdersDetailsRes orderDetails;
    private int feeType;
    private String alipayInfo;
    private String wechatPayInfo;
    private IndexItem finishEvent;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "在线支付");
        orderDetails = (NetOrdersDetailsRes) getObjectExtra("bean");
        // arg0 must hold an integer string or parseInt throws; 0 shows the service fee, any other
        // value the consumables fee.
        feeType = Integer.parseInt(getStringExtra("arg0"));
        if (feeType == 0) payNumText.setText(SpannableUtil.format((Object) orderDetails.getServeFee()));
        else payNumText.setText(SpannableUtil.format((Object) orderDetails.getConsumableFee()));
        payManager = new NursePayManager(this);
    }

    @Override
    protected void onPayStateChanged(boolean wechat) {
        // Params are set before every branch, even when a cached payload is then used without a
        // request.
        payManager.setPayParams(orderDetails.id, feeType, wechat);
        if (wechat) {
            if (TextUtils.isEmpty(alipayInfo)) {
                dialogShow();
                payManager.request("1");
            } else startPay(alipayInfo);
        } else showPayConfirmDialog();
    }

    /**
     * describe:微信支付
     */
    private void showPayConfirmDialog() {

        if (!TextUtils.isEmpty(wechatPayInfo)) payWithWechat(wechatPayInfo);
        else {
            WechatApiHelper.getInstance().register(activity, "YOUR_WECHAT_APP_ID");
            WechatApiHelper.getInstance().setDebugMode(true);
            dialogShow();
            payManager.request("2");
        }
    }

    @Override
    public void onBack(int what, Object object, String msg, String type) {

        switch (what) {
            case 2328:
                String payInfo = (String) object;
                // An empty payload caches nothing and re-issues no click; the dialog is still
                // dismissed below.
                if (!TextUtils.isEmpty(payInfo)) {
                    if ("1".equals(type)) alipayInfo = payInfo;
                    if ("2".equals(type)) wechatPayInfo = payInfo;
                    onClick(R.id.pay_tv);
                }
                break;
            default:
                ToastUtil.showToast(msg);
                break;
        }
        dialogDismiss();
        super.onBack(what, object, msg, "");
    }

    @Override
    protected void onPaySuccess() {
        finishEvent = new IndexItem();
        // feeType 0 gives index 2 and any other value gives 5, the same split onCreate uses to
        // pick the amount.
        if (feeType == 0) finishEvent.index = 2;
        else finishEvent.index = 5;
        finishEvent.setTargets(NetNurseMainActivity.class, NursingOrderDetailsActivity.class, MyServiceActivity.class);
        // The event is kept in a field because finishTask reads it when it runs a second later on
        // this Handler's thread.
        handler.postDelayed(finishTask, 1000);
    }

    Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(finishEvent);
            finish();
        }
    };
}
