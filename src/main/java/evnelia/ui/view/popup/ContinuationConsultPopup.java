/*
 * Popup with two consult options, each opening a screen resolved by name through the shared
 * ModuleApplication instance: the first passes a fixed argument and the second passes none.
 */
package evnelia.ui.view.popup;

import android.app.Activity;
import android.view.View;

import evnelia.R;

import modulebase.ui.activity.ModuleApplication;
import modulebase.ui.win.popup.BasePopup;
import modulebase.utile.other.ActivityLauncher;

public class ContinuationConsultPopup extends BasePopup {

    public ContinuationConsultPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.popup_continuation2);
        findContentView(R.id.consult_continuation_rl).setOnClickListener(this);
        findContentView(R.id.fast_consult_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int ids = v.getId();
        // The popup closes before dispatch, so every click dismisses it, including a click on a
        // view with no matching id.
        dismiss();
        if (ids == R.id.cbDismiss) {
        } else if (ids == R.id.consult_continuation_rl) {
            ActivityLauncher.startActivity(ModuleApplication.instance.getActivityClass("MDocQueryActivity"), new String[]{"2"});
        } else if (ids == R.id.fast_consult_rl) {
            ActivityLauncher.startActivity(ModuleApplication.instance.getActivityClass("ContinuationHosActivity"));
        }
    }
}
