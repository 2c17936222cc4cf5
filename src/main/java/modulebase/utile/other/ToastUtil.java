package modulebase.utile.other;

import android.widget.Toast;

import modulebase.ui.activity.ModuleApplication;

/**
 * desc : 提示工具类，使用应用的Context
 */
public class ToastUtil {
    private static Toast toast;

    public static void showToast(String msg) {
        // A new message replaces the one still showing.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(ModuleApplication.appContext, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(int resId) {
        showToast(ModuleApplication.appContext.getString(resId));
    }
}
