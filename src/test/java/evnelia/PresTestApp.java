package evnelia;

import dranodor.ui.activity.doc.MDocQueryActivity;
import evnelia.ui.activity.ContinuationHosActivity;
import evnelia.ui.activity.prescription.me.MePreActivity;
import mgeneral.ui.activity.ContinuedRecordActivity;
import modulebase.ui.activity.ModuleApplication;

/**
 * The application for the prescription tests: resolves the screen names the prescription screens
 * open (the app's MainApplication does this once it compiles).
 */
public class PresTestApp extends ModuleApplication {
    private static final Class<?>[] SCREENS = {ContinuationHosActivity.class, MePreActivity.class,
            ContinuedRecordActivity.class, MDocQueryActivity.class};

    @Override
    public Class<?> getActivityClass(String name) {
        for (Class<?> screen : SCREENS) {
            if (screen.getSimpleName().equals(name)) return screen;
        }
        return null;
    }
}
