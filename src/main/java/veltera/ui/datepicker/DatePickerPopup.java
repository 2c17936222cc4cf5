/*
 * Shows one month of days in a grid at the bottom of the screen. Prev/next buttons and horizontal
 * flings move between months, and confirm hands the adapter's selected ComboNumberBean to the
 * ComboSelectListener. currentDate (yyyy-MM-dd) is the shared state. Each month change moves it by
 * one month, rebuilds the adapter items, sets the selection to DateUtil.getTodayIndex and updates
 * the month label. Construction and the buttons also send the adapter's date range to the
 * DateRangeListener. show dims the host window to alpha 0.5 and dismiss restores it, so context
 * must be an Activity.
 */
package veltera.ui.datepicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import veltera.R;
import veltera.net.res.physical.ComboNumberBean;
import veltera.ui.adapter.base.MonthAdapter;
import veltera.ui.bean.DateEntity;
import veltera.ui.date.DateUtil;

import modulebase.utile.other.ToastUtil;

/**
 * 体检报告 日期筛选
 */
@SuppressLint("InflateParams")
public class DatePickerPopup extends PopupWindow implements View.OnClickListener {
    private TextView prevMonthButton;
    private TextView nextMonthButton;
    private TextView confirmButton;
    private TextView currentMonthView;
    private GridView gridView;
    /**
     * Grid taps only mark a day while this is set; confirming without it just dismisses.
     */
    public ComboSelectListener listener;

    private View contentView;
    private MonthAdapter calendarAdapter;
    private int selectedIndex = -1;
    public String currentDate;
    /**
     * These values match the two cases in shiftMonth: 0 goes back a month, 1 goes forward.
     */
    final int prevDirection = 0;
    final int nextDirection = 1;
    private Context context;
    private GestureDetector gestureDetector;
    private DateRangeListener rangeListener;

    public interface DateRangeListener {
        void onRangeSelected(String startDate, String endDate);
    }

    public interface ComboSelectListener {
        void onComboSelected(ComboNumberBean comboNumber);
    }

    public DatePickerPopup(Context context, String selectedDate, DateRangeListener rangeListener) {
        this.context = context;
        this.rangeListener = rangeListener;

        contentView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.view_poup_date_layout, null);
        final int parentHeight = context.getResources().getDisplayMetrics().heightPixels;
        final int dialogWidth = context.getResources().getDisplayMetrics().widthPixels;
        setContentView(contentView);
        // The popup spans the full screen width, and its height follows the content.
        setWidth(dialogWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // show replaces this transparent background with an empty BitmapDrawable before each
        // display.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        gridView = (GridView) contentView.findViewById(R.id.list);
        prevMonthButton = (TextView) contentView.findViewById(R.id.front_month);
        prevMonthButton.setOnClickListener(this);
        nextMonthButton = (TextView) contentView.findViewById(R.id.next_month);
        nextMonthButton.setOnClickListener(this);
        confirmButton = (TextView) contentView.findViewById(R.id.ok);
        confirmButton.setOnClickListener(this);

        gestureDetector = new GestureDetector(context, gestureListener);
        currentMonthView = (TextView) contentView.findViewById(R.id.now_month);

        // When no date is passed, the popup falls back to today, so later month arithmetic always
        // starts from a formatted date.
        currentDate = selectedDate;
        if (TextUtils.isEmpty(currentDate)) {
            currentDate = DateUtil.formatNow("yyyy-MM-dd");
        }

        currentMonthView.setText("当前月份：" + DateUtil.reformatDate(currentDate, "yyyy-MM"));
        calendarAdapter = new MonthAdapter(context);
        calendarAdapter.setItems(DateUtil.buildMonthDays(currentDate));
        gridView.setAdapter(calendarAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Cells with an empty date cannot be selected.
                if (listener != null && !TextUtils.isEmpty(calendarAdapter.getItem(position).date)) {
                    calendarAdapter.setSelectedPosition(position);
                    // The label follows the tapped day's month, but currentDate does not change,
                    // so the buttons still step from the month shown before.
                    currentMonthView.setText("当前月份：" + DateUtil.reformatDate(calendarAdapter.getItem(position).date, "yyyy-MM"));
                }
            }
        });
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the detector reports an event as handled, the grid does not also get that
                // event.
                return gestureDetector.onTouchEvent(event);
            }
        });
        // The first range is sent during construction, before setListener can have been called.
        notifyRangeChanged();
    }

    public void notifyRangeChanged() {
        if (rangeListener != null) {
            // Index 0 of the adapter's range is the start and index 1 is the end.
            rangeListener.onRangeSelected(calendarAdapter.getDateRange().get(0), calendarAdapter.getDateRange().get(1));
        }
    }

    // 左右滑动切换月份
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A drag more than 100 px to the right shows the previous month, and more than 100 px
            // to the left shows the next. Vertical travel is ignored, and the fling counts as
            // handled either way.
            float hDistance = e2.getX() - e1.getX();
            float endY = e2.getY();
            float startY = e1.getY();
            if (hDistance > 100.0F) {
                shiftMonth(prevDirection);
            } else if (hDistance < -100.0F) {
                shiftMonth(nextDirection);
            }
            return true;
        }
    };

    /**
     * Unlike the buttons, this path neither applies the isPastMonth limit nor calls
     * notifyRangeChanged.
     */
    public void shiftMonth(int direction) {
        switch (direction) {
            case 0:
                currentDate = DateUtil.addMonths(currentDate, -1);
                calendarAdapter.setItems(DateUtil.buildMonthDays(currentDate));
                calendarAdapter.setSelectedPosition(DateUtil.getTodayIndex());
                currentMonthView.setText("当前月份：" + DateUtil.reformatDate(currentDate, "yyyy-MM"));
                break;
            case 1:
                currentDate = DateUtil.addMonths(currentDate, 1);
                calendarAdapter.setItems(DateUtil.buildMonthDays(currentDate));
                calendarAdapter.setSelectedPosition(DateUtil.getTodayIndex());
                currentMonthView.setText("当前月份：" + DateUtil.reformatDate(currentDate, "yyyy-MM"));
                break;
        }
    }

    public void setListener(ComboSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == prevMonthButton.getId()) {// 上一个月
            // Stepping back is refused when it would land in a month before the current one.
            if (isPastMonth())
                return;
            currentDate = DateUtil.addMonths(currentDate, -1);
            calendarAdapter.setItems(DateUtil.buildMonthDays(currentDate));
            calendarAdapter.setSelectedPosition(DateUtil.getTodayIndex());
            currentMonthView.setText("当前月份：" + DateUtil.reformatDate(currentDate, "yyyy-MM"));
            notifyRangeChanged();
        } else if (view.getId() == nextMonthButton.getId()) {
            // 下一个月
            currentDate = DateUtil.addMonths(currentDate, 1);
            calendarAdapter.setItems(DateUtil.buildMonthDays(currentDate));
            calendarAdapter.setSelectedPosition(DateUtil.getTodayIndex());
            currentMonthView.setText("当前月份：" + DateUtil.reformatDate(currentDate, "yyyy-MM"));
            notifyRangeChanged();
        } else if (view.getId() == confirmButton.getId()) {
            // 确认选择
            if (listener != null) {
                // Confirming with nothing selected shows a toast and leaves the popup open.
                if (calendarAdapter.getSelectedNumber() == null) {
                    ToastUtil.showToast("请选择体检日期");
                    return;
                }
                listener.onComboSelected(calendarAdapter.getSelectedNumber());
            }

            // The popup closes whether or not a listener was set.
            dismiss();
        }
    }

    /**
     * True when the month before currentDate falls in an earlier year and month than today. For
     * example, today 2024-05-10 and currentDate 2024-05-01 give 2024-04 < 2024-05, so the step back
     * is refused. The year and month are read from the first and second dash-separated fields.
     */
    private boolean isPastMonth() {
        String[] todays = DateUtil.formatNow("yyyy-MM-dd").split("-");
        String previousMonth = DateUtil.addMonths(currentDate, -1);
        String[] shifted = previousMonth.split("-");
        return Integer.parseInt(shifted[0]) * 12 + Integer.parseInt(shifted[1])
                < Integer.parseInt(todays[0]) * 12 + Integer.parseInt(todays[1]);
    }

    public void setComboList(List<ComboNumberBean> list) {
        calendarAdapter.setComboNumbers(list);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full opacity of the host window; the cast throws if context is not an Activity.
        setWindowAlpha((Activity) context, 1);
    }

    public void show(View view) {
        setFocusable(true);
        setOutsideTouchable(true);
        // Focus and outside-touch dismissal are applied again before each display.
        setBackgroundDrawable(new BitmapDrawable());
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        setWindowAlpha((Activity) context, (float) 0.5);
    }

    //0.0~1.0   1为不透明
    private void setWindowAlpha(Activity context, float alpha) {
        // Changing alpha on the window attributes dims the whole activity window behind the popup.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }
}
