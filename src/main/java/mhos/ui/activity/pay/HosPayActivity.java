/*
 * Pays a hospitalisation bill on top of the shared PayActivity screen. The bill arrives as the
 * "bean" extra, its price is displayed, and a HospitalizedPayRequest is primed with the hospital,
 * patient and visit fields. When the pay mode changes, the screen either reuses a cached order id
 * or requests one, tagged "1" or "2". onBack caches the returned id under that tag and re-enters
 * the pay button handler, so the cached id is used on the next pass. On success it notifies the
 * details screen over EventBus and returns to it.
 */
package mhos.ui.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;

import com.pay.wechat.WechatApiHelper;
import com.library.baseui.utile.other.SpannableUtil;

import mhos.R;
import mhos.net.hospitalized.HospitalizedPayRequest;
import mhos.net.res.pay.PayEaxmineRes;
import mhos.ui.activity.hospitalized.HospitalizedDetailsActivity;
import mhos.ui.bean.PayHospitalData;
import mhos.ui.event.PriceArgs;

import modulebase.ui.activity.PayActivity;
import modulebase.utile.other.ActivityLauncher;

import org.greenrobot.eventbus.EventBus;

public class HosPayActivity extends PayActivity {


    private PayHospitalData payData;

    private String prePayOrderId;
    private String wechatPayOrderId;

    private HospitalizedPayRequest payPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "付款");
        // The "bean" extra must be present as a PayHospitalData, because every later step reads
        // its fields.
        payData = (PayHospitalData) getObjectExtra("bean");
        payNumText.setText(SpannableUtil.format(payData.price));
        payPresenter = new HospitalizedPayRequest(this);
        payPresenter.setPatientAndVisit(payData.hosId, payData.patId,
                payData.patCardId, payData.patNumberId,
                payData.patNumberType, payData.hospitalizedNumber);
    }


    @Override
    protected void onPayStateChanged(boolean weChatType) {
        // The amount is set again on every mode change, so the request always carries
        // payData.price together with the mode just chosen.
        payPresenter.setPayAmount(String.valueOf(payData.price), weChatType);
        if (weChatType) {//移动支付
            // An empty id means no order exists yet for this mode, and the reply comes back in
            // onBack case 300.
            if (TextUtils.isEmpty(prePayOrderId)) {
                dialogShow();
                payPresenter.request("1");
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
        payPresenter.request("2");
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
                    // The error argument carries the request tag: "1" fills the id used by
                    // startPay and "2" fills the id used by payWithWechat.
                    if ("1".equals(error)) {
                        prePayOrderId = payId;
                    }
                    if ("2".equals(error)) {
                        wechatPayOrderId = payId;
                    }
                    // This re-enters the pay button handler, and with the id now cached,
                    // onPayStateChanged pays directly instead of requesting again.
                    onClick(R.id.pay_tv);
                }
                break;
            default:
                dialogDismiss();
                break;
        }
        // The base class receives an empty error rather than the tag.
        super.onBack(id, data, info, "");
    }


    @Override
    protected void onPaySuccess() {
        PriceArgs args = new PriceArgs();
        // Only HospitalizedDetailsActivity is targeted, with count 1 and the paid price. That
        // screen is then brought back with clear-top and this one is finished.
        args.setTargets(HospitalizedDetailsActivity.class);
        args.count = 1;
        args.amount = payData.price;
        EventBus.getDefault().post(args);
        ActivityLauncher.startActivityClearTop(HospitalizedDetailsActivity.class);
        finish();
    }

}
