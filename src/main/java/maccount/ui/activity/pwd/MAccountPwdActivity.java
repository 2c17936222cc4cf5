/*
 * Verifies a phone number with an SMS code before a password is reset or changed, then passes the
 * verified values to the new-password screen. onCreate reads the mode from "arg0", prefills the
 * phone field with the stored login name, and connects the code view to RequestCallback. When a
 * code is requested, onRequestCode sends it to the phone. option() checks the inputs and submits
 * the typed code. onVerifyResult closes the dialog. On success it starts MAccountPwdNewActivity
 * with type, codeCid, smsCode and phone, then finishes this screen.
 */
package maccount.ui.activity.pwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.library.baseui.utile.other.SpannableUtil;
import com.library.baseui.view.code.BaseCodeView;

import maccount.R;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.view.down.VerificationCodeView;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.ToastUtil;

/**
 * 忘记密码/修改密码：验证手机号
 */
public class MAccountPwdActivity extends BaseActivity {
    /**
     * codeCid, smsCode and phone are captured in option() so that onVerifyResult can forward them to
     * the new-password screen.
     */
    private EditText phoneEt, codeEt;
    private VerificationCodeView codeView;
    private String codeCid, type, smsCode, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maccount_pwd);
        setBarBack();
        setBarColor();

        phoneEt = findViewById(R.id.phone_new_et);
        codeEt = findViewById(R.id.phone_code_et);
        codeView = findViewById(R.id.code_vc);
        // type has equals called on it directly, so this screen depends on its launcher always
        // passing arg0. Any value other than the two below leaves the title empty.
        type = getStringExtra("arg0");
        String title = "";
        if (type.equals("forget_psw")){
            //忘记密码
            title = "忘记密码";
        } else if (type.equals("alter_psw")){
            //修改密码
            title = "修改密码";
        }
        // MAccountPwdNewActivity saves the phone under this same key after a forgotten-password
        // reset, so the next visit starts with that number.
        phoneEt.setText(PrefsStore.getFromPrefs(PrefsStore.keyLoginName));
        setBarTvText(2,"下一步");
        setBarTvText(1,title);

        codeView.setTextColors(new int[]{0xFF0893FF, 0xFF939699});
        codeView.setTextSize(15f);
        codeView.updateView();
        codeView.setOnRequestCode(new RequestCallback());
    }

    @Override
    protected void option() {
        // These values are read at submit time, so onVerifyResult forwards the exact code, cid and
        // phone that were sent for verification.
        codeCid = codeView.getCodeCid();
        smsCode = codeEt.getText().toString();
        phone = phoneEt.getText().toString();
        if (!SpannableUtil.isPhone(phone)) {
            ToastUtil.showToast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }

        // The dialog opened here is closed in onVerifyResult, whether verification succeeds or
        // fails.
        dialogShow();
        codeView.sendPhoneCode(smsCode);
    }

    /**
     * 获取验证码回调
     */
    class RequestCallback implements BaseCodeView.OnRequestCodeListener {

        @Override
        public void onRequestCode(BaseCodeView counterView) {
            // The phone is also read here, when a code is requested; option() reads it again at
            // submit, so editing the number between the two steps changes what gets forwarded.
            phone = phoneEt.getText().toString();
            if (!SpannableUtil.isPhone(phone)) {
                ToastUtil.showToast("请输入正确的手机号码");
                return;
            }
            codeView.sendCode(phone, 4);
        }

        @Override
        public void onVerifyResult(boolean b, Object msg) {
            dialogDismiss();
            // On failure nothing else happens here, so the user stays on this screen and can try
            // again.
            if (!b){
                return;
            }
            // The array order must match the "arg0".."arg3" reads in MAccountPwdNewActivity. arg0
            // is the type this screen was opened with.
            ActivityLauncher.startActivity(MAccountPwdNewActivity.class, new String[]{type, codeCid, smsCode, phone});
            // Finishing removes this screen from the back stack, so pressing back on the
            // new-password screen does not return to verification.
            MAccountPwdActivity.this.finish();
        }

        @Override
        public void onCountDown(int num) {

        }
    }

}
