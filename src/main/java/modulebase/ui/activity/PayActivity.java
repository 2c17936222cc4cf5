/*
 * Base payment screen: it shows amount, timing and hint fields, lets the user pick a payment row,
 * and hands the order data to PayTask or to a WeChat PayReq. Results arrive two ways, through
 * PayCallback on the PayTask and through a PayResultEvent on EventBus. Both paths clear paying,
 * and on success they set paySucceeded and call onPaySuccess. Until paySucceeded is true, the back
 * key opens a confirm dialog instead of leaving. Subclasses fill the fields through the protected
 * setters and react through the empty hook methods.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.library.baseui.utile.other.SpannableUtil;
import com.pay.task.PayTask;
import com.pay.wechat.WechatApiHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import mbase.R;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.PayResultEvent;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity {
    // 是否正在支付
    private boolean paying;
    protected boolean paySucceeded;
    // 医保支付
    RadioButton ybRadio;
    // 支付宝支付
    RadioButton alipayRadio;
    // 微信支付
    RadioButton wechatRadio;
    /**
     * Starts true even though the Alipay row is hidden in onCreate, so pressing pay before any row
     * tap passes true to onPayStateChanged.
     */
    private boolean alipaySelected = true;
    TextView payTimeText;
    protected TextView payNumText;
    TextView payHintText;
    TextView waitSecondsText;

    /**
     * Passed to setContentView in onCreate; changes made after that call do not reach it.
     */
    protected boolean payEnabled;
    // 支付工具
    private PayTask payTask;
    // 支付提醒弹窗
    private ConfirmDialog payDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_pay, payEnabled);
        setBarBack();
        setBarColor();
        payTimeText = (TextView) findViewById(R.id.pay_time_tv);
        payNumText = (TextView) findViewById(R.id.pat_num_tv);
        alipayRadio = (RadioButton) findViewById(R.id.pay_zfb_rb);
        wechatRadio = (RadioButton) findViewById(R.id.pay_wx_rb);
        ybRadio = (RadioButton) findViewById(R.id.pay_yb_rb);
        payHintText = (TextView) findViewById(R.id.pay_hint_tv);
        waitSecondsText = (TextView) findViewById(R.id.pay_wait_seconds_tv);

        findViewById(R.id.pay_tv).setOnClickListener(this);
        findViewById(R.id.pay_yb_rl).setOnClickListener(this);
        findViewById(R.id.pay_zfb_rl).setOnClickListener(this);
        findViewById(R.id.pay_wx_rl).setOnClickListener(this);

        payTimeText.setVisibility(View.GONE);
        payHintText.setVisibility(View.GONE);
        // The radios are disabled, so only the row clicks handled in onClick change their checked
        // state.
        alipayRadio.setEnabled(false);
        wechatRadio.setEnabled(false);
        ybRadio.setEnabled(false);
        findViewById(R.id.pay_zfb_rl).setVisibility(View.GONE);

        // Paired with the unregister in onDestroy; the check avoids the exception EventBus throws
        // when the same object registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void showYbRow() {
        findViewById(R.id.pay_yb_rl).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.pay_tv) {
            // The pay button does not start a payment by itself; it passes the current choice to
            // the onPayStateChanged hook.
            onPayStateChanged(alipaySelected);
        } else if (id == R.id.pay_yb_rl) {
            // The insurance row shows the not-opened notice and keeps its radio unchecked, leaving
            // the previous choice and alipaySelected as they were.
            functionNotOpened();
            ybRadio.setChecked(false);
        } else if (id == R.id.pay_zfb_rl) {
            alipaySelected = true;
            alipayRadio.setChecked(true);
            wechatRadio.setChecked(false);
            ybRadio.setChecked(false);
            onAlipaySelected();
        } else if (id == R.id.pay_wx_rl) {
            alipaySelected = false;
            wechatRadio.setChecked(true);
            alipayRadio.setChecked(false);
            ybRadio.setChecked(false);
            onWechatSelected();
        }
    }

    protected void setHint(String text) {
        payHintText.setText(text);
        payHintText.setVisibility(View.VISIBLE);
    }

    protected void setWaitSeconds(boolean firstPay, Spanned msg) {
        // Shown only for a first payment; otherwise the line is hidden and msg is ignored.
        if (!firstPay) {
            waitSecondsText.setVisibility(View.GONE);
        } else {
            waitSecondsText.setVisibility(View.VISIBLE);
            waitSecondsText.setText(msg);
        }
    }

    protected void setTimeText(Spanned msg) {
        payTimeText.setText(msg);
        payTimeText.setVisibility(View.VISIBLE);
    }

    protected void setPatNum(String username) {
        payNumText.setText(SpannableUtil.format((Object) username));
    }

    protected void onAlipaySelected() {
    }

    protected void onWechatSelected() {
    }

    /* 发起支付 */
    protected void startPay(String payInfo) {
        // The task and its listener are built once and reused for later payments.
        if (payTask == null) {
            payTask = new PayTask(this);
            payTask.setResultListener(new PayCallback());
        }
        paying = true;
        payTask.start(payInfo);
    }

    /* 调起微信SDK支付 */
    protected void payWithWechat(String info) {
        PayReq req = new PayReq();
        try {
            // All four keys must be present: a missing one throws before sendWechatPay, so nothing
            // is sent and only the failure toast appears.
            JSONObject result = new JSONObject(info);
            req.timeStamp = result.getString("timestamp");
            req.sign = result.getString("sign");
            req.prepayId = result.getString("prepayid");
            req.nonceStr = result.getString("nonceStr");
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = "YOUR_WECHAT_PARTNER_ID";
            // Fixed value required by the WeChat Pay SDK for app payments.
            req.packageValue = "Sign=WXPay";
            sendWechatPay(req);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast("获取支付数据失败");
        }
    }

    protected void sendWechatPay(PayReq req) {
        WechatApiHelper.getInstance().send(req);
    }

    /* 支付监听 */
    class PayCallback implements PayTask.ResultListener {
        @Override
        public void onSuccess(double payMoney) {
            // Setting paySucceeded here lets the next back press leave without the confirm dialog.
            paying = false;
            paySucceeded = true;
            onPaySuccess();
            ToastUtil.showToast("支付成功");
        }

        @Override
        public void onCancel(double payMoney) {
            // Cancel shows no message, unlike the EventBus path, which toasts for code -2.
            paying = false;
        }

        @Override
        public void onFail(double payMoney, String status, String hint) {
            paying = false;
            ToastUtil.showToast(hint);
        }
    }

    protected void onPaySuccess() {
    }

    @Override
    public void onBackPressed() {
        if (!paySucceeded) {
            showPayConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    /* 取消支付 */
    private void showPayConfirmDialog() {
        if (payDialog == null) {
            // Built once, but the title and message are set again on every show, so values from
            // overridden getDialogTitle and getConfirmMessage are picked up each time.
            payDialog = new ConfirmDialog(this);
            payDialog.setGravity(Gravity.CENTER);
            payDialog.setOnDialogBackListener(this);
            payDialog.setButtonColors(0xff666666, 0xff0893ff);
            payDialog.setButtons(getCancelPayText(), "继续支付");
        }
        payDialog.setContent(getDialogTitle(), getConfirmMessage());
        payDialog.show();
    }

    protected String getCancelPayText() {
        return "暂不支付";
    }

    @Override
    public void onDialogBack(int id, int key, String... values) {
        // Key 1 runs onLeave and then closes the screen; any other key does nothing here.
        if (key == 1) {
            onLeave();
            finish();
        }
    }

    // 暂不支付
    protected void onLeave() {
    }

    protected String getDialogTitle() {
        return "提示";
    }

    protected String getConfirmMessage() {
        return "确定不支付？";
    }

    protected void onPayStateChanged(boolean alipay) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PayResultEvent event) {
        // Events aimed at another target are ignored, so only results meant for this class are
        // handled.
        if (!event.isTarget(PayActivity.class)) {
            return;
        }

        // Codes other than 0, -1 and -2 leave the payment state unchanged.
        switch (event.code) {
            case 0: //支付成功
                paying = false;
                paySucceeded = true;
                onPaySuccess();
                ToastUtil.showToast("支付成功");
                break;
            case -1: //支付失败
                paying = false;
                ToastUtil.showToast("支付失败");
                break;
            case -2: //支付取消
                paying = false;
                ToastUtil.showToast("支付取消");
                break;
        }
    }

    // 转化为分钟数
    public String formatSeconds(long second) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm分ss秒");
        // The zone is pinned to GMT so the device's offset cannot shift the formatted minutes and
        // seconds.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(second);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
