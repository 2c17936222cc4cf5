/*
 * Shows a modal prompt asking the user to come to the hospital, either for an examination or to
 * collect medicine. onCreate binds the icon, title and hint views and wires the close button, and
 * showOption fills them in by type. showOption calls show() before writing to the views, and on
 * the first show Android's show() runs onCreate, so the views exist by the time they are set.
 */
package mroom.ui.hospital2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import modulebase.ui.win.dialog.BaseDialog;

import mroom.R;

/**
 * 到院检查、取药提示
 */
public class GoHospitalDialog extends BaseDialog {


    ImageView iconView;
    TextView hintView;
    TextView titleView;

    public GoHospitalDialog(Context context) {
        super(context, R.style.WaitingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_go_hos);

        iconView = (ImageView) findViewById(R.id.hos_iv);
        titleView = (TextView) findViewById(R.id.hos_title_tv);
        hintView = (TextView) findViewById(R.id.hos_hint_tv);
        findViewById(R.id.hos_tv).setOnClickListener(this);
    }

    /**
     * Type 1 sets the examination icon and text, and type 2 sets the medicine-pickup icon and
     * text, which also mention home delivery. Any other value shows the dialog with whatever
     * content the previous call or the layout left in place.
     */
    public void showOption(int type) {
        super.show();

        switch (type) {
            case 1:
                iconView.setImageResource(R.drawable.hos_examine);
                titleView.setText("到院检查");
                hintView.setText("您可以携带相关就医证件，前往示例诊疗中心进行检查检验。");
                break;
            case 2:
                iconView.setImageResource(R.drawable.hos_drug);
                titleView.setText("到院取药");
                hintView.setText("您可以携带相关就医证件，前往示例诊疗中心药房取药。或者您也可以选择“送药到家”");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the hos_tv button closes the dialog; other click sources are ignored.
        if (v.getId() == R.id.hos_tv) {
            dismiss();
        }
    }
}
