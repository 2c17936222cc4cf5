/*
 * Shows a 7- or 30-day trend chart of one health measurement for a patient and lets the user move
 * the date window. onInit binds the views. It then builds either a two-series HealthTrendChart for
 * mode 3002 or a single-line GlucoseTrendChart for any other mode, sets unit and axis range, and
 * has HealthCountTask load a recent range. Results arrive in onBack with code 1001 and go to
 * whichever chart was built. Picking a start or end date recomputes the other end so the span
 * stays fixed, then requests again; a RefreshEvent of type 1 aimed at this class also re-requests.
 */
package mmine.ui.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.library.baseui.utile.time.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mmine.R;
import mmine.net.task.health.HealthCountTask;
import mmine.ui.event.RefreshEvent;
import mmine.ui.view.chart.GlucoseTrendChart;
import mmine.ui.view.chart.HealthTrendChart;

import modulebase.ui.page.ListBasePage;
import modulebase.ui.win.dialog.DateTimePicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HealthChartPage extends ListBasePage implements View.OnClickListener {


    //data
    private int chartType;//0周 1月
    /**
     * Exactly one chart wrapper exists per page: 3002 gets barChartView, every other value gets
     * lineChartView, so code using a wrapper must check the mode first.
     */
    private int chartMode;//3001体重 3002血压 3003血糖 3004体温
    private String patientId;

    //ui
    private TextView titleLabel,unitLabel;
    private LineChart chart;
    private LinearLayout tagLayoutOne,tagLayoutTwo,tagLayoutThree;
    private TextView startDateView,endDateView;

    private HealthCountTask presenter;
    private HealthTrendChart barChartView;
    private GlucoseTrendChart lineChartView;
    private DateTimePicker startPicker,endPicker;
    /**
     * Set just before a picker is shown so the shared DatePickerListener knows which label the
     * picked date belongs to.
     */
    private int pickerTarget;//1开始日期2结束日期

    public HealthChartPage(Context context, int chartType, String patientId,int chartMode) {
        super(context);
        this.chartType=chartType;
        this.patientId=patientId;
        this.chartMode=chartMode;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mmine_page_health_chart);
        initViews();
        initCharts();
        initData();
        doRequest();
        EventBus.getDefault().register(this);
    }


    @SuppressLint("SetTextI18n")
    private void initData(){
        titleLabel.setText("时间");
        if(chartMode== 3001){
            unitLabel.setText("kg");
            lineChartView.setAxisRange(0,150,5);
        }else if(chartMode== 3003){
            unitLabel.setText("血糖");
            lineChartView.setAxisRange(0,14,5);
        }else if(chartMode== 3004){
            unitLabel.setText("°C");
            lineChartView.setAxisRange(35,42,5);
        }else if(chartMode== 3002){
            unitLabel.setText("mmHg");
            barChartView.setAxisRange(0,200,6);
        }
        presenter=new HealthCountTask(this);
        presenter.setItemGroup(chartMode);
        // 6 and 29 are the same offsets DatePickerListener adds or subtracts, so the initial range
        // and a picked range have the same length.
        int days = 6;
        if(chartType==0){
            days=6;
            presenter.setRecentDateRange(patientId,days);
        }else{
            days=29;
            presenter.setRecentDateRange(patientId,days);
        }
        // The labels show the dates the presenter derived, so they match the first request.
        startDateView.setText(presenter.getStartDate());
        endDateView.setText(presenter.getEndDate());

    }


    private void initViews(){
        unitLabel = (TextView)findViewById(R.id.y_tv);
        titleLabel = (TextView)findViewById(R.id.x_tv);
        chart=(LineChart)findViewById(R.id.line_chart);
        startDateView = (TextView)findViewById(R.id.start_date_tv);
        endDateView = (TextView)findViewById(R.id.end_date_tv);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);


        tagLayoutOne=(LinearLayout)findViewById(R.id.chart_tag_ll1);
        tagLayoutTwo=(LinearLayout)findViewById(R.id.chart_tag_ll2);
        tagLayoutThree=(LinearLayout)findViewById(R.id.chart_tag_ll3);

        tagLayoutOne.setVisibility(View.GONE);
        tagLayoutTwo.setVisibility(View.GONE);
        tagLayoutThree.setVisibility(View.GONE);

    }

    private void initCharts(){
        int lineColor = Color.parseColor("#0893FF");

        // Blood pressure needs two series (green and blue) and the second legend; other modes
        // share one blue line with a mode-specific fill, and only 3003 and 3004 show a legend.
        if(chartMode== 3002){
            barChartView = new HealthTrendChart(activity,chart);
            int shrinkColor= Color.parseColor("#2FC25B");
            barChartView.setDataSetColors(shrinkColor,lineColor);
            barChartView.setShowValueLabels(true);

            tagLayoutTwo.setVisibility(View.VISIBLE);

        }else{
            lineChartView = new GlucoseTrendChart(activity,chart);
            lineChartView.setLineColor(lineColor);
            lineChartView.setShowValueLabels(true);

            int barColor;
            if(chartMode== 3001){
                barColor = Color.parseColor("#f78646");
                lineChartView.setFillColor(barColor);
            }else if(chartMode== 3003){
                lineChartView.setFillColor(lineColor);
                tagLayoutOne.setVisibility(View.VISIBLE);
            }else if(chartMode== 3004){
                lineChartView.setFillColor(lineColor);
                tagLayoutThree.setVisibility(View.VISIBLE);
            }
        }


    }


    @Override
    public void onClick(View v) {

        int id = v.getId();

        if(id ==R.id.start_date_tv){
            // Each picker is built on its first click only, so the default time below is applied
            // just once.
            if(startPicker==null) {
                startPicker = new DateTimePicker(activity);
                if (chartType == 0) {
                    // 604800 s is 7 days and 2592000 s is 30 days, times 1000 for milliseconds, so
                    // the start picker opens at the beginning of the default window.
                    startPicker.setTime(System.currentTimeMillis() - 604800L * 1000);
                } else {
                    startPicker.setTime(System.currentTimeMillis() - 2592000L * 1000);
                }
                startPicker.setListener(new DatePickerListener());
            }
            pickerTarget = 1;
            startPicker.show();
        }

        else if(id ==R.id.end_date_tv){
            if(endPicker==null) {
                endPicker = new DateTimePicker(activity);
                endPicker.setTime(System.currentTimeMillis());
                endPicker.setListener(new DatePickerListener());
            }
            pickerTarget = 2;
            endPicker.show();
        }

    }

    @Override
    public void onBack(int code, Object data, String error, String action) {
        dismissLoadingDialog();
        // 1001 is the success code; data is cast to a List and handed to the chart wrapper that
        // matches the mode.
        if(code==1001){
            loadingSucceed();
            List resList = (List)data;

            if(chartMode== 3002){
                barChartView.setResults(resList);
                return;
            }
            lineChartView.setResults(resList);

        }
        else{
            loadingFailed();
        }
        super.onBack(code, data, error, action);
    }

    @Override
    public void doRequest() {
        presenter.request();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent event) {
        // Events name a target class; ones aimed at other pages are ignored, and only type 1
        // triggers a reload.
        if(!event.isTarget(getClass().getName()))return;
        if(1==event.type){
            doRequest();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in onInit so the bus stops delivering to, and holding, a destroyed
        // page.
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("WrongConstant")
    class DatePickerListener implements DateTimePicker.DateTimePickerListener {

        @SuppressLint("SetTextI18n")
        @Override
        public void onTimeSelected(int start, int end) {

        }

        @Override
        public void onDateSelected(int year, int month, int day) {

            // Pads single-digit month and day with a leading zero (the int 0 concatenates as "0"),
            // e.g. month 3 and day 7 give "-03-07".
            String date = year + "-" + (month < 10 ? 0 : "") + month + "-" + (day < 10 ? 0 : "") + day;

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR,year);
            // Calendar.MONTH is zero-based while the picker's month is 1-based, as its direct use
            // in date shows, hence month-1.
            cal.set(Calendar.MONTH,month-1);
            cal.set(Calendar.DAY_OF_MONTH,day);
            int days = 29;
            if(chartType==0){
                days=6;
            }
            // A start pick sets end = start + days, e.g. week mode from day 1 gives end day 7; an
            // end pick subtracts days instead, so the window always spans 7 or 30 dates.
            if (pickerTarget == 1) {
                startDateView.setText(date);
                cal.add(Calendar.DAY_OF_MONTH,days);
                Date date1 = cal.getTime();
                endDateView.setText(DateUtil.formatDate(date1,DateUtil.DATE_FORMAT));
            } else {
                endDateView.setText(date);
                cal.add(Calendar.DAY_OF_MONTH,-days);
                Date date1 = cal.getTime();
                startDateView.setText(DateUtil.formatDate(date1,DateUtil.DATE_FORMAT));
            }
            // The range is read back from both labels, so both must be updated above before this
            // call.
            presenter.setCustomDateRange(patientId,startDateView.getText().toString(),endDateView.getText().toString());
            presenter.request();
            showLoadingDialog();

        }
    }

}
