/*
 * First step of changing the bound phone number. It sends a verification code to the number on the
 * current user profile. When the user presses next, the code widget checks the typed code. If it
 * passes, the cid and code are handed to MAccountPhoneBindingNewActivity as a CaptchaVo, and this
 * screen closes.
 */
package maccount.ui.activity.phone;

import android.text.TextUtils;

import maccount.R;

import modulebase.net.res.code.CaptchaVo;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import com.library.baseui.view.code.BaseCodeView;

/**
 * 修改绑定手机号
 */
public class MAccountPhoneBindingOldActivity extends MABasePhoneBindingActivity {

    /**
     * The typed code is kept so that handleResult can pass it on after the check, which runs
     * asynchronously.
     */
    private String code;
    private String phone;

    @Override
    protected void setupPage() {
        // The number comes from the cached user profile, not from user input. It is shown
        // read-only and is the target of every code sent from this screen.
        phone = application.getUserPat().getPatMobile();
        showOldPhone(phone);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.phone_next_tv) {
            code = codeEdit.getText().toString();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast("请输入验证码");
                return;
            }
            this.dialogShow();
            // The result arrives later through VerifyCallback.onVerifyResult and then
            // handleResult, which also closes this dialog.
            codeView.sendPhoneCode(code);
        }
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(codeEdit.getText().toString())) {
            nextView.setSelected(true);
        } else {
            nextView.setSelected(false);
        }
    }

    @Override
    protected void sendCode(BaseCodeView view) {
        // Sends to the stored number, with a type argument different from the one the new-number
        // step uses.
        codeView.sendCode(phone, 5);
    }

    @Override
    protected void handleResult(boolean success, Object result) {
        dialogDismiss();
        // A failed check only closes the dialog, so the user stays on this step and can try again.
        if (!success) {
            return;
        }

        CaptchaVo vo = new CaptchaVo();
        vo.cid = codeView.getCodeCid();
        vo.value = code;
        ActivityLauncher.startActivity(MAccountPhoneBindingNewActivity.class, vo);
        this.finish();
    }
}
