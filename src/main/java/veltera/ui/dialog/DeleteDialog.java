/*
 * Delete-confirmation dialog with a cancel and a confirm text view. Both are wired to onClick,
 * which closes the dialog on either tap; only the confirm view then notifies the OnDeleteListener
 * given to setBackListener.
 */
package veltera.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import veltera.R;
import modulebase.ui.win.dialog.BaseDialog;

/**
 * 删除弹框
 */
public class DeleteDialog extends BaseDialog {

    protected OnDeleteListener listener;

    public void setBackListener(OnDeleteListener backListener) {
        this.listener = backListener;
    }

    private TextView cancelView, confirmView;

    public DeleteDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.veltera_dialog_delete);

        cancelView = (TextView) findViewById(R.id.cancel_tv);
        confirmView = (TextView) findViewById(R.id.determine_tv);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The dialog is closed before the branch, so either button dismisses it before any
        // callback runs.
        dismiss();

        if (R.id.determine_tv == v.getId()) {
            // setBackListener must have been called before confirm can be tapped, because listener
            // is used here directly.
            listener.onDelete();
        } else if (R.id.cancel_tv == v.getId()) {

        }
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
