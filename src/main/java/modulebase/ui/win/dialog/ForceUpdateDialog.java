package modulebase.ui.win.dialog;

import android.content.Context;
import android.view.View;

/**
 * 强制更新：只能更新，不可关闭
 */
public class ForceUpdateDialog extends PromptDialog {

    public ForceUpdateDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        findViewById(mbase.R.id.dialog_left_tv).setVisibility(View.GONE);
        findViewById(mbase.R.id.dialog_btn_line).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The dialog stays up; only the update screen can take the user further.
        startUpdate();
    }
}
