/*
 * Shows the password from the registration result passed in the "bean" extra; its button opens the
 * registered-order list and closes this screen.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.widget.TextView;

import mhos.R;
import mhos.ui.activity.order.RegisteredOrderActivity;
import mhos.ui.bean.PayRegistrationSucceedData;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

public class HosRegisterSuccessActivity extends BaseActivity {

    TextView pwdView;
    private PayRegistrationSucceedData registerData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_register_success1);
        setBarColor();
        setBarBack();
        setBarTvText(1, "预约挂号");
        pwdView=(TextView)findViewById(R.id.psw);
        findViewById(R.id.button_cv).setOnClickListener(this);
        registerData = (PayRegistrationSucceedData) getObjectExtra("bean");
        // The "bean" extra must be present, because its pwd field is read here without a null
        // check.
        pwdView.setText(registerData.pwd);
    }

    @Override
    protected void onClick(int v) {
        if (v == R.id.button_cv) {
            ActivityLauncher.startActivity(RegisteredOrderActivity.class);
            // Finishing here means pressing back from the order list does not return to this
            // success screen.
            finish();
        }
    }
}
