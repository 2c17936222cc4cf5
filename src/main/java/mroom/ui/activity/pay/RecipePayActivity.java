/*
 * Pays a prescription whose recipe number, hospital, visit, card, pay mode and amount flag come
 * from intent extras arg0 to arg5. onCreate fills a single RecipePayTask with this patient data.
 * Each method choice then sets the type flag and pay mode and, if nothing is cached yet, sends the
 * prepay request. The PayRes reply under 2328 is cached per method, and the pay button is clicked
 * again so the cached payload is used. A successful payment posts a code-1 CodeEvent to the
 * prescription screens and closes the page.
 */
package mroom.ui.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;

import com.pay.wechat.WechatApiHelper;

import modulebase.ui.activity.PayActivity;
import modulebase.utile.other.ToastUtil;

import mroom.R;
import mroom.net.pay.RecipePayTask;
import mroom.net.res.pay.PayRes;
import mroom.ui.activity.prescription.PrescriptionDetailsAwaitActivity;
import mroom.ui.activity.prescription.PrescriptionsActivity;
import mroom.ui.event.CodeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 处方支付
 */
public class RecipePayActivity extends PayActivity {

    private RecipePayTask payRequest;
    private String recipeNo, hospitalId, visitId, cardNo, payMode, payFlag;
    private String firstPayInfo, secondPayInfo;//支付宝/微信支付信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarBack();
        setBarColor();
        setBarTvText(1, "支付费用");

        recipeNo = getStringExtra("arg0");
        hospitalId = getStringExtra("arg1");
        visitId = getStringExtra("arg2");
        cardNo = getStringExtra("arg3");
        payMode = getStringExtra("arg4");
        payFlag = getStringExtra("arg5");
        // The amount is taken from arg5 (payFlag), not from the recipe data.
        setPatNum(payFlag);

        // The task is created here rather than lazily, because onPayStateChanged calls
        // setPayTypeFlag on it with no null check.
        payRequest = new RecipePayTask(this);
        payRequest.setPatientInfo(recipeNo, hospitalId, visitId, cardNo, payMode);
    }

    @Override
    protected void onPayStateChanged(boolean isAli) {//支付方式选择
        // The type flag is updated on every selection, even when a cached payload skips the
        // request.
        payRequest.setPayTypeFlag(isAli);
        if (isAli) {
            if (TextUtils.isEmpty(firstPayInfo)) {
                dialogShow();
                payRequest.setPayMode("1");
                payRequest.request("1");
            } else
                startPay(firstPayInfo);
        } else {
            // Despite its name, showPayConfirmDialog is the WeChat path: it uses cached
            // secondPayInfo or sends a "2" prepay request.
            showPayConfirmDialog();
        }
    }

    //微信支付
    private void showPayConfirmDialog() {
        if (!TextUtils.isEmpty(secondPayInfo)) payWithWechat(secondPayInfo);
        else {
            // The SDK is registered before the first WeChat request so the later payWithWechat
            // call can go through.
            WechatApiHelper.getInstance().register(activity, "YOUR_WECHAT_APP_ID");
            WechatApiHelper.getInstance().setDebugMode(true);
            dialogShow();
            payRequest.setPayMode("2");
            payRequest.request("2");
        }
    }

    @Override
    public void onBack(int what, Object obj, String error, String flag) {
        switch (what) {
            case 2328:
                dialogDismiss();
                PayRes payRes = (PayRes) obj;
                // A null reply is replaced with a new PayRes so reading .obj cannot throw. If that
                // obj is empty, nothing is cached and the pay button is not re-clicked.
                String payInfo = (payRes == null ? new PayRes() : payRes).obj;
                if (!TextUtils.isEmpty(payInfo)) {
                    // The flag is the value given to request(): "1" fills the Alipay slot and "2"
                    // the WeChat slot.
                    if ("1".equals(flag)) {
                        firstPayInfo = payInfo;
                    }
                    if ("2".equals(flag)) {
                        secondPayInfo = payInfo;
                    }
                    onClick(R.id.pay_tv);//触发支付按钮点击，继续支付流程
                }
                break;
            // Other callback ids only close the dialog; unlike the registration screens, no error
            // toast is shown here.
            default:
                dialogDismiss();
                break;
        }
        super.onBack(what, obj, error, "");
    }

    /**
     * 支付成功
     */
    @Override
    protected void onPaySuccess() {
        ToastUtil.showToast("支付成功");
        // A code-1 event tells the prescription list screens that this recipe has been paid, just
        // before the page closes.
        CodeEvent event = new CodeEvent();
        event.code = 1;
        event.setTargets(PrescriptionsActivity.class, PrescriptionDetailsAwaitActivity.class);
        event.setTargets(PrescriptionsActivity.class);
        EventBus.getDefault().post(event);
        finish();
    }
}
