/*
 * Lists check or lab reports for one patient across three time-range tabs, one CheckReportPage
 * each, all built from the same extras. The title bar depends on checkType: "2" gives the lab
 * title, while "1-1" and "1-2" give the check title, or the arg4 title when it is present. Any
 * other value leaves the title empty.
 */
package mhos.ui.activity.check;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import mhos.R;
import mhos.ui.list.check.CheckReportPage;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.base.BaseActivity;

/**
 * 描          述： 检验/检查 报告界面
 */

public class ChecksActivity extends BaseActivity {
    /**
     * Public fields; checkType decides the bar title and, with title, is passed to every page.
     */
    public String checkType, title;
    private IllPatRes patient;
    private ViewPager viewPager;// 翻页控件
    private TabLayout tabLayout;// 指示器
    private TabPagerAdapter pagerAdapter;// 翻页适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_checks);
        setBarColor();
        setBarBack();
        tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        checkType = getStringExtra("arg0");
        title = getStringExtra("arg4");
        patient = (IllPatRes) getObjectExtra("bean");
        // Must run after patient, checkType and title are read, since every page is built with
        // them.
        setupPages(viewPager);
        String typeName = "";
        if ("1-1".equals(checkType) || "1-2".equals(checkType)) { //检查报告单
            typeName = "检查报告单";
            if (!TextUtils.isEmpty(title))
                typeName = title;
        }
        setBarTvText(1, "2".equals(checkType) ? "检验报告单" : typeName);
    }

    public void setupPages(ViewPager viewPager) {
        String data1 = getStringExtra("arg1"), data2 = getStringExtra("arg2"), data3 = getStringExtra("arg3");
        pagerAdapter = new TabPagerAdapter();
        // The third argument 0, 1 or 2 tells each page which period it covers, matching the tab
        // labels one month, three months and three to six months.
        pagerAdapter.addPage(new CheckReportPage(this, checkType, 0, patient, data1, data2, data3, title), "一月内");
        pagerAdapter.addPage(new CheckReportPage(this, checkType, 1, patient, data1, data2, data3, title), "近三个月");
        pagerAdapter.addPage(new CheckReportPage(this, checkType, 2, patient, data1, data2, data3, title), "三到六个月");
        viewPager.setAdapter(pagerAdapter);
        // The tabs take their labels from the adapter's pages, so the adapter must be set on the
        // pager first.
        tabLayout.setupWithViewPager(viewPager);
    }
}
