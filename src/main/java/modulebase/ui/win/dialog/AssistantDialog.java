package modulebase.ui.win.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import mbase.R;
import modulebase.utile.other.ActivityLauncher;

/**
 * 客服助手：显示客服说明或客服电话
 */
public class AssistantDialog extends BaseDialog {
    private String content;
    private String phoneNumber;

    public AssistantDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_dialog_notice);
        findViewById(R.id.dialog_right_tv).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        ((TextView) findViewById(R.id.dialog_title_tv)).setText("客服助手");
        String text = content;
        if (!TextUtils.isEmpty(phoneNumber)) {
            text = "客服电话：" + phoneNumber;
        }
        ((TextView) findViewById(R.id.dialog_msg_tv)).setText(text);
    }

    public void setContent(String content) {
        this.content = content;
        this.phoneNumber = null;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * 拨打客服电话
     */
    public void dial() {
        ActivityLauncher.dial(phoneNumber);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
