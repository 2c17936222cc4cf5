package modulebase.ui.win.popup.datepicker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;

import mbase.R;
import modulebase.ui.win.popup.BasePopup;

/**
 * 底部日期（时间）选择：年、月、日、时分各列可隐藏，确定后回调所选时间的毫秒数
 */
public class DatePickerPopup extends BasePopup implements NumberPicker.OnValueChangeListener {
    private NumberPicker yearNp, monthNp, dayNp, hourNp, minuteNp;
    private OnDateSelectedListener listener;

    public DatePickerPopup(Activity activity, OnDateSelectedListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.mbase_popup_date);
        yearNp = (NumberPicker) findContentView(R.id.date_year_np);
        monthNp = (NumberPicker) findContentView(R.id.date_month_np);
        dayNp = (NumberPicker) findContentView(R.id.date_day_np);
        hourNp = (NumberPicker) findContentView(R.id.date_hour_np);
        minuteNp = (NumberPicker) findContentView(R.id.date_minute_np);
        Calendar now = Calendar.getInstance();
        setRange(yearNp, 1900, now.get(Calendar.YEAR), now.get(Calendar.YEAR));
        setRange(monthNp, 1, 12, now.get(Calendar.MONTH) + 1);
        setRange(dayNp, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH));
        setRange(hourNp, 0, 23, now.get(Calendar.HOUR_OF_DAY));
        setRange(minuteNp, 0, 59, now.get(Calendar.MINUTE));
        yearNp.setOnValueChangedListener(this);
        monthNp.setOnValueChangedListener(this);
        findContentView(R.id.popup_cancel_tv).setOnClickListener(this);
        findContentView(R.id.popup_confirm_tv).setOnClickListener(this);
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    public void setYearVisible(boolean visible) {
        yearNp.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMonthVisible(boolean visible) {
        monthNp.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDayVisible(boolean visible) {
        dayNp.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTimeVisible(boolean visible) {
        hourNp.setVisibility(visible ? View.VISIBLE : View.GONE);
        minuteNp.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void show() {
        showCenter(Gravity.BOTTOM);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The day column follows the length of the chosen month.
        Calendar calendar = Calendar.getInstance();
        calendar.set(yearNp.getValue(), monthNp.getValue() - 1, 1);
        dayNp.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() != R.id.popup_confirm_tv) {
            return;
        }
        // A hidden column counts as its first value, so a year-only pick gives January 1st.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearNp.getValue(),
                monthNp.getVisibility() == View.VISIBLE ? monthNp.getValue() - 1 : 0,
                dayNp.getVisibility() == View.VISIBLE ? dayNp.getValue() : 1,
                hourNp.getVisibility() == View.VISIBLE ? hourNp.getValue() : 0,
                minuteNp.getVisibility() == View.VISIBLE ? minuteNp.getValue() : 0);
        listener.onDateSelected(calendar.getTimeInMillis());
    }

    public interface OnDateSelectedListener {
        void onDateSelected(long timeMillis);
    }
}
