/*
 * Account settings screen with two rows: the phone row opens the phone-binding flow for the
 * current number, and the password row opens the password screen. Both rows send their taps to
 * this activity's onClick, which lets the base class handle the click first.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.view.View;

import maccount.R;
import maccount.ui.activity.phone.MAccountPhoneBindingOldActivity;
import maccount.ui.activity.pwd.MAccountPwdActivity;
import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

/**
 * 账号
 */
public class MAccountAccountActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_account);
        setBarColor();
        setBarBack();

        setBarTvText(1, "");
        findViewById(R.id.account_phone_tv).setOnClickListener(this);
        findViewById(R.id.account_password_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 手机号
        if (v.getId() == R.id.account_phone_tv) {
            ActivityLauncher.startActivity(MAccountPhoneBindingOldActivity.class);
        }
        // 修改密码
        if (v.getId() == R.id.account_password_tv) {
            // The "alter_psw" argument sets this launch apart from the login screen, which opens
            // the same password activity with "forget_psw".
            ActivityLauncher.startActivity(MAccountPwdActivity.class, new String[]{"alter_psw"});
        }
    }
}
