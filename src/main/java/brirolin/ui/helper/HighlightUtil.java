package brirolin.ui.helper;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 文字中 start（含）到 end（不含）的部分以 color 显示
 */
public class HighlightUtil {

    public static void setHighlightText(String text, String color, int start, int end, TextView tv) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(span);
    }
}
