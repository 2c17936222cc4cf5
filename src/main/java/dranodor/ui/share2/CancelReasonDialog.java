/*
 * Asks the user for a free-text cancel reason. The confirm button passes the typed text to the
 * InputCallback set through setBackListener, while the cancel button only closes the dialog.
 */
package dranodor.ui.share2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dranodor.R;
import modulebase.ui.keyboard.SoftKeyboardHelper;
import modulebase.ui.win.dialog.BaseDialog;

public class CancelReasonDialog extends BaseDialog {

    private TextView cancelText;
    private TextView confirmText;
    private EditText inputField;

    CancelReasonDialog.InputCallback callback;

    public void setBackListener(CancelReasonDialog.InputCallback callback) {
        this.callback = callback;
    }

    public CancelReasonDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_family_cancel);
        inputField = (EditText) findViewById(R.id.cancel_et);
        cancelText = (TextView) findViewById(R.id.cancel_tv);
        confirmText = (TextView) findViewById(R.id.determine_tv);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dismisses on either button before the callback runs, so the callback never sees the
        // dialog still showing.
        dismiss();

        if (R.id.determine_tv == v.getId()) {
            // The raw text is passed unchecked, so an empty string reaches onConfirm when nothing
            // was typed; a callback must be set before the user can confirm.
            callback.onConfirm(inputField.getText().toString());
        }

        // Runs for both buttons, so the keyboard opened for the input field does not stay up after
        // the dialog closes.
        SoftKeyboardHelper.hideKeyboard(inputField);
    }

    public interface InputCallback {
        void onConfirm(String reason);
    }
}
