package com.library.baseui.utile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.library.baseui.utile.time.DateDiffUtil;
import com.library.baseui.utile.time.DateUtil;
import com.library.baseui.utile.time.WeekDateUtil;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class DateTest {

    private static Date date(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTime();
    }

    @Test
    public void dayDifferencesCountCalendarDays() {
        Date lateEvening = date(2024, 2, 28, 23, 50);
        assertEquals(1, DateDiffUtil.getDayDiff(lateEvening, date(2024, 2, 29, 0, 5)));
        assertEquals(2, DateDiffUtil.getDayDiff(lateEvening, date(2024, 3, 1, 0, 0)));
        assertEquals(0, DateDiffUtil.getDayDiff(lateEvening, date(2024, 2, 28, 0, 0)));
        assertEquals(-1, DateDiffUtil.getDayDiff(lateEvening, date(2024, 2, 27, 23, 59)));
        assertEquals(365, DateDiffUtil.getDayDiff(date(2023, 1, 1, 12, 0), date(2024, 1, 1, 1, 0)));
    }

    @Test
    public void formatsAndReadsBack() {
        Date d = date(2024, 3, 5, 9, 7);
        assertEquals("2024-03-05", DateUtil.format(d, DateUtil.DATE_FORMAT));
        assertEquals("2024-03-05 09:07", DateUtil.formatDate(d, DateUtil.DATE_TIME_FORMAT));
        assertEquals("2024-03-05 09:07", DateUtil.formatDate(d));
        assertEquals("09:07", DateUtil.format(d, DateUtil.TIME_FORMAT));
        assertEquals("03-05", DateUtil.format(d, DateUtil.FORMAT_TAB));
        // no date formats today
        assertEquals(DateUtil.format(new Date(), DateUtil.DATE_FORMAT), DateUtil.formatDate(null, DateUtil.DATE_FORMAT));

        assertEquals(date(2024, 3, 5, 0, 0), DateUtil.parse("2024-03-05", null));
        Date fallback = new Date();
        assertSame(fallback, DateUtil.parse("5 March", fallback));
        assertSame(fallback, DateUtil.parse(null, fallback));
    }

    @Test
    public void weekNamesOfTheComingDays() {
        assertEquals("二", WeekDateUtil.getWeekName(date(2024, 3, 5, 9, 0)));
        assertEquals("日", WeekDateUtil.getWeekName(date(2024, 3, 10, 9, 0)));
        assertEquals(3, DateDiffUtil.getDayDiff(new Date(), WeekDateUtil.getDateAfter(3)));
    }
}
