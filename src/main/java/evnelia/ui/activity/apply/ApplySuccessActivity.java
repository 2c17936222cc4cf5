/*
 * Confirmation screen shown after a continuation request is accepted. On creation it posts two
 * refresh events. A sticky one targets PresDetailsActivity, so that screen still receives it when
 * the button opens it later. A plain one targets ContinuationMainActivity and reaches it only if
 * that screen is already registered. Both back paths return to ContinuationMainActivity with
 * clear-top instead of simply closing this screen.
 */
package evnelia.ui.activity.apply;

import android.os.Bundle;

import evnelia.R;
import evnelia.net.res.continuation.ContinuationsRes;
import evnelia.ui.activity.ContinuationMainActivity;
import evnelia.ui.activity.prescription.photo.PresDetailsActivity;
import evnelia.ui.event.OrderRefreshEvent;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请续方成功
 */
public class ApplySuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_apply_success);
        setBarBack();
        initEvents();
        setBarTvText(1, "");
    }

    private void initEvents() {
        findViewById(R.id.cbApplyContinuation).setOnClickListener(this);
        OrderRefreshEvent event = new OrderRefreshEvent();
        event.action = 1;
        event.setTargets(new String[]{"PresDetailsActivity"});
        EventBus.getDefault().postSticky(event);

        OrderRefreshEvent event2 = new OrderRefreshEvent();
        event2.action = 1;
        event2.setTargets(new String[]{"ContinuationMainActivity"});
        EventBus.getDefault().post(event2);
    }

    @Override
    protected void onClick(int v) {
        super.onClick(v);
        if (v == R.id.cbApplyContinuation) {
            // Passes on the same ContinuationsRes this screen received, then closes itself.
            ActivityLauncher.startActivity(PresDetailsActivity.class, (ContinuationsRes) getObjectExtra("bean"));
            finish();
        }
    }

    @Override
    protected void onBackBar() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never just pops to the form that launched
        // this screen.
        ActivityLauncher.startActivityClearTop(ContinuationMainActivity.class);
    }
}
