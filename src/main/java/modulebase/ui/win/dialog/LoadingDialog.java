package modulebase.ui.win.dialog;

import android.content.Context;
import android.os.Bundle;

import mbase.R;

/**
 * 请求等待弹窗
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context, R.style.WaitingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
