package modulebase.ui.win.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 日期、时间选择；月份从1开始
 */
public class DateTimePicker implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    private Activity activity;
    private Calendar calendar = Calendar.getInstance();
    private long minTime, maxTime;
    private DateTimePickerListener listener;
    private Dialog dialog;

    public DateTimePicker(Activity activity) {
        setActivity(activity);
    }

    /**
     * 弹窗所属的界面
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 初始选中的时间
     */
    public void setTime(long millis) {
        calendar.setTimeInMillis(millis);
    }

    public void setMinTime(long millis) {
        minTime = millis;
    }

    public void setMaxTime(long millis) {
        maxTime = millis;
    }

    public void setListener(DateTimePickerListener listener) {
        this.listener = listener;
    }

    public void show() {
        showDatePicker();
    }

    public void showDatePicker() {
        DatePickerDialog picker = new DatePickerDialog(activity, this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (minTime > 0) picker.getDatePicker().setMinDate(minTime);
        if (maxTime > 0) picker.getDatePicker().setMaxDate(maxTime);
        dialog = picker;
        dialog.show();
    }

    public void showTimePicker() {
        dialog = new TimePickerDialog(activity, this, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        calendar.set(year, month, dayOfMonth);
        if (listener != null) {
            listener.onDateSelected(year, month + 1, dayOfMonth);
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        if (listener != null) {
            listener.onTimeSelected(hourOfDay, minute);
        }
    }

    public interface DateTimePickerListener {
        void onDateSelected(int year, int month, int day);

        void onTimeSelected(int hour, int minute);
    }
}
