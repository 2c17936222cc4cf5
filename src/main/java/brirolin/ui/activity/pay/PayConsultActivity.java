/*
 * Takes a consult's type, id, fee in fen and countdown seconds from the intent, shows the fee in
 * yuan and an optional countdown, and fetches payment info from PayTask when it is needed.
 * onPayStateChanged requests info for the chosen channel. onBack caches the returned info and
 * re-taps the pay button so that the cached branch can pay. onPaySuccess broadcasts a ConsultEvent
 * before leaving. The cancel dialog and the success path both route to a screen chosen by
 * consultType, and when the timer runs out the page returns to the details screen.
 */
package brirolin.ui.activity.pay;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;

import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;
import com.pay.wechat.WechatApiHelper;

import org.greenrobot.eventbus.EventBus;

import brirolin.R;
import brirolin.net.pay.PayTask;
import modulebase.ui.activity.PayActivity;
import modulebase.ui.event.ConsultEvent;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

/**
 * desc: 咨询付款页面
 * args: arg0: 咨询类型, arg1: 咨询Id, arg2: 问诊费用(单位分), arg3: 倒计时秒数
 */

public class PayConsultActivity extends PayActivity {


    /**
     * One task serves both channels; setPayInfo is called before each request so that the request
     * is made for this consultId and channel.
     */
    private PayTask payRequest;
    private String consultType,consultId;
    private double payAmount;
    /**
     * Each is cached from onBack; once set, the matching branch pays directly instead of
     * requesting again.
     */
    private String aliPayInfo,wxPayInfo;
    /**
     * Stays null when no countdown was passed, hence the null check in onDestroy.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "付款");
        consultType = getStringExtra("arg0");
        consultId = getStringExtra("arg1");
        String totalFee = getStringExtra("arg2");
        // A value of 0 leaves the page without a timer.
        countdownSeconds = MoneyUtil.parseInt(getStringExtra("arg3"),0);

        double total = MoneyUtil.parseDouble(totalFee, 0.0);
        // The fee arrives in fen: "1990" parses to 1990.0 and becomes 19.9.
        payAmount=total/100;
        setPatNum(payAmount + "");
        payRequest = new PayTask(this);
        //显示倒计时
        if (countdownSeconds!=0) startCountdown(countdownSeconds);

    }

    /**
     * Field initializers run with the instance, so the value 0 is in place before onCreate
     * overwrites it, even though the field is declared below onCreate.
     */
    private int countdownSeconds = 0;
    /**
     * Holds the latest formatted remaining time and is rewritten on each tick.
     */
    private String countdownText = "";

    public void startCountdown(int countdownSeconds) {
        // Seconds become milliseconds with a 1 s tick: 900 seconds gives a 900000 ms timer that
        // ticks about 900 times.
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

                countdownText = formatSeconds(millisUntilFinished);
                //显示倒计时
                Spanned timeText= SpannableUtil.buildColorText(new String[]{"#666666","#f4888c","#666666"},new String[]{"请在",formatSeconds(millisUntilFinished),"内完成支付,超时订单自动取消"});
                // Each tick rebuilds the three-part coloured sentence, with the remaining time as
                // the highlighted middle part.
                setWaitSeconds(true,timeText);
            }

            @Override
            public void onFinish() {
                ToastUtil.showToast("咨询已取消");
                // On expiry the details screen is brought up with only the consultId, and this
                // page closes.
                ActivityLauncher.startActivityClearTop(application.getActivityClass("BriroLinDetailsActivity"),consultId);
                finish();
            }
        };
        countDownTimer.start();//开始计时
    }


    @Override
    protected void onPayStateChanged(boolean checked) {
        // When checked, this branch uses channel code "1"; otherwise payWechat uses "2". onBack
        // matches these same codes against its url argument.
        if (checked){//支付宝

            if (!TextUtils.isEmpty(aliPayInfo)){
                startPay(aliPayInfo);
                return;
            }

            // Reached only when no info is cached; the loading dialog stays up until onBack
            // dismisses it.
            payRequest.setPayInfo(consultId,checked);
            this.payRequest.request("1");
            this.dialogShow();

        } else {//微信
            payWechat(checked);
        }


    }

    private void payWechat(boolean checked) {
        if (!TextUtils.isEmpty(wxPayInfo)){
            payWithWechat(wxPayInfo);
            return;
        }

        // The WeChat API is registered before the request, so it is ready when the returned info
        // goes to payWithWechat.
        WechatApiHelper.getInstance().register(activity, "YOUR_WECHAT_APP_ID");//注册appid
        WechatApiHelper.getInstance().setDebugMode(true);//开启调试模式
        dialogShow();
        payRequest.setPayInfo(consultId,checked);
        this.payRequest.request("2");

    }

    @Override
    public void onBack(int method, Object result, String error, String url) {
        // The dialog is dismissed first for every method, so it also closes on failure.
        dialogDismiss();

        // Only this method code carries payment info; an empty string is ignored and nothing is
        // retried.
        if (method==6321){
            String  payInfo = (String) result;
            if (!TextUtils.isEmpty(payInfo)){
                if ("1".equals(url)){
                    aliPayInfo=payInfo;
                }
                if ("2".equals(url)){
                    wxPayInfo=payInfo;
                }
                // Re-triggers the pay button now that the info is cached, so the pay flow can use
                // the cached string without making a new request.
                onClick(R.id.pay_tv);
            }
        }

        // The base class receives an empty url rather than the channel code.
        super.onBack(method, result, error, "");
    }


    @Override
    public void onDialogBack(int method, int state, String... dialogValue) {
        // Only state 1 acts; any other state leaves the page open.
        switch (state) {
            case 1:
                // A switch on a null String throws NullPointerException, so null is mapped to "",
                // which matches no case.
                if (consultType == null) consultType = "";
                // Each type maps to a target and a second argument: "2" opens details with "8",
                // "1" with "3", "3" with "4", "5" opens the video details with "1", and "7" opens
                // details with "7". Any other type only finishes the page.
                switch (consultType) {
                    case "2":
                        ActivityLauncher.startActivityClearTop(application.getActivityClass("BriroLinDetailsActivity"),consultId,"8");

                        break;
                    case "1":
                        ActivityLauncher.startActivityClearTop(application.getActivityClass("BriroLinDetailsActivity"),consultId,"3");
                        break;
                    case "3":
                        ActivityLauncher.startActivityClearTop(application.getActivityClass("BriroLinDetailsActivity"),consultId,"4");
                        break;
                    case "5":
                        ActivityLauncher.startActivityClearTop(application.getActivityClass("BriroLinDetailsVideoActivity"),consultId,"1");
                        break;
                    case "7":
                        ActivityLauncher.startActivityClearTop(application.getActivityClass("BriroLinDetailsActivity"),consultId,"7");
                        break;
                }

                finish();

                break;
        }
    }

    @Override
    protected String getDialogTitle() {
        return "确定不支付吗？";
    }

    @Override
    protected String getConfirmMessage() {
        return "你的订单已生成，15分钟不支付会自动取消";
    }

    @Override
    protected void onPaySuccess() {
        ConsultEvent event=new ConsultEvent();
        event.setTargets("MDocQueryConsultMePager","BriroLinDetailsActivity","BriroLinDetailsVideoActivity");
        event.consultId=consultId;
        event.type=7;
        // Posted before the delayed navigation, so the three target screens can refresh while this
        // page is still open.
        EventBus.getDefault().post(event);
        final PayConsultActivity activity=this;
        // The Handler is bound to the calling thread's looper; the 1000 ms delay keeps this page
        // up for a second before it leaves.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                activity.showPayConfirmDialog();
            }
        };
        handler.postDelayed(runnable, 1000);

    }

    private void showPayConfirmDialog(){
        // Uses the same mapping as onDialogBack, except that type "2" opens MDeptSuccessActivity
        // with "6".
        switch (consultType) {
            case "2":
                ActivityLauncher.startActivityClearTop(application.getActivityClass("MDeptSuccessActivity"),consultId,"6");

                break;
            case "1":
                ActivityLauncher.startActivityClearTop(application.getActivityClass("BriroLinDetailsActivity"),consultId,"3");
                break;
            case "3":
                ActivityLauncher.startActivityClearTop(application.getActivityClass("BriroLinDetailsActivity"),consultId,"4");
                break;
            case "5":
                ActivityLauncher.startActivityClearTop(application.getActivityClass("BriroLinDetailsVideoActivity"),consultId,"1");
                break;
            case "7":
                ActivityLauncher.startActivityClearTop(application.getActivityClass("BriroLinDetailsActivity"),consultId,"7");
                break;
        }

        finish();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks and onFinish, which would otherwise launch the details
        // screen after this page is gone.
        if (countDownTimer!=null) countDownTimer.cancel();
        super.onDestroy();
    }
}
