/*
 * Prompts the user to turn on system notifications and starts the app update check.
 * showNoticeIfDue shows the prompt only when notifications are off and isNoticeDue agrees. Before
 * showing the dialog, it stores the current time under the notify-authority prefs key, so the next
 * interval is counted from this prompt. The dialog is a single reused NoticeDialog.
 */
package com.app.ui.activity.base;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.app.R;
import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.time.DateDiffUtil;

import java.util.Date;

import modulebase.net.appversion.AppUpdater;
import modulebase.ui.win.dialog.NoticeDialog;
import modulebase.utile.other.PrefsStore;

public class HomeNoticeActivity extends MDocHomeActivity {



    /**
     * Hands this activity to the shared AppUpdater with mode 1 and starts the request; AppUpdater
     * decides what mode 1 means.
     */
    public void requestData() {
        AppUpdater.getInstance().setActivity(this).setMode(1).request();
    }

    /**
     * 通知未开启时显示提示
     */
    public void showNoticeIfDue() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled() && isNoticeDue()) {
            // The time is stored as epoch milliseconds in decimal text; isNoticeDue parses it back
            // with parseLong.
            String datetime = String.valueOf(System.currentTimeMillis());
            PrefsStore.saveToPrefs(PrefsStore.keyNotifyAuthority, (Object) datetime);
            showDialog();
        }
    }

    /**
     * Created lazily on the first prompt and reused for every later one.
     */
    NoticeDialog dialog;

    private void showDialog() {
        if (dialog == null) {
            dialog = new NoticeDialog(this);
        }
        // A prompt that is already on screen is left as it is, not shown again.
        if (dialog.isShowing())
            return;
        dialog.show();
        ((TextView) dialog.findViewById(R.id.dialog_msg_tv)).setText("您还没有开启通知，将收不到咨询回复等消息，请在系统设置中开启");
    }


    /**
     * 间隔超过两天才再次提示
     */
    private boolean isNoticeDue() {
        String timeStr = PrefsStore.getFromPrefs(PrefsStore.keyNotifyAuthority);
        // A missing or empty stored time, such as on first run, makes the prompt due at once.
        if (TextUtils.isEmpty(timeStr))
            return true;
        // Text that cannot be parsed falls back to 0, which is the epoch, so the day span is huge
        // and the prompt shows.
        long startTimeL = MoneyUtil.parseLong(timeStr, 0L);
        Date startDate = new Date(startTimeL);
        Date endDate = new Date(System.currentTimeMillis());

        long span = DateDiffUtil.getDayDiff(startDate, endDate);
        // A span of 0, 1 or 2 days suppresses the prompt; 3 or more shows it again.
        if (span <= 2)
            return false;
        else
            return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


}
