/*
 * Offers two choices when a signing has expired and reports the one picked as an integer to a
 * SignChoiceListener. The listener must be set through setBackListener before a button is clicked,
 * and the dialog closes after any click.
 */
package dranodor.ui.share2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import dranodor.R;
import modulebase.ui.view.button.CommonButton;
import modulebase.ui.win.dialog.BaseDialog;

public class SignExpiredDialog extends BaseDialog {

    private Activity activity;

    public SignExpiredDialog(Activity activity) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_dialog_sign_expired);
        // Views are looked up only after setContentView, since findViewById searches the inflated
        // layout.
        bindViews();
    }

    private CommonButton teamButton;
    private CommonButton otherTeamButton;

    private void bindViews() {
        teamButton = (CommonButton) findViewById(R.id.sign_team_cb);
        otherTeamButton = (CommonButton) findViewById(R.id.other_sign_team_cb);

        teamButton.setOnClickListener(this);
        otherTeamButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The team button reports choice 1 and the other-team button reports choice 2.
        if (R.id.sign_team_cb == v.getId()) {
            listener.onChoice(1);
        }

        if (R.id.other_sign_team_cb == v.getId()) {
            listener.onChoice(2);
        }

        // Dismissed for every click routed here, including ids that match neither button and
        // report no choice.
        dismiss();
    }

    private SignExpiredDialog.SignChoiceListener listener;

    /**
     * 设置"签约已到期"弹窗的点击监听器
     */
    public void setBackListener(SignExpiredDialog.SignChoiceListener listener) {
        // Replaces any earlier listener; only the latest one receives onChoice.
        this.listener = listener;
    }

    /**
     * "签约已到期"弹窗的点击选择
     */
    public interface SignChoiceListener {
        /**
         * 弹窗的点击选择
         */
        void onChoice(int choice);
    }
}
