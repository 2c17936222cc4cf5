/*
 * Weight monitoring screen for one member, whose id comes from "arg0", with its task and both
 * charts fixed to item group 3001. readArguments builds the single HealthItemTask, doRequest sends
 * it, and onBack draws the latest record or marks loading as failed. A ViewPager holds two
 * HealthChartPage instances that the week and month buttons switch between. A RefreshEvent of type
 * 1 naming this class triggers a reload. onDestroy tells each chart page to clean up and
 * unregisters from EventBus.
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

public class MMineWeightDetectionActivity extends BaseActivity {
    private TextView timeTv, valueTv, degreeTv, notTv;
    private View chartLine;
    private String memberId;
    private CommonButton weeksButton, monthButton;

    private HealthItemTask recordRequest;

    private ViewPager viewPager;
    /**
     * Built when the object is created and filled once by createFragments; onDestroy walks the
     * same list.
     */
    private ArrayList<ListBasePage> fragments = new ArrayList<ListBasePage>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_detection_weight, true);
        setBarColor();
        setBarTvText(1, "体重监测");
        readArguments();
        setupViews();
        doRequest();
        // Registering after the first request is fine because events only trigger a reload.
        EventBus.getDefault().register(this);
    }

    private void setupViews() {
        findViewById(R.id.my_record).setOnClickListener(this);
        findViewById(R.id.start_record).setOnClickListener(this);
        timeTv = (TextView) findViewById(R.id.time_tv);
        valueTv = (TextView) findViewById(R.id.value_tv);
        degreeTv = (TextView) findViewById(R.id.degree_tv);
        notTv = (TextView) findViewById(R.id.not_tv);
        chartLine = findViewById(R.id.chart_line);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        weeksButton = (CommonButton) findViewById(R.id.weeks_cb);
        monthButton = (CommonButton) findViewById(R.id.month_cb);
        weeksButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        TabPagerAdapter adapter = new TabPagerAdapter(createFragments());
        viewPager.setAdapter(adapter);
    }

    /**
     * Also builds and configures the task; it must run before setupViews, whose chart pages use
     * memberId.
     */
    private void readArguments() {
        memberId = this.getStringExtra("arg0");
        recordRequest = new HealthItemTask(this);
        recordRequest.setItemGroup(3001);
        recordRequest.setCompatId(memberId);
    }

    @Override
    protected void doRequest() {
        // Sends the item request with the group and member set in readArguments; refresh events
        // reuse this path.
        recordRequest.request();
    }

    private ArrayList<ListBasePage> createFragments() {
        fragments.add(new HealthChartPage(this, 0, memberId, 3001));
        fragments.add(new HealthChartPage(this, 1, memberId, 3001));
        return fragments;
    }

    @Override
    protected void onClick(int v) {
        super.onClick(v);
        if (v == R.id.my_record) {
            ActivityLauncher.startActivity(MMineMyRecordListActivity.class, new String[]{"3001", memberId});
        } else if (v == R.id.start_record) {
            ActivityLauncher.startActivity(MMineStartRecordActivity.class, "3001", memberId);
        } else if (v == R.id.weeks_cb) {
            switchTab(weeksButton, monthButton);
            viewPager.setCurrentItem(0);
        } else if (v == R.id.month_cb) {
            switchTab(monthButton, weeksButton);
            viewPager.setCurrentItem(1);
        }
    }

    private void switchTab(CommonButton hoverView, CommonButton disableView) {
        int normalColor = ContextCompat.getColor(this, R.color.colorff);
        int hoverColor = ContextCompat.getColor(this, R.color.mbaseHomophony1);
        hoverView.setTextColor(normalColor);
        hoverView.setDefaultColor(hoverColor);
        hoverView.setStrokeWidth(0);
        hoverView.applyStyle();
        disableView.setDefaultColor(normalColor);
        disableView.setTextColor(hoverColor);
        disableView.setStrokeColor(hoverColor);
        disableView.setStrokeWidth(1);
        disableView.applyStyle();
    }

    @Override
    public void onBack(int id, Object data, String code, String desc) {
        // Handled before the base callback; every id other than 300 counts as a failure, and the
        // dialog is dismissed after each callback.
        if (id == 300) {
            showResult((HealthRes) data);
            loadingSucceed();
        } else {
            loadingFailed();
        }
        super.onBack(id, data, code, desc);
        dialogDismiss();

    }

    private void showResult(HealthRes data) {
        timeTv.setText(DateUtil.formatDate(new Date(), DateUtil.DATE_TIME_FORMAT));
        if (data != null) {
            // Index 1 is shown in KG; for type 3001 the add form sends height as the first value
            // and weight as the second, so the result must parse to at least two values.
            String values[] = ValuePairParser.parseKeyValues(data.checkResult);
            valueTv.setText(values[1] + "KG");
            degreeTv.setText(data.status);
            // The record's check time replaces the current time shown just above.
            timeTv.setText(DateUtil.formatDate(data.checkTime, DateUtil.DATE_TIME_FORMAT));
            setResultVisible(false);
        } else {
            setResultVisible(true);
        }
    }

    private void setResultVisible(boolean noInfo) {
        if (noInfo) {
            chartLine.setVisibility(View.GONE);
            valueTv.setVisibility(View.GONE);
            degreeTv.setVisibility(View.GONE);
            notTv.setVisibility(View.VISIBLE);
        } else {
            chartLine.setVisibility(View.VISIBLE);
            valueTv.setVisibility(View.VISIBLE);
            degreeTv.setVisibility(View.VISIBLE);
            notTv.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent event) {
        // Only events that list this class by name cause a reload.
        if (!event.isTarget(this.getClass().getName())) return;
        if (1 == event.type) {
            doRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each chart page gets its own onDestroy call, since this activity created them.
        if (fragments != null)
            for (ListBasePage fragment : fragments) {
                fragment.onDestroy();
            }
        EventBus.getDefault().unregister(this);
    }
}
