/*
 * Lets the user turn three server-side push categories on or off: booking ("BOOK"), follow-up
 * ("FOLLOW_UP") and doctor-patient chat ("FOLLOW_DOCPAT"). NotifySettingListTask loads the current
 * states, and they are applied without firing the switch listeners. Each toggle by the user then
 * sends one NotifyOpenTask update. If an update fails, the matching switch is flipped back
 * silently. A hint text is shown only while notifications are disabled for the app at the system
 * level, and it is checked again on every restart.
 */
package maccount.ui.activity.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

import maccount.R;
import maccount.net.notify.NotifyOpenTask;
import maccount.net.notify.NotifySettingListTask;
import maccount.net.req.notify.SttingBean;
import maccount.net.res.notify.NotifySettingRes;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ToastUtil;

/**
 * 通知設置
 */
public class NotifSettingsActivity extends BaseActivity {
    private SwitchButton businessSwitch;
    private SwitchButton followUpSwitch;
    private SwitchButton chatSwitch;

    private TextView titleText;
    private NotifySettingListTask settingsRequest;
    /**
     * Created on the first toggle and reused afterwards. Each call replaces its settings before a
     * new request is sent.
     */
    private NotifyOpenTask updateRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_notif_settings, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "消息通知");
        initViews();

        doRequest();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The system notification permission can change while the screen is in the background, so
        // the hint's visibility is recomputed when the activity comes back.
        refreshTitleVisibility();
    }

    @Override
    protected void doRequest() {
        // The list task is created lazily and reused, so a retry through doRequest sends the same
        // task again.
        if (settingsRequest == null) {
            settingsRequest = new NotifySettingListTask(this);
        }
        settingsRequest.request();
    }

    private void initViews() {
        titleText = findViewById(R.id.title_tv);
        businessSwitch = findViewById(R.id.open_business_sb);
        followUpSwitch = findViewById(R.id.open_follow_up_sb);
        chatSwitch = findViewById(R.id.open_chat_sb);

        // Each switch gets its own listener instance. The listener tells them apart by view id.
        businessSwitch.setOnCheckedChangeListener(new NotifSwitchListener());
        followUpSwitch.setOnCheckedChangeListener(new NotifSwitchListener());
        chatSwitch.setOnCheckedChangeListener(new NotifSwitchListener());

        refreshTitleVisibility();
    }

    @Override
    public void onBack(int what, Object object, String error, String code) {
        dialogDismiss();
        switch (what) {
            case 818:
                // Code 818 is a successful settings load, and code 819 is a failed one that shows
                // the error and the failure state.
                applySettings((List) object);
                loadingSucceed();
                break;
            case 819:
                ToastUtil.showToast(error);
                loadingFailed();
                break;
            case 1820:
                // Code 1820 is a successful update. Here and in 1821, the classify code is blanked
                // before it reaches super.onBack.
                code = "";
                break;
            case 1821:
                ToastUtil.showToast(error);
                // the failed switch is flipped back without triggering another update
                switch (code) {
                    case "BOOK":
                        businessSwitch.setCheckedNoEvent(!businessSwitch.isChecked());
                        break;
                    case "FOLLOW_UP":
                        followUpSwitch.setCheckedNoEvent(!followUpSwitch.isChecked());
                        break;
                    case "FOLLOW_DOCPAT":
                        chatSwitch.setCheckedNoEvent(!chatSwitch.isChecked());
                        break;
                }
                code = "";
                break;
            default:
                break;
        }

        super.onBack(what, object, error, code);
    }

    private void applySettings(List<NotifySettingRes> result) {
        // Every switch starts as on, so a category missing from the reply, or an empty or null
        // reply, shows as enabled. setCheckedNoEvent keeps these changes from sending updates.
        businessSwitch.setCheckedNoEvent(true);
        followUpSwitch.setCheckedNoEvent(true);
        chatSwitch.setCheckedNoEvent(true);

        if (result == null || result.size() == 0) {
            return;
        }
        // Entries are applied in order, so if a category appears twice, the last entry wins. A
        // classify value outside the three known ones is ignored.
        for (NotifySettingRes item : result) {
            switch (item.pushClassify) {
                case "BOOK":
                    businessSwitch.setCheckedNoEvent(item.open);
                    break;
                case "FOLLOW_UP":
                    followUpSwitch.setCheckedNoEvent(item.open);
                    break;
                case "FOLLOW_DOCPAT":
                    chatSwitch.setCheckedNoEvent(item.open);
                    break;
            }
        }
    }

    private void saveSetting(SttingBean bean) {
        if (updateRequest == null) {
            updateRequest = new NotifyOpenTask(this);
        }
        updateRequest.setSettings(bean);
        // The classify string is passed along with the request and is checked again in onBack code
        // 1821 to undo the right switch.
        updateRequest.request(bean.pushClassify);
        dialogShow();
    }

    private void refreshTitleVisibility() {
        boolean isNotifEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (isNotifEnabled) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only user-driven changes reach this listener, because all changes made by code go through
     * setCheckedNoEvent. Example: turning the chat switch off sends open=false with pushClassify
     * "FOLLOW_DOCPAT".
     */
    private class NotifSwitchListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean open) {
            int id = buttonView.getId();
            SttingBean bean = new SttingBean();
            bean.open = open;

            if (id == R.id.open_business_sb) {
                bean.pushClassify = "BOOK";
            }
            if (id == R.id.open_follow_up_sb) {
                bean.pushClassify = "FOLLOW_UP";
            }
            if (id == R.id.open_chat_sb) {
                bean.pushClassify = "FOLLOW_DOCPAT";
            }
            saveSetting(bean);
        }
    }
}
