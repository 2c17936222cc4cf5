/*
 * Payment screen for a single prescription, built on PayActivity. It reads the prescription id and
 * a display price from the "arg0" and "arg1" extras, shows the price followed by 元, and creates
 * one ApplyPayTask. Choosing a method requests pay info for that order, with tag "1" for Alipay or
 * "2" for WeChat, and caches the answer per method. onBack clicks the pay button once any info
 * exists. On success, MePreDetailsActivity for the same prescription opens, with the activities
 * above it cleared.
 */
package evnelia.ui.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;

import com.pay.wechat.WechatApiHelper;

import evnelia.R;
import evnelia.net.payment.ApplyPayTask;
import evnelia.ui.activity.prescription.me.MePreDetailsActivity;

import modulebase.ui.activity.PayActivity;
import modulebase.utile.other.ActivityLauncher;

public class PayPrescriptionActivity extends PayActivity {
    private ApplyPayTask payRequest;
    private String prescriptionId;
    private String aliPayInfo;
    private String wxPayInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBarBack();
        setBarColor();
        setBarTvText(1, "付款");

        showPayConfirmDialog();
    }

    private void showPayConfirmDialog() {
        prescriptionId = getStringExtra("arg0");
        String price = getStringExtra("arg1");
        // The price extra is shown as given, with no parsing or division; for example, "25.5"
        // shows as "25.5元".
        payNumText.setText(price + "元");

        if (payRequest == null) {
            // The task is created here, so onPayStateChanged and doRequest rely on
            // showPayConfirmDialog having run in onCreate.
            payRequest = new ApplyPayTask(this);
        }
    }

    @Override
    protected void doRequest() {
        // doRequest sends the task without setting the order id; setOrderId is called only in
        // requestPay.
        payRequest.request();
    }

    @Override
    protected void onPayStateChanged(boolean isAliPayChecked) {
        payRequest.setPayType(isAliPayChecked);
        if (isAliPayChecked) {//阿里支付
            // Pay info is fetched once per method; later selections reuse the cached value.
            if (TextUtils.isEmpty(aliPayInfo)) {
                dialogShow();
                requestPay(isAliPayChecked);
            } else {
                startPay(aliPayInfo);
            }
        } else {//微信支付
            startWeChatPay(isAliPayChecked);
        }
    }

    private void startWeChatPay(boolean isAliPayChecked) {
        if (!TextUtils.isEmpty(wxPayInfo)) {
            payWithWechat(wxPayInfo);
        } else {
            WechatApiHelper.getInstance().register(activity, "YOUR_WECHAT_APP_ID");
            WechatApiHelper.getInstance().setDebugMode(true);
            dialogShow();
            requestPay(isAliPayChecked);
        }
    }

    public void requestPay(boolean isAliPayChecked) {
        // The order id is set before every request, and the "1" or "2" tag comes back in onBack to
        // tell which info arrived.
        payRequest.setOrderId(prescriptionId);
        payRequest.request(isAliPayChecked ? "1" : "2");
    }

    @Override
    public void onBack(int backType, Object object, String info, String tag) {
        dialogDismiss();
        switch (backType) {
            case 100:
                if ("1".equals(tag)) {
                    aliPayInfo = (String) object;
                }

                if ("2".equals(tag)) {
                    wxPayInfo = (String) object;
                }

                // Once either value is non-empty, a click on pay_tv is issued from code to
                // continue payment.
                if (!TextUtils.isEmpty(aliPayInfo) || !TextUtils.isEmpty(wxPayInfo)) {
                    onClick(R.id.pay_tv);
                }
                break;
        }
        // super.onBack always receives an empty tag.
        super.onBack(backType, object, info, "");
    }

    @Override
    protected void onPaySuccess() {
        ActivityLauncher.startActivityClearTop(MePreDetailsActivity.class, new String[]{prescriptionId});
    }

}
