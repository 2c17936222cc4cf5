package modulebase.ui.win.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import mbase.R;

/**
 * 功能未开放提示
 */
public class NoticeDialog extends BaseDialog {

    public NoticeDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_dialog_notice);
        findViewById(R.id.dialog_right_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
