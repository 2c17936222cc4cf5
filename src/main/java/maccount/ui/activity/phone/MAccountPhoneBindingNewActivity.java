/*
 * Second step of changing the bound phone number. It receives the old number's verification (cid
 * and value) as a CaptchaVo from the first step. It checks the new number and its code, then
 * submits both pairs together through PhoneBindingApi. On success it stores the number as the
 * login name, updates the cached user, sends an event to the user-info screens and closes.
 */
package maccount.ui.activity.phone;

import android.text.TextUtils;

import maccount.R;
import maccount.net.api.account.PhoneBindingApi;

import modulebase.net.res.code.CaptchaVo;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.ActionEvent;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import com.library.baseui.utile.other.SpannableUtil;
import com.library.baseui.view.code.BaseCodeView;

/**
 * 修改绑定手机号
 */
public class MAccountPhoneBindingNewActivity extends MABasePhoneBindingActivity {


    private PhoneBindingApi bindRequest;
    /**
     * Comes from the "bean" extra set by the old-number step. It holds the cid and value of the
     * verified old-number code.
     */
    CaptchaVo captcha;

    @Override
    protected void setupPage() {
        captcha = (CaptchaVo) this.getObjectExtra("bean");
        hideOldPhoneLayout();
        nextView.setText("确定");
        bindRequest = new PhoneBindingApi(this);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.phone_next_tv) {
            String phone = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            // The checks run in order: a valid phone number, a non-empty code, and then a cid
            // showing that a code was actually requested for this screen.
            if (!SpannableUtil.isPhone(phone)) {
                ToastUtil.showToast("请输入正确的手机号码");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast("请输入验证码");
                return;
            }
            if (TextUtils.isEmpty(codeView.getCodeCid())) {
                ToastUtil.showToast("请先获取验证码");
                return;
            }

            String newCode = codeView.getCodeCid();
            // Sends the old cid and value, then the new cid, the typed code and the new phone. The
            // phone is also passed to request.
            bindRequest.bindPhone(captcha.cid, captcha.value, newCode, code, phone);
            this.dialogShow();
            bindRequest.request(phone);
        }
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        // The button only looks enabled. onClick still runs its own checks, because the selected
        // state does not block taps.
        if (SpannableUtil.isPhone(phone) && !TextUtils.isEmpty(code)) {
            nextView.setSelected(true);
        } else {
            nextView.setSelected(false);
        }
    }

    @Override
    protected void sendCode(BaseCodeView view) {
        String phone = phoneEdit.getText().toString();
        if (!SpannableUtil.isPhone(phone)) {
            ToastUtil.showToast("请输入正确的手机号码");
            return;
        }
        // A code is sent only after the typed number passes the phone format check.
        codeView.sendCode(phone, 6);
    }

    @Override
    protected void handleResult(boolean success, Object result) {
    }

    @Override
    public void onBack(int what, Object object, String error, String code) {
        // On result 30101, the code argument is used as the new phone number, which matches the
        // phone passed to request. The error text is replaced with a success message, and the code
        // sent to super is always blank.
        if (what == 30101) {
            PrefsStore.saveToPrefs(PrefsStore.keyLoginName, (Object) code);

            // 更新登錄名
            UserPat pat = application.getUserPat();
            pat.setPatMobile(code);
            application.setUserPat(pat);
            error = "修改成功";

            postPhoneChanged(code); // 通知用户信息页面更新
            this.finish();
        }

        dialogDismiss();
        super.onBack(what, object, error, "");
    }

    // 修改手机号成功，通知至用户信息页面
    private void postPhoneChanged(String newPhone) {
        ActionEvent event = new ActionEvent();
        event.type = 10;
        event.value = newPhone;
        // The event is addressed by name to the user-info and card-detail screens, with type 10
        // and the new number as its value.
        event.setTargets("MAccountUserDataActivity", "CardHisHosDetailsActivity");
        EventBus.getDefault().post(event);
    }
}
