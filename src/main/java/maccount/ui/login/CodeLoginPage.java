/*
 * Builds the verification-code login form by reusing the password-login layout with its password
 * row hidden, and prefills the phone field with the saved login name. Both text fields feed
 * updateSubmitState, which enables the submit button supplied by the activity only when the phone
 * is valid and the code has at least four characters. Before a code is sent, the code view asks
 * CodeRequestListener to check the phone. A failure with mode 602 opens a registration prompt that
 * DialogCallback answers, and verify results go to the hosting login activity. The getters let the
 * activity read the phone, code and code id when it submits.
 */
package maccount.ui.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.utile.other.SpannableUtil;
import com.library.baseui.view.code.BaseCodeView;

import maccount.R;
import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountRegisterActivity;

import modulebase.ui.page.ListBasePage;
import modulebase.ui.view.down.VerificationCodeView;
import modulebase.ui.win.dialog.BaseDialog;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.ToastUtil;

//验证码
public  class CodeLoginPage extends ListBasePage {
    EditText codeEdit,phoneEdit;
    VerificationCodeView codeView;
    TextView submitView;
    private ValidateWatcher watcher=new ValidateWatcher();
    private ConfirmDialog dialog;
    private MAccountLoginActivity activity;

    /**
     * The context must be a MAccountLoginActivity, because the cast keeps it for forwarding verify
     * results; any other context throws ClassCastException here.
     */
    public CodeLoginPage(Context context, TextView submitView) {
        super(context);
        this.submitView = submitView;
        activity = (MAccountLoginActivity) context;
    }

    @Override
    protected void onInit() {
        // PasswordLoginPage inflates the same layout, so this page hides the password row to leave
        // only the phone and code fields.
        View root = LayoutInflater.from(app).inflate(R.layout.page_login_pwd, null);
        phoneEdit = root.findViewById(R.id.login_phone_et);
        codeEdit = root.findViewById(R.id.code_et);
        codeView = root.findViewById(R.id.login_code_vc);
        root.findViewById(R.id.login_pwd_rl).setVisibility(View.GONE);
        TextView tvLabel = root.findViewById(R.id.login_other_tv);
        tvLabel.setText("请输入验证码");
        String phone = PrefsStore.getFromPrefs(PrefsStore.keyLoginName);
        phoneEdit.setText(phone);
        // The watcher is added after the prefill, so setting the saved name does not run
        // updateSubmitState; onShow computes the button state instead.
        phoneEdit.addTextChangedListener(watcher);

        codeEdit.addTextChangedListener(new ValidateWatcher());
        codeView.setOnRequestCode(new CodeRequestListener());
        codeView.setTextColors(new int[]{0xff0893ff,0xff939699});
        codeView.setBgIcons(new int[]{R.drawable.account_verification_code_bg,R.drawable.account_verification_code_bg});
        codeView.setTextSize(13f);
        codeView.updateView();
        setContentView(root);
    }

    @Override
    public void onShow() {
        updateSubmitState();
    }


    public String getPhone() {
        return phoneEdit.getText().toString();
    }

    public String getCodeCid() {
        return codeView.getCodeCid();
    }

    public String getCode() {
        return codeEdit.getText().toString();
    }

    public void startCountdown(String phone){
        codeView.sendPhoneCode(phone);
    }

    /**
     * Example: a valid phone with code "123" leaves the button unselected and disabled, and typing
     * a fourth character enables and selects it. Selected and enabled always change together.
     */
    private void updateSubmitState() {
        String phone = phoneEdit.getText().toString();
        String code = getCode();

        boolean validCode = !TextUtils.isEmpty(code) && code.length() >= 4;
        boolean validPhone = SpannableUtil.isPhone(phone);
        if (validCode && validPhone) {
            submitView.setSelected(true);
            submitView.setEnabled(true);
        } else {
            submitView.setSelected(false);
            submitView.setEnabled(false);
        }
    }

    public class ValidateWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class CodeRequestListener implements BaseCodeView.OnRequestCodeListener{
        @Override
        public void onRequestCode(BaseCodeView codeView) {
            String phone = phoneEdit.getText().toString();
            // An invalid phone only shows a toast and returns, so no code is requested.
            if(!SpannableUtil.isPhone(phone)){
               ToastUtil.showToast("请输入正确的手机号码");
               return;
            }
            CodeLoginPage.this.codeView.sendCode(phone,3);
        }

        @Override
        public void onRequestFailed(int mod) {
            // 602: the phone number is not registered
            if(602!=mod)return;
            // The dialog is created once and reused; each later 602 failure only resets its text
            // and buttons before showing it again.
            if(dialog==null){
                dialog=new ConfirmDialog(context);
                dialog.setOnDialogBackListener(new DialogCallback());
                dialog.setMsgGravity(Gravity.CENTER);
            }
            dialog.setContent("提示","该手机号没有注册");
            dialog.setButtons("取消","去注册");
            dialog.show();
        }

        @Override
        public void onVerifyResult(boolean isNet, Object object) {
            // Only the isNet flag reaches the activity; the result object is not passed on.
            activity.onCodeCheckResult(isNet);
        }
    }

   public class DialogCallback implements BaseDialog.DialogBackListener {
        @Override
        public void onDialogBack(int option, int userChoose, String... params) {
            // Choice 1 only dismisses the dialog; choice 2 opens registration with the currently
            // typed phone as its argument and does not dismiss the dialog here.
            if(userChoose==1)dialog.dismiss();
            if(userChoose==2)
                ActivityLauncher.startActivity(MAccountRegisterActivity.class,new String[]{phoneEdit.getText().toString()});
        }
    }

}
