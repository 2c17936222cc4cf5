/*
 * Shows the latest body-temperature reading for one patient (item group 3004) above two chart
 * pages that switch between week and month views. onCreate reads the patient id, builds the views
 * and two requests, starts both requests and registers with EventBus, and onDestroy unregisters.
 * Responses come back through onBack by request code: 300 fills the reading panel, 1001 leaves the
 * loading state alone, and any other code marks loading as failed. A RefreshEvent of type 1 aimed
 * at this class re-runs both requests with a dialog shown, and onBack later dismisses that dialog.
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
import mmine.net.task.health.HealthCountTask;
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
 * 测量状况_体温详情界面
 */
public class MMineBodyTemperatureActivity extends BaseActivity {
    // 检测结果
    private TextView timeView, statusView, diastoleView, temperatureView, notView;

    /**
     * Read from the "arg0" extra and passed to both requests, both chart pages and both launched
     * activities.
     */
    private String patientId;// 患者id

    private HealthItemTask dataRequest;// 检测数据请求

    private HealthCountTask deviceRequest;

    private View chartLine;

    //列表view
    private ViewPager viewPager;

    // 周、月切换
    private CommonButton weeksButton, monthButton;

    //数据page
    private ArrayList<ListBasePage> pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_detection_temperature, true);
        setBarColor();
        setBarTvText(1, "体温监测");
        // Must run before initViews, because initViews hands patientId to the requests and chart
        // pages; in the other order they would receive null.
        readArguments();
        initViews();
        // Runs after initViews so that dataRequest and deviceRequest already exist.
        doRequest();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        timeView = findViewById(R.id.time_tv);
        statusView = findViewById(R.id.status_tv);
        diastoleView = findViewById(R.id.diastole_tv);
        temperatureView = findViewById(R.id.shrink_tv);
        notView = findViewById(R.id.not_tv);
        chartLine = findViewById(R.id.chart_line);

        // 请求
        dataRequest = new HealthItemTask(this);
        // The group 3004 must match the one given to deviceRequest, the chart pages and the launch
        // arguments in onClick.
        dataRequest.setItemGroup(3004);

        deviceRequest = new HealthCountTask(this);
        deviceRequest.setItemGroup(3004);

        findViewById(R.id.my_record).setOnClickListener(this);
        findViewById(R.id.start_record).setOnClickListener(this);

        viewPager = findViewById(R.id.view_pager);
        weeksButton = findViewById(R.id.weeks_cb);
        monthButton = findViewById(R.id.month_cb);
        weeksButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        // createPages also stores the list in pages; its order (page 0, then page 1) is what the
        // week and month buttons rely on in setCurrentItem.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(createPages());
        viewPager.setAdapter(tabPagerAdapter);
        // The patient id is set only after both requests are built and before doRequest sends
        // them.
        dataRequest.setCompatId(patientId);
        deviceRequest.loadRecentCount(patientId);
    }

    private void readArguments() {
        patientId = getStringExtra("arg0");
    }


    private ArrayList<ListBasePage> createPages() {
        pages = new ArrayList<>();
        pages.add(new HealthChartPage(this, 0, patientId, 3004));
        pages.add(new HealthChartPage(this, 1, patientId, 3004));
        return pages;
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        dataRequest.request();
        deviceRequest.request();
    }

    @Override
    public void onBack(int whichRequest, Object result, String error, String from) {
        super.onBack(whichRequest, result, error, from);
        // Only code 300 carries a HealthRes; a null result still reaches showResult and produces
        // the empty state.
        if (whichRequest == 300) { // 检测数据
            showResult((HealthRes) result);
            loadingSucceed();
        } else if (whichRequest != 1001)
        loadingFailed();
        // Runs for every code, which closes the dialog opened by a refresh event.
        dialogDismiss();
    }

    /**
     * 显示检测结果数据
     */
    private void showResult(HealthRes record) {
        // Current time as a placeholder; it is replaced when a record exists and stays visible
        // when the record is null.
        timeView.setText(DateUtil.formatDate(new Date(), DateUtil.DATE_TIME_FORMAT));
        if (record != null) {
            String[] str = ValuePairParser.parseKeyValues(record.checkResult);
            // Only the first parsed value is shown, with the °C unit appended.
            temperatureView.setText(str[0] + "°C");
            diastoleView.setText(record.status);
            statusView.setText(record.itemName + "体温");
            timeView.setText(record.getCheckTime());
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
                    new String[]{"3004", patientId});
        } else if (v == R.id.start_record) { // 开始测量
            ActivityLauncher.startActivity(MMineStartRecordActivity.class,
                    new String[]{"3004", patientId});
        } else if (v == R.id.weeks_cb) {
            switchTab(weeksButton, monthButton);
            viewPager.setCurrentItem(0);
        }
        // A plain if rather than else-if, but the ids differ, so at most one tab branch runs per
        // click.
        if (v == R.id.month_cb) {
            switchTab(monthButton, weeksButton);
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Gives tab1 the selected look (filled with mbaseHomophony1, colorff text, no stroke) and tab2
     * the unselected look (colorff fill with a 1-wide mbaseHomophony1 stroke); applyStyle is
     * called after the setters on each button.
     */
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
     * Either shows notView alone or shows the chart line, temperature and diastole views;
     * statusView is set to GONE in both branches.
     */
    private void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            chartLine.setVisibility(View.GONE);
            temperatureView.setVisibility(View.GONE);
            diastoleView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            notView.setVisibility(View.VISIBLE);
        } else {
            chartLine.setVisibility(View.VISIBLE);
            temperatureView.setVisibility(View.VISIBLE);
            diastoleView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
            notView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent event) {
        // Events aimed at other classes are ignored, and only type 1 causes a reload.
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        if (1 == event.type) {
            doRequest();
            // The dialog is dismissed again in onBack once a response arrives.
            dialogShow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
