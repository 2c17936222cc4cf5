/*
 * Shows outpatient costs as three tab pages on a non-swiping view pager, one list page per title.
 * Each page is built from four string extras plus its tab index, so the extras are read before
 * initViews.
 */
package mhos.ui.activity.cost;

import android.os.Bundle;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import mhos.R;
import mhos.ui.list.fees.CostOutpatientListPage;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.page.ListBasePage;
import modulebase.ui.view.tablayout.TabMsgNew;

/**
 * 功能描述：门诊费用
 */
public class CostOutpatientActivity extends BaseActivity {

    private TabMsgNew tabIndicator;
    private ViewPagerNotSlide viewPager;
    private TabPagerAdapter tabAdapter;
    /**
     * Three titles give three pages, with indexes 0, 1 and 2.
     */
    private String[] tabTitles = {"三个月","半年内","一年内"};
    private ArrayList<ListBasePage> pageFragments;
    private String extraArg0;
    private String extraArg1;
    private String extraArg2;
    private String extraArg3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_cost_ouppations);
        setBarTvText(1,"门诊费用");
        setBarBack();
        setBarColor();
        loadExtras();
        initViews();
        // doRequest is inherited and not overridden here.
        doRequest();
    }

    private void loadExtras() {
        extraArg0 = getStringExtra("arg0");
        extraArg1 = getStringExtra("arg1");
        extraArg2 = getStringExtra("arg2");
        extraArg3 = getStringExtra("arg3");
    }

    private void initViews() {
        tabIndicator = findViewById(R.id.view_pager_indicator);
        viewPager = findViewById(R.id.view_pager);
        // With three pages, a limit of 3 keeps every page alive when switching tabs, since no page
        // is ever more than two away from the current one.
        viewPager.setOffscreenPageLimit(3);
        tabAdapter = new TabPagerAdapter(buildFragments());
        viewPager.setAdapter(tabAdapter);
        tabIndicator.setupWithViewPager(viewPager);
        tabIndicator.setTabTxt(tabTitles);
        tabIndicator.initTabs();
    }

    private ArrayList<ListBasePage> buildFragments() {
        pageFragments = new ArrayList<>();
        // The page list is created fresh here, kept in pageFragments and also handed to the
        // adapter.
        for (int i = 0; i < tabTitles.length; i++) {
            pageFragments.add(new CostOutpatientListPage(this,extraArg0,extraArg1,extraArg2,extraArg3,i));
        }
        return pageFragments;
    }

}
