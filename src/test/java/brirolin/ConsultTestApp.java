package brirolin;

import brirolin.ui.activity.add.MDocConsultQuickActivity;
import brirolin.ui.activity.details.BriroLinDetailsActivity;
import brirolin.ui.activity.details.BriroLinDetailsTeamActivity;
import brirolin.ui.activity.details.BriroLinDetailsVideoActivity;
import brirolin.ui.activity.evaluate.BriroLinEvaluateActivity;
import brirolin.ui.activity.pay.PayConsultActivity;
import brirolin.ui.activity.success.MDeptSuccessActivity;
import modulebase.ui.activity.ModuleApplication;

/**
 * The application for the consultation tests: resolves the screen names the consult screens open
 * (the app's MainApplication does this once it compiles).
 */
public class ConsultTestApp extends ModuleApplication {
    private static final Class<?>[] SCREENS = {MDocConsultQuickActivity.class, BriroLinDetailsActivity.class,
            BriroLinDetailsTeamActivity.class, BriroLinDetailsVideoActivity.class, BriroLinEvaluateActivity.class,
            PayConsultActivity.class, MDeptSuccessActivity.class};

    @Override
    public Class<?> getActivityClass(String name) {
        for (Class<?> screen : SCREENS) {
            if (screen.getSimpleName().equals(name)) return screen;
        }
        return null;
    }
}
