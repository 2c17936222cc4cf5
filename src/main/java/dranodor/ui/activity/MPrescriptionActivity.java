/*
 * Offers a drug-list entry, two prescription entries and a bar option, sending the user to the
 * login screen first wherever a login is needed. Only the drug-list entry opens without a login.
 */
package dranodor.ui.activity;

import android.os.Bundle;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.ConsultEventMessage;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import dranodor.R;

import org.greenrobot.eventbus.EventBus;

public class MPrescriptionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_prescription);
        setBarBack();
        setBarColor();
        setBarTvText(1, "去开药");
        setBarTvText(2, -16215041, "我的处方");
        bindClicks();
    }

    private void bindClicks() {
        findViewById(R.id.prescription_tv).setOnClickListener(this);
        findViewById(R.id.prescription_ll1).setOnClickListener(this);
        findViewById(R.id.prescription_ll2).setOnClickListener(this);
    }

    @Override
    protected void option() {
        // Reads application.isLogin() on every call, so a login made after this screen opened is
        // seen.
        if (!application.isLogin()) {
            ToastUtil.showToast("请登录");
            ActivityLauncher.startActivity(application.getActivityClass("MAccountLoginActivity"));
            return;
        }
        ActivityLauncher.startActivity(application.getActivityClass("MePreActivity"));
    }

    @Override
    protected void onClick(int id) {
        if(id==R.id.prescription_tv){
            ActivityLauncher.startActivity(application.getActivityClass("DrugsActivity"));
        }else {
            // Any other id, including ones handed to the base handler below, is checked for a
            // login first; without one the user gets a toast and the login screen.
            if (!application.isLogin()) {
                ToastUtil.showToast("请登录");
                ActivityLauncher.startActivity(application.getActivityClass("MAccountLoginActivity"));
                return;
            }
            if (id == R.id.prescription_ll1) {
                ActivityLauncher.startActivity(application.getActivityClass("ContinuationDeptActivity"));
            } else if (id == R.id.prescription_ll2) {
                ActivityLauncher.startActivity(application.getActivityClass("ContinuationHosActivity"));
                // Only ll2 posts this event, after its screen is started. The message has code 13
                // and is addressed by the name "BriroLinDetailsActivity".
                ConsultEventMessage msg = new ConsultEventMessage();
                msg.code = 13;
                msg.setTargets(new String[]{"BriroLinDetailsActivity"});
                EventBus.getDefault().post(msg);
            } else {
                // Ids other than the three bound here go to the base class handler, and only once
                // the user is logged in.
                super.onClick(id);
            }
        }
    }
}
