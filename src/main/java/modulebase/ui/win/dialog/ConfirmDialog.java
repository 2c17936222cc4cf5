package modulebase.ui.win.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import mbase.R;

/**
 * 确认弹窗：标题、内容、左右两个按钮（或单个按钮）
 * 点击按钮后关闭，并回调 onDialogBack(dialogId, 1左/2右)
 */
public class ConfirmDialog extends BaseDialog {
    private TextView titleTv, msgTv, leftTv, rightTv;
    private View btnLine;
    private String title, message;
    private String leftText = "取消", rightText = "确定";
    private boolean singleButton;
    private int msgGravity = -1, gravity = -1;
    private int titleColor, msgColor, leftColor, rightColor;

    public ConfirmDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_dialog_confirm);
        titleTv = (TextView) findViewById(R.id.dialog_title_tv);
        msgTv = (TextView) findViewById(R.id.dialog_msg_tv);
        leftTv = (TextView) findViewById(R.id.dialog_left_tv);
        rightTv = (TextView) findViewById(R.id.dialog_right_tv);
        btnLine = findViewById(R.id.dialog_btn_line);
        leftTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Settings may change between shows, so the views are refreshed every time.
        titleTv.setText(title);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        msgTv.setText(message);
        leftTv.setText(leftText);
        rightTv.setText(rightText);
        leftTv.setVisibility(singleButton ? View.GONE : View.VISIBLE);
        btnLine.setVisibility(singleButton ? View.GONE : View.VISIBLE);
        if (msgGravity != -1) msgTv.setGravity(msgGravity);
        if (gravity != -1) getWindow().setGravity(gravity);
        if (titleColor != 0) titleTv.setTextColor(titleColor);
        if (msgColor != 0) msgTv.setTextColor(msgColor);
        if (leftColor != 0) leftTv.setTextColor(leftColor);
        if (rightColor != 0) rightTv.setTextColor(rightColor);
    }

    /**
     * 空标题不显示
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setContent(String title, String message, String... buttons) {
        setTitle(title);
        setMessage(message);
        setButtons(buttons);
    }

    /**
     * 一个文字为单按钮，两个为左右按钮；空文字保留原文字
     */
    public void setButtons(String... texts) {
        if (texts == null || texts.length == 0) {
            return;
        }
        singleButton = texts.length == 1;
        if (singleButton) {
            if (!TextUtils.isEmpty(texts[0])) rightText = texts[0];
            return;
        }
        if (!TextUtils.isEmpty(texts[0])) leftText = texts[0];
        if (!TextUtils.isEmpty(texts[1])) rightText = texts[1];
    }

    public void setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
    }

    /**
     * 左右按钮文字颜色
     */
    public void setButtonColors(int... colors) {
        if (colors.length > 0) leftColor = colors[0];
        if (colors.length > 1) rightColor = colors[1];
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public void setMsgColor(int color) {
        msgColor = color;
    }

    /**
     * 内容文字对齐
     */
    public void setMsgGravity(int gravity) {
        msgGravity = gravity;
    }

    /**
     * 弹窗在屏幕中的位置
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (backListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.dialog_left_tv) {
            backListener.onDialogBack(0, 1);
        } else if (id == R.id.dialog_right_tv) {
            backListener.onDialogBack(0, 2);
        }
    }
}
