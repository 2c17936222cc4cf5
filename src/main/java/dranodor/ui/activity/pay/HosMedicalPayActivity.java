/*
 * Runs the payment screen for a hospital medical order, taking the amount and order fields from a
 * MedicalPayBean extra. Choosing a method in onPayStateChanged either pays at once with a cached
 * payload, or shows a dialog and asks MedicalPayManager for one. The alipayInfo path requests type
 * "1" and the payByWechat path requests type "2". onBack checks the reply, caches the payload
 * under its type and re-issues the pay-button click; onPaySuccess closes the screen.
 */
package dranodor.ui.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;

import com.common.json.JsonUtil;
import com.library.baseui.utile.other.SpannableUtil;
import com.pay.wechat.WechatApiHelper;

import modulebase.ui.activity.PayActivity;
import modulebase.utile.other.AppLog;

import dranodor.R;
import dranodor.net.manager.pay.MedicalPayManager;
import dranodor.net.res.pay.MedicalDataRes;
import dranodor.net.res.pay.MedicalPayRes;
import dranodor.ui.bean.MedicalPayBean;

public class HosMedicalPayActivity extends PayActivity {

    private MedicalPayManager payManager;
    private MedicalPayBean payBean;
    /**
     * Payloads live only as long as this activity, so a repeated tap skips the network and reuses
     * them.
     */
    private String alipayInfo;
    private String wechatPayInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "付款");
        // The launch must carry a MedicalPayBean under "bean"; it is read without a null check
        // here and on every request.
        payBean = (MedicalPayBean) getObjectExtra("bean");
        payNumText.setText(SpannableUtil.format((Object) payBean.fee));
        payManager = new MedicalPayManager(this);
    }

    @Override
    protected void onPayStateChanged(boolean wechat) {
        // A true flag goes to the alipayInfo branch and requests type "1"; false goes to
        // payByWechat, which requests type "2".
        if (wechat) {
            if (TextUtils.isEmpty(alipayInfo)) {
                dialogShow();
                payManager.setPayParams(payBean.orderId, payBean.patId, payBean.content, wechat);
                payManager.request("1");
            } else startPay(alipayInfo);
        } else payByWechat(wechat);
    }

    /**
     * 在微信支付
     */
    private void payByWechat(boolean wechat) {
        if (!TextUtils.isEmpty(wechatPayInfo)) payWithWechat(wechatPayInfo);
        else {
            WechatApiHelper.getInstance().register(activity, "YOUR_WECHAT_APP_ID");
            WechatApiHelper.getInstance().setDebugMode(true);
            dialogShow();
            payManager.setPayParams(payBean.orderId, payBean.patId, payBean.content, wechat);
            payManager.request("2");
        }
    }

    @Override
    public void onBack(int what, Object object, String msg, String type) {
        switch (what) {
            case 300:
                dialogDismiss();
                MedicalPayRes res = (MedicalPayRes) object;
                if (!res.success) msg = res.errMsg;
                else {
                    String data = res.data;
                    AppLog.log(data);
                    MedicalDataRes dataRes = null;
                    // An empty or unparsable payload leaves dataRes null and reports res.errMsg. A
                    // code other than "0" reports dataRes.msg. Only a payload with code "0" is
                    // cached and paid.
                    if (!TextUtils.isEmpty(data)) dataRes = JsonUtil.fromJson(data, MedicalDataRes.class);
                    if (dataRes == null) msg = res.errMsg;
                    else if (!"0".equals(dataRes.code)) msg = dataRes.msg;
                    else {
                        if ("1".equals(type)) alipayInfo = data;
                        if ("2".equals(type)) wechatPayInfo = data;
                        // The payload is now cached, so the next pass through onPayStateChanged or
                        // payByWechat can pay directly instead of requesting again.
                        onClick(R.id.pay_tv);
                    }
                }
                break;
            default:
                dialogDismiss();
                break;
        }
        super.onBack(what, object, msg, "");
    }

    @Override
    protected void onPaySuccess() {
        finish();
    }
}
