package com.library.baseui.utile.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates shown as text and read back.
 */
public class DateUtil {

    /**
     * Date only, also the key of a day
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Date and time
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String TIME_FORMAT = "HH:mm";
    /**
     * Month and day, for tab titles
     */
    public static final String FORMAT_TAB = "MM-dd";

    /**
     * @param date the date; null (none) gives an empty text
     */
    public static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * @param date the date; null formats now
     */
    public static String formatDate(Date date, String pattern) {
        return format(date == null ? new Date() : date, pattern);
    }

    public static String formatDate(Date date) {
        return formatDate(date, DATE_TIME_FORMAT);
    }

    /**
     * Reads a date-only text; the fallback when it cannot be read.
     */
    public static Date parse(String text, Date fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(text.trim());
        } catch (ParseException e) {
            return fallback;
        }
    }
}
