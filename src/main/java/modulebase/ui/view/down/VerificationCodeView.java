/*
 * Sends verification codes and checks entered codes through a captcha request, and drives the base
 * view's countdown. sendCodeWithType picks the request by code type. CaptchaCallback handles the
 * results: a successful send keeps the returned cid in memory and in prefs, a successful check
 * clears the stored cid and notifies codeListener, and a failed send stops the countdown. Checks
 * use the cid from getCodeCid, so a code must have been sent earlier for a check to carry a cid.
 */
package modulebase.ui.view.down;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.library.baseui.view.code.BaseCodeView;
import com.base.net.listener.RequestListener;

import modulebase.net.captcha.CaptchaRequest;
import modulebase.net.res.code.CaptchaVo;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.ToastUtil;

/*验证码*/
public class VerificationCodeView extends BaseCodeView {

    /**
     * Set by a successful send result, or built by getCodeCid from the stored cid; only its cid
     * field is read here.
     */
    private CaptchaVo captcha;//接口返回验证信息
    private CaptchaRequest captchaApi;
    private CaptchaCallback callback = new CaptchaCallback();
    /**
     * Passed only with code type 8 requests.
     */
    private String commpatId;

    /**
     * Lazily builds a CaptchaVo from the cid saved in prefs, so a cid saved by an earlier send is
     * still used after this view is created anew.
     */
    public String getCodeCid() {
        if (captcha == null) {
            captcha = new CaptchaVo();
            String codeCid = PrefsStore.getFromPrefs(PrefsStore.keyCodeCid);
            captcha.cid = codeCid;
        }
        return captcha.cid;
    }

    public VerificationCodeView(Context context) {
        super(context);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCommpatId(String commpatId) {
        this.commpatId = commpatId;
    }



    //发送验证码
    public void sendCode(String authCode, int codeType) {
        sendCodeWithType(authCode, "", codeType);
    }

    public void sendPhoneCode(String bindPhone) {
        sendCodeWithType("", bindPhone, 0);
    }

  /**
   * Case 0 checks authCode against the current cid with request tag "2" and returns without a
   * countdown. Cases 1 and 3 to 8 send a code with tag "1" and then start the countdown. Any other
   * codeType, such as 2, sends nothing but still starts the countdown.
   */
  public void sendCodeWithType(String bindPhone, String authCode, int codeType) {
        // Created once on first use and reused for later sends and checks.
        if (captchaApi == null) {
            captchaApi = new CaptchaRequest(callback);
        }
        switch (codeType) {
            case 0:
                captchaApi.checkCaptcha(authCode, getCodeCid());  //验证验证码
                captchaApi.request("2");
                return;
            case 1:
                captchaApi.sendCaptcha(bindPhone, "1");
                captchaApi.request("1");
                break;
            case 3:
                captchaApi.sendCaptcha(bindPhone, "3");
                captchaApi.request("1");
                break;
            case 4:
                captchaApi.sendCaptcha(bindPhone, "4");
                captchaApi.request("1");
                break;
            case 5:
                captchaApi.sendCaptchaWithToken("", true, "5");
                captchaApi.request("1");
                break;
            case 6:
                captchaApi.sendCaptchaWithToken(bindPhone, true, "6");
                captchaApi.request("1");
                break;
            case 7:
                captchaApi.sendCaptchaWithToken(bindPhone, true, "7");
                captchaApi.request("1");
                break;
            case 8:
                captchaApi.sendCaptchaWithCommpat(bindPhone, true, "8",commpatId);
                captchaApi.request("1");
                break;
        }
        startCountdown();
    }


    /**
     * The type argument is compared with the tags given to request: "1" for sends, "2" for checks.
     */
    class CaptchaCallback implements RequestListener {   //异步请求接口回调
        @Override
        public void onBack(int TASK_ID, Object o, String message, String type) {
            String msg;
            switch (TASK_ID) {
                // On success, a send stores the new cid, and a check clears the saved cid and
                // reports a pass.
                case 600:
                    if ("1".equals(type)) { //type=1，赋值给cid
                        //获取验证码以后，设置cid
                        captcha = (CaptchaVo) o;
                        PrefsStore.saveToPrefs(PrefsStore.keyCodeCid, (Object) captcha.cid);
                        msg = "验证码已发送";
                        break;
                    }
                    if ("2".equals(type)) {  //验证是否通过
                        PrefsStore.saveToPrefs(PrefsStore.keyCodeCid, (Object) "");
                        codeListener.onVerifyResult(true, type);
                        msg = "";
                        break;
                    }
                    //其他类型按默认处理
                default:
                    // Reached for unlisted task ids, and for task 600 with a type other than "1"
                    // or "2"; in both cases the type itself becomes the toast text.
                    msg = type;
                    break;
                // A failed check reports a fail with no toast of its own. A failed send reports
                // the task id, stops the countdown and shows a failure toast.
                case 601:
                case 602:
                    if ("2".equals(type)) {
                        msg = "";
                        codeListener.onVerifyResult(false, "");
                        break;
                    }
                    codeListener.onRequestFailed(TASK_ID);
                    stopCountdown();
                    msg = "验证码发送失败";
                    break;
            }
            //接口返回的提示优先
            if (!TextUtils.isEmpty(message)) {
                msg = message;
            }
            // An empty msg shows nothing, as after a passed check with no server message.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(msg);
            }
        }

        @Override
        public void onBackProgress(int TASK_ID, String message, String type, long current, long total) {
        }
    }

}
