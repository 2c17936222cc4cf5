package com.library.baseui.utile.other;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Coloured text (built as HTML, so texts may hold &lt;br/&gt; and &amp;nbsp;), money text and the
 * mobile number check.
 */
public class SpannableUtil {

    /**
     * Segment i in colors[i]; an empty colour keeps the default colour.
     */
    public static Spanned buildColorText(String[] colors, String[] texts) {
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < texts.length; i++) {
            String color = colors != null && i < colors.length ? colors[i] : null;
            html.append(font(color, texts[i]));
        }
        return Html.fromHtml(html.toString());
    }

    /**
     * The main texts followed by the minor ones, smaller and grey.
     */
    public static Spanned styleJoin(String[] main, String[] minor) {
        StringBuilder html = new StringBuilder();
        for (String s : main) {
            html.append(s == null ? "" : s);
        }
        html.append("<small>");
        for (String s : minor) {
            html.append(font("#999999", s));
        }
        html.append("</small>");
        return Html.fromHtml(html.toString());
    }

    /**
     * The text with its characters start..end (both included) in the colour.
     */
    public static Spanned getColorSpan(String color, String text, int start, int end) {
        if (text == null) {
            text = "";
        }
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(end + 1, text.length()));
        String html = text.substring(0, from) + font(color, text.substring(from, to)) + text.substring(to);
        return Html.fromHtml(html);
    }

    /**
     * Yuan as shown: "￥" and the amount without trailing zeros, e.g. 12.50 gives "￥12.5".
     */
    public static String format(double money) {
        BigDecimal value = new BigDecimal(String.valueOf(money)).setScale(2, BigDecimal.ROUND_HALF_UP);
        String text = value.stripTrailingZeros().toPlainString();
        return "￥" + text;
    }

    /**
     * A number or numeric text in yuan; anything else counts as 0.
     */
    public static String format(Object money) {
        if (money instanceof Number) {
            return format(((Number) money).doubleValue());
        }
        return format(MoneyUtil.parseDouble(money == null ? null : money.toString(), 0));
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.trim().matches("1\\d{10}");
    }

    private static String font(String color, String text) {
        String t = text == null ? "" : text;
        if (TextUtils.isEmpty(color)) {
            return t;
        }
        return "<font color='" + color + "'>" + t + "</font>";
    }
}
