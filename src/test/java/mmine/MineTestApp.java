package mmine;

import mmine.ui.activity.mailing.MyApplyListActivity;
import mmine.ui.activity.plus.MMInePlusDetailActivity;
import modulebase.ui.activity.ModuleApplication;

/**
 * The application for the personal health tests: resolves the screen names these screens open
 * (the app's MainApplication does this once it compiles).
 */
public class MineTestApp extends ModuleApplication {
    @Override
    public Class<?> getActivityClass(String name) {
        if ("MMinePlusDetailActivity".equals(name)) return MMInePlusDetailActivity.class;
        if ("MyApplyListActivity".equals(name)) return MyApplyListActivity.class;
        return null;
    }
}
