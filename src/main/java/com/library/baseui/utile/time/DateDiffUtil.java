package com.library.baseui.utile.time;

import java.util.Calendar;
import java.util.Date;

public class DateDiffUtil {

    /**
     * Calendar days from one date to another, whatever the hours: today to tomorrow is 1, to
     * yesterday -1.
     */
    public static int getDayDiff(Date from, Date to) {
        long dayFrom = dayStart(from);
        long dayTo = dayStart(to);
        return (int) Math.round((dayTo - dayFrom) / (24d * 60 * 60 * 1000));
    }

    private static long dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
