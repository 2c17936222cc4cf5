/*
 * Popup offering two ways to supply a prescription for a patient. setPatient stores the patient
 * and the extra string that the photo option passes to OuterCourtActivity, so it must be called
 * first. The history option is delegated to PrescriptionMenuListener, and cbDismiss only closes
 * the popup.
 */
package evnelia.ui.view.popup;

import android.app.Activity;
import android.view.View;

import evnelia.R;
import evnelia.ui.activity.apply.OuterCourtActivity;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.win.popup.BasePopup;
import modulebase.utile.other.ActivityLauncher;

public class PrescriptionMenuPopup extends BasePopup {

    private IllPatRes illPatRes;
    /**
     * Passed through untouched as the second launch argument.
     */
    private String extra;
    PrescriptionMenuListener listener;

    public void setListener(PrescriptionMenuListener listener) {
        this.listener = listener;
    }

    public PrescriptionMenuPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.popup_continuation);
        findContentView(R.id.his_pres_rl).setOnClickListener(this);
        findContentView(R.id.photo_pres_rl).setOnClickListener(this);
        findContentView(R.id.cbDismiss).setOnClickListener(this);
    }

    public void setPatient(IllPatRes illPatRes, String extra) {
        this.illPatRes = illPatRes;
        this.extra = extra;
    }

    @Override
    public void onClick(View v) {
        int ids = v.getId();
        // Every click closes the popup before its action runs.
        dismiss();
        if (ids == R.id.cbDismiss) {

        } else if (ids == R.id.photo_pres_rl) {
            ActivityLauncher.startActivity(OuterCourtActivity.class, illPatRes, extra);
        } else if (ids == R.id.his_pres_rl) {
            // Requires setListener to have been called.
            listener.onHisPresSelected();
        }
    }

    public interface PrescriptionMenuListener {
        void onHisPresSelected();
    }
}
