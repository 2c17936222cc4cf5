/*
 * Builds the password login form on the shared login layout with the code row hidden, and prefills
 * phone and password from saved preferences. A single InputWatcher on both fields reruns
 * updateLoginState, which enables the caller-supplied login button only for a valid phone and a
 * password of at least six characters. Tapping the eye icon flips pwdVisible and switches the
 * password field between plain and masked text.
 */
package maccount.ui.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utile.other.SpannableUtil;

import maccount.R;

import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.PrefsStore;

public class PasswordLoginPage extends ListBasePage implements View.OnClickListener {
    EditText phoneEdit;
    EditText pwdEdit;
    TextView loginButton;
    private InputWatcher watcher=new InputWatcher();
    private boolean pwdVisible;
    ImageView showPwdIcon;

    public PasswordLoginPage(Context context, TextView login) {
        super(context);
        loginButton=login;
    }

    @Override
    protected void onInit() {
        View root = LayoutInflater.from(app).inflate(R.layout.page_login_pwd, null);
        phoneEdit=root.findViewById(R.id.login_phone_et);
        pwdEdit=root.findViewById(R.id.login_pwd_et);
        showPwdIcon=root.findViewById(R.id.login_pwd_iv);
        showPwdIcon.setOnClickListener(this);
        // Hides the verification-code row, the mirror of CodeLoginPage hiding the password row in
        // the same layout.
        root.findViewById(R.id.login_code_rl).setVisibility(View.GONE);

        String phone = PrefsStore.getFromPrefs(PrefsStore.keyLoginName);
        phoneEdit.setText(phone);
        phoneEdit.addTextChangedListener(watcher);

        String pwd = PrefsStore.getFromPrefs(PrefsStore.keyLoginPassword);
        pwdEdit.setText(pwd);
        pwdEdit.addTextChangedListener(watcher);
        // The watcher is attached after prefilling, so the button state for the saved values is
        // computed once here.
        updateLoginState();
        // pwdVisible starts false, so the password is masked at first.
        setPasswordVisible(pwdVisible);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()!=R.id.login_pwd_iv)return;
        boolean newValue=!pwdVisible;
        // The icon is swapped here and not in setPasswordVisible, so the initial call from onInit
        // leaves the layout's icon as it is.
        int key=newValue?R.mipmap.pwd_show:R.mipmap.pwd_hide;
        showPwdIcon.setImageResource(key);
        setPasswordVisible(newValue);
    }

    private void setPasswordVisible(boolean newValue) {
        pwdVisible=newValue;
        if(pwdVisible){
            pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        else{
            pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the caret after the last character once the transformation method has been swapped.
        int position = pwdEdit.getText().length();
        pwdEdit.setSelection(position);
    }

    public String getPhone() {
        return phoneEdit.getText().toString();
    }

    public String getPassword() {
        return pwdEdit.getText().toString();
    }

    @Override
    public void onShow() {
        updateLoginState();
    }

    public void updateLoginState() {
        String phone =phoneEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();

        // Example: "12345" fails and disables the button, while "123456" with a valid phone
        // enables and selects it.
        boolean pwdCheck = !TextUtils.isEmpty(pwd) && pwd.length() >= 6;
        boolean phoneCheck= SpannableUtil.isPhone(phone);
        if (pwdCheck && phoneCheck) {
            loginButton.setSelected(true);
            loginButton.setEnabled(true);
        } else {
            loginButton.setSelected(false);
            loginButton.setEnabled(false);
        }
    }

   public class InputWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateLoginState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
