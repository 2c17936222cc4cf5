package modulebase.app;

import android.app.Application;

/**
 * 应用级帮助类，持有Application
 */
public class AppHelper {
    private static AppHelper instance;
    private Application application;

    public static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }
}
