/*
 * Form for adding one health record for a member, with the type code taken from "arg0" and the
 * member id from "arg1". Only the input section for that type stays visible. Types 3003 and 3004
 * also get a HealthStatusDialog whose chosen key becomes the first submitted value. Date and time
 * start from DateUtil defaults, are changed through a DateTimePicker and are checked against the
 * current time. submitRecord collects two values per type, rejects empty input and sends a
 * HealthCheckAddTask. On success (id 300) it posts a type 1 RefreshEvent to the chart and
 * monitoring screens and closes.
 */
package mmine.ui.activity.health;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import mmine.R;
import mmine.net.task.health.HealthCheckAddTask;
import mmine.ui.activity.record.MMineRecordsActivity;
import mmine.ui.dialog.HealthStatusDialog;
import mmine.ui.event.RefreshEvent;
import mmine.ui.chart.HealthChartPage;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.win.dialog.DateTimePicker;
import modulebase.utile.other.ToastUtil;

import com.library.baseui.utile.time.DateUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 开始记录
 **/
public class MMineStartRecordActivity extends BaseActivity implements HealthStatusDialog.OnStatusSelectedListener {
    private int recordType;
    private String memberId;
    // view
    private TextView dateTv, timeTv, sugarStatusTv, temperatureStatusTv;
    private EditText heightEt, weightEt, shrinkEt, diastoleEt;
    private LinearLayout weightView, pressView, sugarView, temperatureView;
    private EditText sugarEt, temperatureEt;

    // data
    private String dateText, timeText;
    /**
     * The pair sent to the server; their meaning depends on recordType, as set in submitRecord.
     */
    private String value1, value2;
    /**
     * Keys picked in the status dialog; one of them is submitted as value1 for sugar or
     * temperature.
     */
    private String sugarValue, temperatureValue;

    // service
    private HealthCheckAddTask recordRequest;
    private DateTimePicker dateTimePicker;
    private HealthStatusDialog valuePicker;

    /**
     * 0 means the sugar dialog and 1 the temperature dialog; onSelected uses it to decide which
     * field to update.
     */
    private int pickerType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_record_add);
        setBarColor();
        setBarBack();
        readArguments();
        initViews();
    }

    private void readArguments() {
        // parseInt throws if "arg0" is missing or not numeric; each case below handles one of the
        // codes 3001 to 3004.
        recordType = Integer.parseInt(getStringExtra("arg0"));
        memberId = getStringExtra("arg1");
    }

    private void initViews() {
        findViewById(R.id.submit_tv).setOnClickListener(this);
        dateTv = (TextView) findViewById(R.id.select_data);
        dateTv.setOnClickListener(this);
        timeTv = (TextView) findViewById(R.id.select_time);
        timeTv.setOnClickListener(this);
        // validateTime later splits these on "-" and ":" and parses each part, so both formats
        // must give three and two numeric parts.
        dateText = DateUtil.formatDate(null, DateUtil.DATE_FORMAT);
        timeText = DateUtil.formatDate(null, DateUtil.TIME_FORMAT);
        updateDateTimeText();

        weightEt = (EditText) findViewById(R.id.weight_et);
        heightEt = (EditText) findViewById(R.id.height_et);
        shrinkEt = (EditText) findViewById(R.id.shrink_et);
        diastoleEt = (EditText) findViewById(R.id.diastole_et);
        sugarStatusTv = (TextView) findViewById(R.id.sugar_status);
        sugarStatusTv.setOnClickListener(this);
        sugarEt = (EditText) findViewById(R.id.sugar_et);
        temperatureStatusTv = (TextView) findViewById(R.id.temperature_status);
        temperatureStatusTv.setOnClickListener(this);
        temperatureEt = (EditText) findViewById(R.id.temperature_et);

        weightView = (LinearLayout) findViewById(R.id.weight_view);
        pressView = (LinearLayout) findViewById(R.id.press_view);
        sugarView = (LinearLayout) findViewById(R.id.sugar_view);
        temperatureView = (LinearLayout) findViewById(R.id.temperature_view);
        recordRequest = new HealthCheckAddTask(this);
        recordRequest.setCompatId(memberId);
        dateTimePicker = new DateTimePicker(this);
        dateTimePicker.setListener(new DateTimePickedListener());
        dateTimePicker.setMaxTime(System.currentTimeMillis() + 24 * 60 * 60);
        switch (recordType) {
            case 3001:
                setBarTvText(1, "记录体重");
                sugarView.setVisibility(View.GONE);
                pressView.setVisibility(View.GONE);
                temperatureView.setVisibility(View.GONE);
                break;
            case 3002:
                setBarTvText(1, "记录血压");
                sugarView.setVisibility(View.GONE);
                weightView.setVisibility(View.GONE);
                temperatureView.setVisibility(View.GONE);
                break;
            case 3003:
                setBarTvText(1, "记录血糖");
                weightView.setVisibility(View.GONE);
                pressView.setVisibility(View.GONE);
                temperatureView.setVisibility(View.GONE);
                // Only sugar and temperature create a dialog, so valuePicker stays null for 3001
                // and 3002, whose status labels sit in hidden sections.
                setupPicker(0);
                break;
            case 3004:
                setBarTvText(1, "记录体温");
                sugarView.setVisibility(View.GONE);
                pressView.setVisibility(View.GONE);
                weightView.setVisibility(View.GONE);
                setupPicker(1);
                break;
        }
    }

    /**
     * Seeds both keys with the first entry of each list, so a submit without opening the dialog
     * still has a value1.
     */
    private void setupPicker(int picKerType) {
        valuePicker = new HealthStatusDialog(this, picKerType);
        valuePicker.setListener((HealthStatusDialog.OnStatusSelectedListener) this);
        pickerType = picKerType;
        sugarValue = valuePicker.getFastingKeys()[0];
        temperatureValue = valuePicker.getLocationKeys()[0];
    }

    @Override
    protected void onClick(int v) {
        super.onClick(v);
        if (v == R.id.submit_tv) {
            submitRecord();
        } else if (v == R.id.select_data) {
            dateTimePicker.showDatePicker();
        } else if (v == R.id.select_time) {
            dateTimePicker.showTimePicker();
        } else if (v == R.id.sugar_status || v == R.id.temperature_status) {
            // Both status labels open the same dialog; its kind was fixed by setupPicker for this
            // record type.
            valuePicker.show();
        }
    }


    /**
     * Fills value1 and value2 by type: height then weight, systolic then diastolic, or status key
     * then the typed reading. For any other type both stay null on first submit, so the empty
     * check stops it.
     */
    private void submitRecord() {
        switch (recordType) {
            case 3001:
                value1 = heightEt.getText().toString().trim();
                value2 = weightEt.getText().toString().trim();
                break;
            case 3002:
                value1 = shrinkEt.getText().toString().trim();
                value2 = diastoleEt.getText().toString().trim();
                break;
            case 3003:
                value1 = sugarValue;
                value2 = sugarEt.getText().toString().trim();
                break;
            case 3004:
                value1 = temperatureValue;
                value2 = temperatureEt.getText().toString().trim();
                break;
        }
        // All four strings must be non-empty; otherwise nothing is sent and a toast asks for
        // complete input.
        if (TextUtils.isEmpty(dateText) || TextUtils.isEmpty(timeText) || TextUtils.isEmpty(value1) || TextUtils.isEmpty(value2)) {
            ToastUtil.showToast("请输入完整的参数");
        } else {
            recordRequest.setCompatId(memberId);
            // The parameters must be filled before request(), which sends what the task holds at
            // that moment.
            recordRequest.fillCheckResult(recordType, dateText, timeText, value1, value2);
            recordRequest.request();
        }
    }

    @Override
    public void onSelected(String status, String time) {
        if (pickerType == 0) {
            sugarValue = time;
            sugarStatusTv.setText(status);
        } else {
            temperatureValue = time;
            temperatureStatusTv.setText(status);
        }
    }

    /**
     * Builds a Calendar from the chosen date and time and compares it with now. If the choice is
     * later, only timeText is reset, so the date the user picked stays.
     */
    private void validateTime() {
        String[] date = dateText.split("-");
        String[] time = timeText.split(":");
        Calendar calendar = Calendar.getInstance();
        // The month is reduced by one because Calendar months count from zero; seconds are not
        // set, so they keep the values taken from getInstance.
        calendar.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]), Integer.parseInt(time[0]), Integer.parseInt(time[1]));
        long milliseconds = calendar.getTimeInMillis();
        if (System.currentTimeMillis() < milliseconds) {
            timeText = DateUtil.formatDate(null, DateUtil.TIME_FORMAT);
            ToastUtil.showToast("不能超过当前时间");
        }
    }

    /**
     * 刷新time、date
     **/
    public void updateDateTimeText() {
        // Both labels are refreshed from the fields, so this must run after any change to dateText
        // or timeText.
        dateTv.setText(dateText);
        timeTv.setText(timeText);
    }

    @Override
    public void onBack(int id, Object data, String code, String desc) {
        super.onBack(id, data, code, desc);
        // Only success is handled here; other ids go just to the base class and the form stays
        // open.
        if (id == 300) {
            ToastUtil.showToast("记录成功!");
            RefreshEvent event = new RefreshEvent();
            event.type = 1;
            // Lists every screen that shows records of these types, so each one with a subscriber
            // reloads.
            event.setTargets(HealthChartPage.class, MMineRecordsActivity.class,
                    MMineWeightDetectionActivity.class, MMineGlucoseDetectionActivity.class, MMinePressureDetectionActivity.class, MMineBodyTemperatureActivity.class);
            EventBus.getDefault().post(event);
            // Closes the form after posting, so the screens that receive the event refresh before
            // the user returns to them.
            finish();
        }
    }

    class DateTimePickedListener implements DateTimePicker.DateTimePickerListener {

        @Override
        public void onDateSelected(int y, int m, int d) {
            // No zero padding is added, so day 5 of month 3 becomes "y-3-5"; validateTime treats m
            // as 1-based.
            dateText = y + "-" + m + "-" + d;
            validateTime();
            updateDateTimeText();
        }

        @Override
        public void onTimeSelected(int h, int m) {
            // Picking 9 and 5 gives "9:5", which validateTime still parses as hour 9, minute 5.
            timeText = h + ":" + m;
            validateTime();
            updateDateTimeText();
        }
    }
}
