/*
 * Static helpers that start screens through the application context rather than a caller's
 * Activity, which is why each path adds FLAG_ACTIVITY_NEW_TASK. Screen launches put an optional
 * Serializable under the extra "bean" and each string under "arg0", "arg1" and so on. The
 * receiving screen reads them back by those keys and by position. The convenience overloads only
 * forward a null bean to the full versions, while the two system-screen helpers build their own
 * action intents.
 */
package modulebase.utile.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.library.baseui.utile.keyboard.KeyboardManager;

import java.io.Serializable;

import modulebase.ui.activity.ModuleApplication;

/**
 * desc :页面跳转类
 */
public class ActivityLauncher {
    /**
     * 打开指定的类
     */
    public static void startActivity(Class<?> cls, String... strArr) {
        // The varargs array is handed on as is, so the strings keep their positions as "arg0",
        // "arg1" and so on.
        startActivity(cls, null, strArr);
    }

    /**
     * 打开指定的类
     */
    public static void startActivity(Class<?> cls, Serializable bean, String... strArr) {
        // A null class makes the whole call a no-op, including the keyboard hiding below.
        if (cls == null)
            return;

        //隐藏键盘
        KeyboardManager.getInstance().hideKeyboard();

        Intent intent = new Intent();
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
        }
        if (strArr != null) {
            // Index i becomes the key suffix: passing ("1", "2") gives "arg0"="1" and "arg1"="2".
            for (int i = 0; i < strArr.length; i++)
                intent.putExtra("arg" + i, strArr[i]);
        }
        intent.setClass(ModuleApplication.appContext, cls);
        // Needed because appContext is not an Activity, and Android requires a new-task flag when
        // an activity is started from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ModuleApplication.appContext.startActivity(intent);
    }

    /**
     * 打开指定的类（存在则会被清除）
     */
    public static void startActivityClearTop(Class<?> cls, String... strArr) {
        startActivityClearTop(cls, null, strArr);
    }

    /**
     * 打开指定的类（存在则会被清除）
     */
    public static void startActivityClearTop(Class<?> cls, Serializable bean, String... strArr) {
        if (cls == null)
            return;
        Intent intent = new Intent();
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
        }
        if (strArr != null) {
            for (int i = 0; i < strArr.length; i++)
                intent.putExtra("arg" + i, strArr[i]);
        }
        intent.setClass(ModuleApplication.appContext, cls);
        // setFlags replaces all flags, so it must come before addFlags; if the two were swapped,
        // NEW_TASK would be wiped. CLEAR_TOP finishes the activities above an existing instance of
        // the target and brings that instance forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ModuleApplication.appContext.startActivity(intent);
    }

    /**
     * 直接通过Intent进行跳转
     */
    public static void startIntent(Intent intent) {
        if (intent == null)
            return;
        // Any flags the caller already put on the intent are replaced here, leaving only
        // SINGLE_TOP plus NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ModuleApplication.appContext.startActivity(intent);
    }

    /**
     * 跳转系统授权界面
     */
    public static void openAppSettings(Context mContext) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Points the settings screen at this app's own package, taken from the passed context
        // rather than appContext.
        localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), ""));
        mContext.startActivity(localIntent);
    }

    /**
     * 打开拨号界面
     */
    public static void dial(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still has to
        // place the call; a null phone gives "tel:null".
        intent.setData(Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ModuleApplication.appContext.startActivity(intent);
    }
}
