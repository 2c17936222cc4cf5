/*
 * Pays for a copy-application order on top of PayActivity, with the order id, amount text and
 * source tag taken from extras arg0 to arg2. Choosing a payment path calls onPayStateChanged,
 * which either uses a cached token or asks ApplyPayTask for one tagged "1" or "2". onBack caches
 * the token under that tag and runs the pay button's click handling again. On success a
 * RefreshEvent goes to the details and list pages, and the user is sent to one of them depending
 * on the source tag.
 */
package mmine.ui.activity.mailing;

import android.os.Bundle;
import android.text.TextUtils;

import com.pay.wechat.WechatApiHelper;

import mmine.R;
import mmine.net.task.mailing.ApplyPayTask;

import modulebase.ui.activity.PayActivity;
import modulebase.ui.event.RefreshEvent;
import modulebase.utile.other.ActivityLauncher;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:订单付款页面
 */

public class PayMailActivity extends PayActivity  {

    private ApplyPayTask applyPayTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarBack();
        setBarTvText(1, "付款");
        payNumText.setText(getStringExtra("arg1"));
        // Created once per activity; onPayStateChanged relies on it existing.
        if(applyPayTask==null){
            applyPayTask =new ApplyPayTask(this);
        }

    }

    @Override
    protected void onPayStateChanged(boolean payImmediatly) {
        // The order id and mode are submitted before either branch, so both token requests carry
        // them.
        applyPayTask.submitPay(getStringExtra("arg0"), payImmediatly);
        if (payImmediatly) {
            // Path "1": reuse the token if it was already fetched, otherwise request one tagged
            // "1" and wait for onBack.
            if (TextUtils.isEmpty(firstPayToken)) {
                dialogShow();
                applyPayTask.request("1");
            } else {
                startPay(firstPayToken);
            }
        } else {
            showPayConfirmDialog();
        }

    }
    private void showPayConfirmDialog() {
        // Path "2": pay with the cached token, or register the WechatApiHelper and request a token
        // tagged "2".
        if (!TextUtils.isEmpty(secondPayToken)) {
            payWithWechat(secondPayToken);
        } else {
            WechatApiHelper.getInstance().register(activity, "YOUR_WECHAT_APP_ID");
            WechatApiHelper.getInstance().setDebugMode(true);
            dialogShow();
            applyPayTask.request("2");
        }
    }

    private String firstPayToken;
    private String secondPayToken;

    @Override
    public void onBack(int action, Object result, String method, String servertime) {
        dialogDismiss();
        switch (action) {
            case 100:
                // The tag passed to request() comes back in servertime and picks which token field
                // is filled; an empty token caches nothing. onClick(R.id.pay_tv) then runs the pay
                // button's handling again with the token stored.
                String payToken = (String) result;
                if (!TextUtils.isEmpty(payToken)) {
                    if ("1".equals(servertime))
                        firstPayToken = payToken;
                    if ("2".equals(servertime))
                        secondPayToken = payToken;
                    onClick(R.id.pay_tv);
                }
                break;
            default:
                dialogDismiss();
                break;
        }
        // The base class receives an empty servertime.
        super.onBack(action, result, method, "");
    }

    @Override
    protected void onPaySuccess() {
        RefreshEvent messageEvent=new RefreshEvent();
        messageEvent.setTargets("ApplyDetailsActivity", "MyApplyListActivity");
        EventBus.getDefault().post(messageEvent);
        // arg2 "0" marks an order opened from the list's pay button, so the user goes back to the
        // list; otherwise to the details page.
        if("0".equals(getStringExtra("arg2"))){
            ActivityLauncher.startActivity(MyApplyListActivity.class);
        }else {
            ActivityLauncher.startActivity(ApplyDetailsActivity.class);
        }
        finish();
    }
}
