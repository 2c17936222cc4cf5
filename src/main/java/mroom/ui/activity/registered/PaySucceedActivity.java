/*
 * Payment-success screen: both back and tapping the hint go to MRoomHomeActivity with clear-top
 * and then finish this screen.
 */
package mroom.ui.activity.registered;

import android.os.Bundle;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

import mroom.R;
import mroom.ui.activity.MRoomHomeActivity;

/**
 * 支付成功
 */
public class PaySucceedActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_succeed);
        setBarBack();
        setBarColor();

        findViewById(R.id.succeed_hint_tv).setOnClickListener(this);
    }

    /**
     * Replaces the default back so the user returns home instead of to the payment flow.
     */
    @Override
    public void onBackPressed() {
        ActivityLauncher.startActivityClearTop(MRoomHomeActivity.class);
        finish();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.succeed_hint_tv) {
            onBackPressed();
        }
    }
}
