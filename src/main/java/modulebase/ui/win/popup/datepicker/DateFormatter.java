package modulebase.ui.win.popup.datepicker;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 选择结果的文字：yyyy-MM-dd，带时间时 yyyy-MM-dd HH:mm
 */
public class DateFormatter {

    public static String format(long millis, boolean withTime) {
        String pattern = withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
