/*
 * Blood pressure monitoring screen for one member, whose id comes from extra "arg0", with every
 * task and chart fixed to item group 3002. A HealthItemTask fetches the latest reading, which
 * showResult draws, and a HealthCountTask is set up with loadRecentCount; doRequest fires both and
 * their answers come back through onBack. A ViewPager holds two HealthChartPage instances switched
 * by the week and month buttons. The screen reloads on onRestart and when a RefreshEvent of type 1
 * names this class, and it registers with EventBus in onCreate and unregisters in onDestroy.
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

public class MMinePressureDetectionActivity extends BaseActivity {
    private TextView timeTv, statusTv, diastoleTv, shrinkTv, notTv;
    private View chartLine;
    private String memberId;
    /**
     * Fetches the latest reading of group 3002 shown in the header area.
     */
    private HealthItemTask presenter;
    /**
     * Configured by loadRecentCount in setupViews and sent together with the item task on each
     * doRequest.
     */
    private HealthCountTask recordRequest;

    private ViewPager viewPager;
    private ArrayList<ListBasePage> fragments;
    private CommonButton weeksButton, monthButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_detection_pressure, true);
        setBarColor();
        setBarTvText(1, "血压监测");
        // Must come before setupViews, because the tasks and both chart pages are built with
        // memberId.
        readArguments();
        setupViews();
        doRequest();
        EventBus.getDefault().register(this);
    }

    private void setupViews() {
        presenter = new HealthItemTask(this);
        presenter.setItemGroup(3002);
        recordRequest = new HealthCountTask(this);
        recordRequest.setItemGroup(3002);
        findViewById(R.id.my_record).setOnClickListener(this);
        findViewById(R.id.start_record).setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        weeksButton = (CommonButton) findViewById(R.id.weeks_cb);
        monthButton = (CommonButton) findViewById(R.id.month_cb);
        weeksButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        TabPagerAdapter adapter = new TabPagerAdapter(createFragments());
        viewPager.setAdapter(adapter);

        presenter.setCompatId(memberId);
        // Only sets up parameters; the network call happens in doRequest.
        recordRequest.loadRecentCount(memberId);
    }

    private void readArguments() {
        memberId = getStringExtra("arg0");
    }

    private ArrayList<ListBasePage> createFragments() {
        fragments = new ArrayList<ListBasePage>();
        // The second argument distinguishes the pages: page 0 sits at pager index 0 (week button)
        // and page 1 at index 1 (month button).
        fragments.add(new HealthChartPage(this, 0, memberId, 3002));
        fragments.add(new HealthChartPage(this, 1, memberId, 3002));
        return fragments;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        doRequest();
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        presenter.request();
        // Both tasks report to onBack, so that one method handles both answers.
        recordRequest.request();
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        timeTv = (TextView) findViewById(R.id.time_tv);
        statusTv = (TextView) findViewById(R.id.status_tv);
        diastoleTv = (TextView) findViewById(R.id.diastole_tv);
        shrinkTv = (TextView) findViewById(R.id.shrink_tv);
        notTv = (TextView) findViewById(R.id.not_tv);
        chartLine = findViewById(R.id.chart_line);
    }

    @Override
    public void onBack(int id, Object data, String code, String desc) {
        super.onBack(id, data, code, desc);
        if (id == 300) {
            showResult((HealthRes) data);
            loadingSucceed();
        } else if (id != 1001) {
            loadingFailed();
        }
    }

    private void showResult(HealthRes data) {
        // Shows the current time first; when a record exists, its check time overwrites this, so
        // the current time remains only when there is no record.
        timeTv.setText(DateUtil.formatDate(new Date(), DateUtil.DATE_TIME_FORMAT));
        if (data != null) {
            // checkResult must parse to at least two values: systolic first, then diastolic.
            String values[] = ValuePairParser.parseKeyValues(data.checkResult);
            shrinkTv.setText("收缩: " + values[0] + "mmHg");
            diastoleTv.setText("舒张: " + values[1] + "mmHg");
            statusTv.setText(data.status);
            timeTv.setText(data.getCheckTime());
            setResultVisible(false);
        } else {
            // A null record switches to the placeholder text instead of empty values.
            setResultVisible(true);
        }
    }

    @Override
    protected void onClick(int v) {
        super.onClick(v);
        if (v == R.id.my_record) {
            // The type and member id travel as a String array, matching the "arg0" and "arg1"
            // extras the record list reads.
            ActivityLauncher.startActivity(MMineMyRecordListActivity.class, new String[]{"3002", memberId});
        } else if (v == R.id.start_record) {
            ActivityLauncher.startActivity(MMineStartRecordActivity.class, "3002", memberId);
        } else if (v == R.id.weeks_cb) {
            switchTab(weeksButton, monthButton);
            viewPager.setCurrentItem(0);
        }
        // A plain if, not else-if, but the ids differ, so at most one tab branch runs per click.
        if (v == R.id.month_cb) {
            switchTab(monthButton, weeksButton);
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Inverts two button styles: the selected one is filled with the hover color and uses the
     * normal color for text with no stroke, and the other gets the reverse with a 1-wide
     * hover-colored stroke; applyStyle must come after the setters.
     */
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

    /**
     * True hides the value views and shows only the placeholder; false does the opposite.
     */
    private void setResultVisible(boolean noInfo) {
        if (noInfo) {
            chartLine.setVisibility(View.GONE);
            shrinkTv.setVisibility(View.GONE);
            diastoleTv.setVisibility(View.GONE);
            statusTv.setVisibility(View.GONE);
            notTv.setVisibility(View.VISIBLE);
        } else {
            chartLine.setVisibility(View.VISIBLE);
            shrinkTv.setVisibility(View.VISIBLE);
            diastoleTv.setVisibility(View.VISIBLE);
            statusTv.setVisibility(View.VISIBLE);
            notTv.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent event) {
        // Events name their receivers by class; the record list and the add form both list this
        // class.
        if (!event.isTarget(this.getClass().getName())) return;
        if (1 == event.type) {
            doRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus drops this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
