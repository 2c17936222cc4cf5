package veltera.ui.date;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The lunar day the booking calendar shows under each date, leap months included.
 */
public class LunarDateTest {

    @Test
    public void lunarDaysOfKnownDates() {
        assertEquals("正月", DateUtil.getLunarDate("2024-02-10"));
        assertEquals("三十", DateUtil.getLunarDate("2024-02-09"));
        assertEquals("十五", DateUtil.getLunarDate("2024-09-17"));
        assertEquals("闰二月", DateUtil.getLunarDate("2023-03-22"));
        assertEquals("初二", DateUtil.getLunarDate("2023-03-23"));
    }
}
