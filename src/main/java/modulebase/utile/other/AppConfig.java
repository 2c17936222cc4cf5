/*
 * Holds two fixed code values and builds the path of a "launch_pat" entry inside the app's cache
 * directory; the path is only built here, not created.
 */
package modulebase.utile.other;

import java.io.File;

import modulebase.ui.activity.ModuleApplication;

/**
 * desc : App 渠道/版本配置信息
 */
public class AppConfig {
    public static String appCode = "057901";
    public static String orgCode = "057901";

    public static String getLaunchCachePath() {
        return ModuleApplication.appContext.getCacheDir().getPath()+ File.separator + "launch_pat";
    }
}
