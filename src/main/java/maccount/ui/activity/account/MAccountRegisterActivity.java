/*
 * Collects a phone number and an SMS verification code as the first registration step. The
 * register button is enabled only while the phone passes SpannableUtil.isPhone and the code has at
 * least four characters. onClick then checks the agreement box and the code request id before
 * handing the code to codeView. The phone and code captured in onClick are read again in
 * RequestCodeListener.onVerifyResult, which bundles them with the cid into MAccountRegisterReq,
 * opens MAccountRegisterDataActivity and finishes this screen.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.activity.BaseUiActivity.BaseSearchBar;
import com.library.baseui.utile.other.SpannableUtil;
import com.library.baseui.view.code.BaseCodeView;

import maccount.R;
import maccount.net.req.account.MAccountRegisterReq;
import maccount.ui.activity.help.HelpUseInformActivity;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.down.CodeEditLayout;
import modulebase.ui.view.down.VerificationCodeView;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

/**
 * 注册
 */

public class MAccountRegisterActivity extends BaseActivity {

    CodeEditLayout codeLayout;//验证码输入框
    EditText phoneEt;
    VerificationCodeView codeView;//验证码
    TextView codeMsgTv; //验证码输入提示
    CheckBox checkBox; //用户协议

    private TextView registerButton;
    private String phone;
    private String code;

    /**
     * 当前Activity渲染函数
     *
     * @param savedInstanceState
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_register);
        setBarColor();
        setBarBack(R.drawable.maccount_back);
        setBarLineShow(false);
        initViews();
        // initViews has already filled phoneEt from the same extra; this repeats it only when the
        // extra is non-empty.
        phone = getStringExtra("arg0");
        if (!TextUtils.isEmpty(phone))
            phoneEt.setText(phone);
    }

    private void initViews() {
        phoneEt = (EditText) findViewById(R.id.phone_et);
        phoneEt.addTextChangedListener(new BaseSearchBar());
        codeView = (VerificationCodeView) findViewById(R.id.code_vc);
        codeMsgTv = (TextView) findViewById(R.id.code_msg_tv);
        checkBox = findViewById(R.id.checkBox);
        codeLayout = (CodeEditLayout) findViewById(R.id.code_ll);
        // Edits in the code layout reach onTextChanged through CodeChangeListener, so the button
        // state also follows the code and not only the phone field.
        codeLayout.setOnCodeChangListener(new CodeChangeListener());
        codeLayout.setCountDownTime(60);

        registerButton = (TextView) findViewById(R.id.register_in_button);
        registerButton.setOnClickListener(this);
        findViewById(R.id.protocol_tv).setOnClickListener(this);

        codeView.setTextColors(new int[]{0xff0893ff, 0xff939699});
        codeView.setTextSize(15f);
        codeView.updateView();
        codeView.setOnRequestCode(new RequestCodeListener());
        codeView.setOnCountDownListener(new CountDownListener());
        phone = getStringExtra("arg0");
        phoneEt.setText(phone);
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.register_in_button) {
            // phone and code are kept in fields because onVerifyResult later reads these exact
            // values, not whatever the inputs hold by then.
            phone = phoneEt.getText().toString();
            code = codeLayout.getCode();

            // Checks run in this order: agreement, phone format, code request id, then code. The
            // first one that fails shows a toast and stops the submit.
            if (!checkBox.isChecked()) {
                ToastUtil.showToast(""+getString(R.string.register_prompt));
                return;
            }

            if (!SpannableUtil.isPhone(phone)) {
                ToastUtil.showToast("请输入正确的手号");
                return;
            }
            // An empty cid means codeView holds no id from an earlier code request, so there is
            // nothing to verify the code against.
            if (TextUtils.isEmpty(codeView.getCodeCid())) {
                ToastUtil.showToast("");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast("");
                return;
            }

            // The busy dialog is closed only in RequestCodeListener.onRequestFailed or
            // onVerifyResult.
            dialogShow();
            codeView.sendPhoneCode(code);
        } else if (id == R.id.protocol_tv) {
            MBaseWeb web = new MBaseWeb();
            // The type value is passed unchanged to HelpUseInformActivity inside MBaseWeb.
            web.type = 10;
            ActivityLauncher.startActivity(HelpUseInformActivity.class, web);
        }
    }

    /**
     * 文本框修改
     *
     * @param charSequence
     * @param i
     * @param i1
     * @param i2
     */
    @Override
    protected void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Ignores its arguments and reads both widgets directly, which lets CodeChangeListener
        // call it with dummy values. Example: a valid phone with code "123" disables the button,
        // and typing a fourth digit enables it.
        String phone = phoneEt.getText().toString();
        String code = codeLayout.getCode();
        boolean is_code = true;
        if (!TextUtils.isEmpty(code) && code.length() >= 4)
            is_code = true;
        else
            is_code = false;
        boolean is_phone = SpannableUtil.isPhone(phone);
        if (is_code && is_phone) {
            registerButton.setSelected(true);
            registerButton.setEnabled(true);
        } else {
            registerButton.setSelected(false);
            registerButton.setEnabled(false);
        }
    }

    //验证码输入改变监听
    class CodeChangeListener implements CodeEditLayout.OnCodeChangeListener {
        @Override
        public void onCodeChanged(String code) {
            // The arguments are placeholders; onTextChanged reads only the widgets.
            onTextChanged("", 0, 0, 0);
        }
    }

    //验证码请求监听
    class RequestCodeListener implements BaseCodeView.OnRequestCodeListener {

        @Override
        public void onRequestCode(BaseCodeView requestCodeView) {
            String phone = phoneEt.getText().toString();
            // The number is validated first, so no code is requested for a malformed phone.
            if (!SpannableUtil.isPhone(phone)) {
                ToastUtil.showToast("请输入正确的手机号码");
                return;
            }
            codeView.sendCode(phone, 1);

        }

        @Override
        public void onRequestFailed(int errorType) {
            dialogDismiss();
        }

        @Override
        public void onVerifyResult(boolean isSuccess, Object o) {
            // Closes the dialog opened in onClick whatever the outcome; a failed verification
            // leaves the user on this screen.
            dialogDismiss();
            if (!isSuccess)
                return;
            MAccountRegisterReq req = new MAccountRegisterReq();
            // code and phone are the fields captured in onClick at submit time.
            req.captcha = code;
            req.cid = codeView.getCodeCid();
            req.phone = phone;
            ActivityLauncher.startActivity(MAccountRegisterDataActivity.class, req);
            // Finishing removes this step, so backing out of the data screen does not return here.
            finish();
        }
    }

    //验证码倒计时监听
    class CountDownListener implements BaseCodeView.OnCountDownListener {
        @Override
        public void onCountDownStart() {

        }

        @Override
        public void onCountDown(String result) {
            // Shows each countdown tick under the code view; onCountDownFinish clears it again.
            codeMsgTv.setText(result + "");
        }

        @Override
        public void onCountDownFinish() {
            codeMsgTv.setText("");
        }
    }
}
