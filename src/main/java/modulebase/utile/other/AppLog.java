/*
 * Thin wrappers over Android's error-level log, gated by the public enabled switch so all output
 * can be turned off at once.
 */
package modulebase.utile.other;

import android.util.Log;

/**
 * desc : 日志辅助类
 */
public class AppLog {
    // 是否允许打印
    public static boolean enabled = true;

    /**
     * 带标签的日志打印
     */
    public static void logWithTag(String tag, Object content) {
        if (!enabled) {
            return;
        }
        // Concatenating with "" keeps a null content from failing and logs it as the text "null".
        Log.e("==>" + tag, "" + content);
    }

    /**
     * 简单的日志打印
     */
    public static void log(Object content) {
        if (!enabled) {
            return;
        }
        Log.e("==>", "" + content);
    }

}
