package modulebase.ui.win.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mbase.R;

/**
 * 办理结果弹窗：标题、帐号、说明和确认按钮
 */
public class ProgressDialog extends BaseDialog {
    private String titleText, accountNumber, content, confirmText;

    public ProgressDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_dialog_progress);
        findViewById(R.id.dialog_right_tv).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        ((TextView) findViewById(R.id.dialog_title_tv)).setText(titleText);
        ((TextView) findViewById(R.id.dialog_account_tv)).setText(accountNumber);
        ((TextView) findViewById(R.id.dialog_msg_tv)).setText(content);
        ((TextView) findViewById(R.id.dialog_right_tv)).setText(confirmText);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
