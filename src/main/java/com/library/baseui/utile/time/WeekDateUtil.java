package com.library.baseui.utile.time;

import java.util.Calendar;
import java.util.Date;

/**
 * Days ahead of today and their weekday names.
 */
public class WeekDateUtil {

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    public static Date getDateAfter(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /**
     * @return "一" to "日"
     */
    public static String getWeekName(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
