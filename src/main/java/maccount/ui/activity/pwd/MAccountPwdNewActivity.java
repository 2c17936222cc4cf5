/*
 * Sets a new password after phone verification and, for a forgotten password, also reloads the
 * user's profile. onCreate reads type, codeCid, smsCode and phone from "arg0".."arg3", in the
 * order MAccountPwdActivity writes them. A submit click checks the length, the pattern and the
 * confirmation, then sends the signed password through UpdatePasswordApi. onBack handles id 300 by
 * loading the user info in forget_psw mode, or otherwise by opening the success screen. It handles
 * id 10203 by storing the loaded patient and login name, then opening the same success screen.
 */
package maccount.ui.activity.pwd;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.Date;
import java.util.regex.Pattern;

import maccount.R;
import maccount.net.api.account.UpdatePasswordApi;
import maccount.net.api.account.UserInfoApi;
import maccount.net.res.user.UserPatDTO;
import maccount.ui.activity.account.MAccountSuccessActivity;

import com.common.json.JsonUtil;
import com.library.baseui.utile.time.DateUtil;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.SignUtil;
import modulebase.utile.other.ToastUtil;

public class MAccountPwdNewActivity extends BaseActivity {
    EditText passwordEt, confirmPasswordEt;
    private String type ,phone, codeCid, smsCode;
    private UpdatePasswordApi resetRequest;
    private UserInfoApi smsRequest;
    /**
     * Worked cases: "abcdefgh" fails the all-lowercase lookahead, "12345678" fails the all-digits
     * one, "abcd1234" passes, "abcd 1234" fails because \S excludes the space, and a 21-character
     * mix fails the upper bound.
     */
    private String passwordPattern = "^(?![A-Z]+$)(?![a-z]+$)(?!\\d+$)(?!\\W+$)\\S{8,20}$";//8到20位非空白字符，不能全为大写字母、小写字母、数字或符号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_pwd_new);
        type = getStringExtra("arg0");
        codeCid = getStringExtra("arg1");
        smsCode = getStringExtra("arg2");
        phone = getStringExtra("arg3");
        String title = "";
        if (type.equals("forget_psw")){
            //忘记密码
            title = "忘记密码";
        } else if (type.equals("alter_psw")){
            //修改密码
            title = "修改密码";
        }
        setBarTvText(1,title);
        setBarBack();
        setBarColor();

        passwordEt = (EditText) findViewById(R.id.password_et);
        confirmPasswordEt = (EditText) findViewById(R.id.confirm_password_et);

        findViewById(R.id.submit_in_button).setOnClickListener(this);

        // Both requests are built once and reused; smsRequest is only sent after a successful
        // reset in forget_psw mode.
        resetRequest = new UpdatePasswordApi(this);
        smsRequest = new UserInfoApi(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.submit_in_button){
            String password = passwordEt.getText().toString();
            String confirmPassword = confirmPasswordEt.getText().toString();

            // The length check runs first, so short input gets the length message instead of the
            // pattern message; the pattern alone enforces the 20-character maximum.
            if (password.length() < 8) {
                ToastUtil.showToast(R.string.toast_password_length_error);
                return;
            }

            if (!isPasswordValid(password)) {
                ToastUtil.showToast("密码由数字和英文字母组成");
                return;
            }

            if (!password.equals(confirmPassword)) {
                ToastUtil.showToast("两次输入的新密码不一致");
                return;
            }

            // Only the signed form of the password leaves the screen, together with the cid and
            // code verified on the previous screen. The dialog is closed in onBack.
            resetRequest.updatePassword(SignUtil.sign(password), codeCid, smsCode);
            resetRequest.request();
            dialogShow();
        }
    }

    @Override
    public void onBack(int id, Object result, String error, String msg) {
        // The dialog is dismissed for every callback id, including ids the switch does not handle.
        dialogDismiss();
        switch (id){
            case 300:
                //重置密码成功后
                if (type.equals("forget_psw")){
                    //忘记密码
                    smsRequest.request();
                    break;
                }
                ActivityLauncher.startActivity(MAccountSuccessActivity.class, new String[]{"reset_psw"});
                break;
            case 10203:
                // This cast assumes the 10203 result is a UserPatDTO; setPatIdCard is called
                // before r.pat is read.
                UserPatDTO r=(UserPatDTO)result;
                r.setPatIdCard();
                // This saves the verified phone as the login name, which MAccountPwdActivity
                // prefills on its next launch.
                PrefsStore.saveToPrefs(PrefsStore.keyLoginName,phone);
                AppLog.logWithTag("json", JsonUtil.toJson(r.pat));
                UserPat userPat = r.pat;
                userPat.patRecord=r.userCommonPatVo;
                // The login time is stamped with the current local time in
                // DateUtil.DATE_TIME_FORMAT before the patient is stored on the application.
                userPat.loginTime= DateUtil.format(new Date(),DateUtil.DATE_TIME_FORMAT);
                application.setUserPat(userPat);
                ActivityLauncher.startActivity(MAccountSuccessActivity.class, new String[]{"reset_psw"});
                break;
        }
        // The base handler still runs after the switch, for every id.
        super.onBack(id, result, error, msg);
    }

    private boolean isPasswordValid(String password) {
        // The pattern is compiled again on each call; this only happens when submit is clicked.
        Pattern p = Pattern.compile(passwordPattern);
        return p.matcher(password).matches();
    }
}
