/*
 * Builds the data for a one-month calendar grid and offers small date-string helpers.
 * buildMonthDays parses a "yyyy-MM" string, walks the month one day at a time, and fills each
 * DateEntity through padTwo, getWeekName, isToday and getLunarDate. It then inserts blank entries
 * at the front so the 1st lands in its weekday column with Sunday first, and stores in the shared
 * static todayIndex the position whose date equals the argument. isToday parses with the shared
 * static formatter and compares through a per-thread formatter.
 */
package veltera.ui.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import veltera.ui.bean.DateEntity;

/**
 * 日期工具类，用于构造日历数据
 */
public class DateUtil {

    /**
     * Shared yyyy-MM-dd formatter, built in the static block and used by isToday to parse item
     * dates.
     */
    public static SimpleDateFormat dateFormat;
    /**
     * Starts at -1 and is overwritten only when buildMonthDays finds a matching entry, so
     * otherwise it keeps the value from an earlier call.
     */
    public static int todayIndex = -1;  // 记录传入日期所在的索引位置

    static {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    public static int getTodayIndex() {
        return todayIndex;
    }

    /**
     * 将月份的日期转换为java对象
     *
     * @param date 2018-08
     */
    public static ArrayList<DateEntity> buildMonthDays(String date) {
        ArrayList<DateEntity> dateList = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        try {
            // A local "yyyy-MM" formatter that hides the static one; a parsed month puts the
            // calendar on its 1st at midnight, while a parse failure leaves the current moment in
            // place.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
            calendar.setTime(dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // For "2018-08" this is 31, so the loop creates 31 entries.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= maxDay; i++) {
            DateEntity dateEntity = new DateEntity();
            // Calendar.MONTH is zero-based, hence the +1; padTwo leaves four-digit years
            // unchanged.
            dateEntity.date = padTwo(calendar.get(Calendar.YEAR)) + "-" + padTwo(calendar.get(Calendar.MONTH) + 1) + "-" + padTwo(calendar.get(Calendar.DAY_OF_MONTH));
            dateEntity.million = calendar.getTimeInMillis();
            dateEntity.weekNum = calendar.get(Calendar.DAY_OF_WEEK);
            dateEntity.day = padTwo(calendar.get(Calendar.DAY_OF_MONTH));
            dateEntity.weekName = getWeekName(dateEntity.weekNum);
            dateEntity.isToday = isToday(dateEntity.date);
            dateEntity.luna = getLunarDate(dateEntity.date);
            // Advanced only after every field is read, so each pass describes the current day and
            // the next pass sees the following one.
            calendar.add(Calendar.DAY_OF_MONTH, 1);

            dateList.add(dateEntity);
        }

        // 每周从周日开始，所以需要补全
        int firstIndex = dateList.get(0).weekNum - 1;
        // Example: 2018-08-01 is a Wednesday (weekNum 4), so three blank entities are inserted at
        // index 0 and the list grows to 34.
        for (int i = 0; i < firstIndex; i++) {
            dateList.add(0, new DateEntity());
        }

        // Scans the whole padded list; if several entries matched, the last index would win.
        for (int i = 0; i < dateList.size(); i++) {
            DateEntity item = dateList.get(i);
            if (date.equals(item.date)) {
                todayIndex = i;
            }
        }

        return dateList;
    }

    public static boolean isToday(String date) {
        boolean flag = false;
        Date itemData = null;

        try {
            itemData = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date nowData = new Date();

        // Both dates are rendered as yyyy-MM-dd, so only the calendar day counts and the time of
        // day is ignored; an unparsable date stays false.
        if (itemData != null && threadDateFormat.get().format(nowData).equals(threadDateFormat.get().format(itemData))) {
            flag = true;
        }

        return flag;
    }

    public static String getLunarDate(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            // On a parse failure the calendar keeps the current moment, so the lunar text for the
            // present day is returned.
            calendar.setTime(LunarDate.dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LunarDate lunarDate = new LunarDate(calendar);
        return lunarDate.toString();
    }

    public static String padTwo(int var) {
        // Values up to 9 get a leading zero: 5 gives "05", 12 gives "12".
        return String.valueOf(var > 9 ? var : "0" + var);
    }

    public static String formatNow(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    /**
     * 将日期重新格式化
     *
     * @param date date String
     * @param format the parse format
     */
    public static String reformatDate(String date, String format) {
        String result = "";

        Date oldDate = null;
        // Parsing and formatting with the same pattern normalises the text, for example "2018-8-5"
        // with "yyyy-MM-dd" becomes "2018-08-05".
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            oldDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        result = sdf.format(oldDate);

        return result;
    }

    public static String addMonths(String date, int diff) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM").parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The calendar is lenient, so an out-of-range month rolls the year: "2018-11" with diff 3
        // gives "2019-02-01", always on the 1st.
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) + diff);
        Date temp = c.getTime();
        String result = new SimpleDateFormat("yyyy-MM-dd").format(temp);

        return result;
    }

    /**
     * Maps DAY_OF_WEEK 1 to 7 onto Chinese weekday names starting with Sunday; any other value
     * yields an empty string.
     */
    private static String getWeekName(int weekNum) {
        String weekName = "";
        switch (weekNum) {
            case 1:
                weekName = "星期日";
                break;
            case 2:
                weekName = "星期一";
                break;
            case 3:
                weekName = "星期二";
                break;
            case 4:
                weekName = "星期三";
                break;
            case 5:
                weekName = "星期四";
                break;
            case 6:
                weekName = "星期五";
                break;
            case 7:
                weekName = "星期六";
                break;
        }
        return weekName;
    }

    /**
     * ThreadLocal 使得多线程中每个线程都持有一个对象
     */
    private static final ThreadLocal<SimpleDateFormat> threadDateFormat = new ThreadLocal<SimpleDateFormat>() {

        // Each thread gets its own yyyy-MM-dd formatter on its first get(), because a
        // SimpleDateFormat keeps mutable state while it formats.
        @Override
        protected SimpleDateFormat initialValue() {
            return createDateFormat();
        }

        protected SimpleDateFormat createDateFormat() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };
}
