/*
 * Shared screen for changing the bound phone number. It binds the layout and sets up the
 * verification-code widget. The parts that differ between steps are left to subclasses: setupPage,
 * sendCode, handleResult and onTextChanged. onCreate calls setupPage last, so every view field is
 * set before a subclass uses it. The code widget calls back through VerifyCallback: it asks the
 * page to send a code and reports verification results to handleResult.
 */
package maccount.ui.activity.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import maccount.R;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.view.down.VerificationCodeView;

import com.library.baseui.activity.BaseUiActivity.BaseSearchBar;
import com.library.baseui.view.code.BaseCodeView;

public class MABasePhoneBindingActivity extends BaseActivity {

    private LinearLayout newPhoneLayout;
    /**
     * These views are protected so subclasses can read input and change the next button directly.
     */
    protected EditText phoneEdit;
    protected EditText codeEdit;
    protected VerificationCodeView codeView;
    protected TextView nextView;
    private LinearLayout oldPhoneLayout;
    private TextView oldPhoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_binding);
        setBarColor();

        this.setBarBack();
        this.setBarTvText(1, -13421773, "修改绑定手机号");

        oldPhoneLayout = findViewById(R.id.phone_old_ll);
        oldPhoneText = findViewById(R.id.phone_old_tv);

        newPhoneLayout = findViewById(R.id.phone_new_ll);
        phoneEdit = findViewById(R.id.phone_new_et);
        codeEdit = findViewById(R.id.phone_code_et);
        codeView = findViewById(R.id.code_vc);
        nextView = findViewById(R.id.phone_next_tv);
        // Clicks go to the base class's onClick(int) handler, which subclasses override to act on
        // the next button.
        nextView.setOnClickListener(this);

        // Both text listeners send edits to onTextChanged, which subclasses use to turn the next
        // button's selected state on or off.
        phoneEdit.addTextChangedListener(new BaseSearchBar());
        codeEdit.addTextChangedListener(new BaseSearchBar());
        codeView.setTextColors(new int[]{-16215041, -7104871});
        codeView.setTextSize(15.0F);
        codeView.updateView();
        codeView.setOnRequestCode(new VerifyCallback());

        this.setupPage();
    }

    protected void setupPage() {
    }

    /**
     * Used by the old-number step. It fills in the current number and hides the input area for a
     * new number.
     */
    protected void showOldPhone(String phone) {
        oldPhoneText.setText(phone);
        newPhoneLayout.setVisibility(View.GONE);
    }

    protected void hideOldPhoneLayout() {
        oldPhoneLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    protected void sendCode(BaseCodeView view) {
    }

    /**
     * Sends the code widget's events to the overridable hooks. A failed code request only closes
     * the progress dialog.
     */
    class VerifyCallback implements BaseCodeView.OnRequestCodeListener {

        @Override
        public void onRequestCode(BaseCodeView view) {
            sendCode(view);
        }

        @Override
        public void onRequestFailed(int state) {
            dialogDismiss();
        }

        @Override
        public void onVerifyResult(boolean success, Object result) {
            handleResult(success, result);
        }
    }

    protected void handleResult(boolean success, Object result) {
    }
}
