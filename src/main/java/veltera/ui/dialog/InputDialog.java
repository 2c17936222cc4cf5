/*
 * Text-entry dialog with an input field, a cancel view and a confirm view. Any tap on either view
 * closes the dialog. Confirm passes the field's current text to the OnInputListener from
 * setListener. The soft keyboard is hidden afterwards in every case.
 */
package veltera.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import veltera.R;
import modulebase.ui.keyboard.SoftKeyboardHelper;
import modulebase.ui.win.dialog.BaseDialog;

/**
 * 输入弹框
 */
public class InputDialog extends BaseDialog {

    protected OnInputListener listener;

    public void setListener(OnInputListener listener) {
        this.listener = listener;
    }

    private EditText inputEdit;
    private TextView cancelView, confirmView;

    public InputDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.veltera_dialog_cancel);

        inputEdit = (EditText) findViewById(R.id.cancel_et);
        cancelView = (TextView) findViewById(R.id.cancel_tv);
        confirmView = (TextView) findViewById(R.id.determine_tv);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        dismiss();

        if (R.id.determine_tv == v.getId()) {
            // The EditText keeps its text after dismissal; setListener must have been called
            // before confirm is tapped.
            listener.onInput(inputEdit.getText().toString());
        } else if (R.id.cancel_tv == v.getId()) {

        }
        // Placed after the branch so the keyboard is hidden for cancel as well as confirm.
        SoftKeyboardHelper.hideKeyboard(inputEdit);
    }

    public interface OnInputListener {
        void onInput(String text);
    }
}
