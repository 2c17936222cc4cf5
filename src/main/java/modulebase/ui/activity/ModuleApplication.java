/*
 * Serves as the process-wide Application. It publishes itself through static fields, starts the
 * app helpers, and keeps the logged-in user cached in memory and persisted through PrefsStore. The
 * cached user is tied to the network token, so getUserPat and isLogin report no user whenever
 * AppUrls holds no token. Screens are looked up by name through getActivityClass, which returns
 * null here, so getActivityIntent, classesOf and openPage give null, or null entries, for any name
 * it does not resolve.
 */
package modulebase.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import java.util.ArrayList;

import modulebase.app.AppHelper;
import modulebase.net.config.AppUrls;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.AppInfo;
import modulebase.utile.other.PrefsStore;

public class ModuleApplication extends Application {
    public static ModuleApplication instance;
    public static Context appContext;
    public String tag;
    //当前打开的咨询
    public String currentConsultId;
    private UserPat userPat;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static handles are set first so they already hold this instance when the helper
        // init calls below run.
        instance = this;
        appContext = this;
        AppInfo.getInstance().init(this);
        AppHelper.getInstance().init(this);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before any class outside the main dex is loaded.
        MultiDex.install(this);
    }

    public void onAppEvent(Context context, int event) {
    }

    public ListBasePage openPage(ModuleBaseActivity activity, String key) {
        return openPage(activity, key, null, null);
    }

    public ListBasePage openPage(ModuleBaseActivity activity, String key, Object values, String... keys) {
        return null;
    }

    public Class<?> getActivityClass(String name) {
        return null;
    }

    /**
     * 按名称打开界面的Intent，名称未注册时为null
     */
    public Intent getActivityIntent(String name) {
        Class<?> cls = getActivityClass(name);
        return cls == null ? null : new Intent(this, cls);
    }

    public void sendAppMessage() {
    }

    public void initPush() {
    }

    public void releaseMemory() {}

    /**
     * Returns one entry per name, in the given order; a name that getActivityClass cannot resolve
     * adds null rather than being skipped.
     */
    public ArrayList<Class<?>> classesOf(String... sources) {
        ArrayList<Class<?>> classes = new ArrayList<>();
        for (int i = 0; i < sources.length; i++) {
            classes.add(getActivityClass(sources[i]));
        }
        return classes;
    }

    // 用户登录信息
    public void setUserPat(UserPat userPat) {
        this.userPat = userPat;
        // Writes through to storage on every call, null included.
        PrefsStore.writeObjectToFile(userPat, PrefsStore.keyPatUser);
    }

    public UserPat getUserPat() {
        // An empty token means there is no session: the cache is dropped and nothing is read from
        // storage, so a later token leads to a fresh read from the file.
        if (TextUtils.isEmpty(AppUrls.getToken())) {
            userPat = null;
            return null;
        }
        if (userPat == null) {
            userPat = (UserPat) PrefsStore.readObjectFromFile(PrefsStore.keyPatUser);
        }
        return userPat;
    }


    public boolean isLogin() {
        // Called for its side effect of syncing userPat with the token and the stored file before
        // the field is checked.
        getUserPat();
        return userPat != null;
    }

}
