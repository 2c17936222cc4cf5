package modulebase.ui.win.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mbase.R;
import modulebase.net.res.app.AppRes;
import modulebase.ui.activity.MBaseAppUpdateActivity;
import modulebase.utile.other.ActivityLauncher;

/**
 * 新版本提示：可以稍后更新
 */
public class PromptDialog extends BaseDialog {
    protected AppRes appRes;

    public PromptDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_dialog_confirm);
        findViewById(R.id.dialog_left_tv).setOnClickListener(this);
        findViewById(R.id.dialog_right_tv).setOnClickListener(this);
    }

    public void setAppRes(AppRes appRes) {
        this.appRes = appRes;
    }

    @Override
    public void show() {
        super.show();
        ((TextView) findViewById(R.id.dialog_title_tv)).setText("发现新版本 " + appRes.appVersion);
        ((TextView) findViewById(R.id.dialog_msg_tv)).setText(appRes.releaseNotes);
        ((TextView) findViewById(R.id.dialog_left_tv)).setText("以后再说");
        ((TextView) findViewById(R.id.dialog_right_tv)).setText("立即更新");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_right_tv) {
            startUpdate();
        }
        dismiss();
    }

    protected void startUpdate() {
        ActivityLauncher.startActivity(MBaseAppUpdateActivity.class,
                appRes.appUrl, appRes.appVersion, appRes.releaseNotes);
    }
}
