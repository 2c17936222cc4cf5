/*
 * Sign-in success screen: back goes to MRoomHomeActivity with clear-top, and the button opens
 * MRoomWaitingActivity with the incoming extras and finishes.
 */
package mroom.ui.activity.registered;

import android.os.Bundle;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

import mroom.R;
import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.activity.waiting.MRoomWaitingActivity;

/**
 * 签到成功
 */

public class SignInSucceedActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_sign_in_succeed);
        setBarTvText(1, "签到成功");
        setBarBack();
        setBarColor();

        findViewById(R.id.succeed_tv).setOnClickListener(this);
    }


    /**
     * Does not call finish or super, so this screen is left only through clear-top.
     */
    @Override
    public void onBackPressed() {
        ActivityLauncher.startActivityClearTop(MRoomHomeActivity.class);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.succeed_tv) {
            // Forwards "arg0" to "arg2", then a fixed "1" in the fourth slot, then "arg3", in that
            // order.
            ActivityLauncher.startActivity(MRoomWaitingActivity.class,new String[]{getStringExtra("arg0"),
                    getStringExtra("arg1"),getStringExtra("arg2"),"1",getStringExtra("arg3")});
            finish();
        }
    }
}
