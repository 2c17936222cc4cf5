/*
 * Shows the latest blood-glucose reading for one patient (item group 3003) above two chart pages
 * that switch between week and month views. onCreate reads the patient id, builds the views and a
 * single request, sends it and registers with EventBus. onBack treats code 300 as the reading and
 * every other code as a failure. A RefreshEvent of type 1 aimed at this class resends the request
 * without a dialog. onDestroy calls onDestroy on each chart page and then unregisters.
 */
package mmine.ui.activity.health;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Date;

import mmine.R;
import mmine.net.task.health.HealthItemTask;
import mmine.net.res.health.HealthRes;
import mmine.ui.event.RefreshEvent;
import mmine.ui.chart.HealthChartPage;
import mmine.util.ValuePairParser;

import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.page.ListBasePage;
import modulebase.ui.view.button.CommonButton;
import modulebase.utile.other.ActivityLauncher;

import com.library.baseui.utile.time.DateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 血糖监测详情界面
 */
public class MMineGlucoseDetectionActivity extends BaseActivity {
    private TextView timeView, statusView, nameView, valueView, notView;
    /**
     * Comes from the "arg0" extra; readArguments runs before initViews, so it is already set when
     * the request and pages are built.
     */
    private String patientId;// 患者id
    private View chartLine;

    private HealthItemTask dataRequest;// 检测数据请求

    //列表view
    private ViewPager viewPager;

    // 周、月切换
    private CommonButton weeksButton, monthButton;

    //数据page
    private ArrayList<ListBasePage> pages;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_detection_glucose, true);
        setBarColor();
        setBarBack(R.drawable.mbase_back_white);
        setBarLineShow(false);
        setBarTvText(1, "血糖监测");

        readArguments();
        initViews();
        doRequest();
        EventBus.getDefault().register(this);
    }

    private void readArguments() {
        patientId = getStringExtra("arg0");
    }

    private void initViews() {
        findViewById(R.id.my_record).setOnClickListener(this);
        findViewById(R.id.start_record).setOnClickListener(this);
        // 请求
        dataRequest = new HealthItemTask(this);
        // The group 3003 must match the one given to the chart pages and the launch arguments in
        // onClick.
        dataRequest.setItemGroup(3003);
        dataRequest.setCompatId(patientId);
        viewPager = findViewById(R.id.view_pager);
        timeView = findViewById(R.id.time_tv);
        valueView = findViewById(R.id.sugar_val_tv);
        statusView = findViewById(R.id.sugar_status_tv);
        nameView = findViewById(R.id.sugar_name_tv);
        notView = findViewById(R.id.not_tv);
        chartLine = findViewById(R.id.chart_line);

        weeksButton = findViewById(R.id.weeks_cb);
        monthButton = findViewById(R.id.month_cb);
        weeksButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        // The page order (0 for week, 1 for month) has to match the indexes passed to
        // setCurrentItem in onClick.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(createPages());
        viewPager.setAdapter(tabPagerAdapter);

    }

    private ArrayList<ListBasePage> createPages() {
        pages = new ArrayList<>();
        pages.add(new HealthChartPage(this, 0, patientId, 3003));
        pages.add(new HealthChartPage(this, 1, patientId, 3003));
        return pages;
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        dataRequest.request();
    }

    @Override
    public void onBack(int whichRequest, Object result, String error, String from) {
        super.onBack(whichRequest, result, error, from);
        // Any code other than 300 marks loading as failed; a null result at 300 still shows the
        // empty state.
        if (whichRequest == 300) { // 检测数据
            showResult((HealthRes) result);
            loadingSucceed();
        } else {
            loadingFailed();
        }
    }

    /**
     * 显示检测结果数据
     */
    private void showResult(HealthRes record) {
        // Current time as a placeholder; it stays visible only when no record arrives.
        timeView.setText(DateUtil.formatDate(new Date(), DateUtil.DATE_TIME_FORMAT));
        if (record != null) {
            String[] str = ValuePairParser.parseKeyValues(record.checkResult);
            // Only the first parsed value is shown, with the mmol/L unit appended.
            valueView.setText(str[0] + "mmol/L");
            statusView.setText(record.status);
            nameView.setText(record.itemName);
            // Formats checkTime directly with the date-time pattern instead of calling a getter.
            timeView.setText(DateUtil.formatDate(record.checkTime, DateUtil.DATE_TIME_FORMAT));
            setEmptyState(false);
        } else {
            setEmptyState(true);
        }
    }

    @Override
    protected void onClick(int v) {
        super.onClick(v);
        if (v == R.id.my_record) { // 我的记录
            ActivityLauncher.startActivity(MMineMyRecordListActivity.class,
                    new String[]{"3003", patientId});
        } else if (v == R.id.start_record) { // 开始测量
            ActivityLauncher.startActivity(MMineStartRecordActivity.class,
                    new String[]{"3003", patientId});
        } else if (v == R.id.weeks_cb) {
            switchTab(weeksButton, monthButton);
            viewPager.setCurrentItem(0);
        }
        if (v == R.id.month_cb) {
            switchTab(monthButton, weeksButton);
            viewPager.setCurrentItem(1);
        }
    }

    private void switchTab(CommonButton tab1, CommonButton tab2) {
        tab1.setTextColor(ContextCompat.getColor(this, R.color.colorff));
        tab1.setDefaultColor(ContextCompat.getColor(this, R.color.mbaseHomophony1));
        tab1.setStrokeWidth(0);
        tab1.applyStyle();

        tab2.setDefaultColor(ContextCompat.getColor(this, R.color.colorff));
        tab2.setTextColor(ContextCompat.getColor(this, R.color.mbaseHomophony1));
        tab2.setStrokeColor(ContextCompat.getColor(this, R.color.mbaseHomophony1));
        tab2.setStrokeWidth(1);
        tab2.applyStyle();
    }


    /**
     * The non-empty branch shows the value, status and chart line but keeps nameView GONE even
     * though showResult fills it.
     */
    private void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            chartLine.setVisibility(View.GONE);
            valueView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            notView.setVisibility(View.VISIBLE);
        } else {
            chartLine.setVisibility(View.VISIBLE);
            valueView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            notView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        // No dialog is shown here, so a refresh reloads silently.
        if (1 == event.type) {
            doRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pages is set only in createPages, so the null check covers the case where that call
        // never ran; each page gets its own onDestroy.
        if (pages != null) {
            for (ListBasePage p : pages) {
                p.onDestroy();
            }
        }
        EventBus.getDefault().unregister(this);
    }
}
