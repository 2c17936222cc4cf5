package mhos.ui.dialog.guide;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import mhos.R;
import modulebase.ui.win.dialog.BaseDialog;
import modulebase.utile.other.ToastUtil;

/**
 * 智能导诊：填写年龄、选择性别；确定后回调 onDialogBack(0, 1, 年龄, 性别)，性别 "1" 男、"2" 女
 */
public class AgeSexDialog extends BaseDialog {
    private EditText ageEt;
    private RadioButton manRb, womanRb;
    private String sex = "1";

    public AgeSexDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_dialog_age_sex);
        ageEt = (EditText) findViewById(R.id.age_et);
        manRb = (RadioButton) findViewById(R.id.man_rb);
        womanRb = (RadioButton) findViewById(R.id.woman_rb);
        findViewById(R.id.confirm_tv).setOnClickListener(this);
    }

    public void show(String sex) {
        this.sex = sex;
        super.show();
        manRb.setChecked(!"2".equals(sex));
        womanRb.setChecked("2".equals(sex));
    }

    @Override
    public void onClick(View v) {
        String age = ageEt.getText().toString().trim();
        if (TextUtils.isEmpty(age)) {
            ToastUtil.showToast("请输入年龄");
            return;
        }
        sex = womanRb.isChecked() ? "2" : "1";
        if (backListener != null) {
            backListener.onDialogBack(0, 1, age, sex);
        }
    }
}
