package modulebase.utile.other;

import android.text.Html;
import android.text.TextUtils;

/**
 * desc : 字符串工具
 */
public class StringUtils {

    public static String valueOrDefault(String value, String def) {
        return TextUtils.isEmpty(value) ? def : value;
    }

    /**
     * 服务端的富文本（含<br/>、&nbsp;等）转为可显示文本
     */
    public static CharSequence toDisplayText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return Html.fromHtml(text);
    }
}
