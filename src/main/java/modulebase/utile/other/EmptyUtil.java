/*
 * Null-safe emptiness checks for lists and a display fallback for blank strings.
 */
package modulebase.utile.other;

import android.text.TextUtils;

import java.util.List;

/**
 * desc : 非空校验工具类
 */
public class EmptyUtil {
    /**
     * return true:list为空
     */
    public static boolean isListEmpty(List list) {
        return list == null || list.size() == 0;
    }

    public static String valueOrNone(String value) {
        // Both null and "" map to the placeholder "无"; a string of spaces is not empty and is
        // returned unchanged.
        if (TextUtils.isEmpty(value))
            return "无";
        else
            return value;
    }
}
