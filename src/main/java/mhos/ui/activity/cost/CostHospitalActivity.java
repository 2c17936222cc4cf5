/*
 * Shows hospitalization records as a tab indicator over a non-swiping view pager, with one list
 * page per tab title. onCreate reads six string extras before building the pages, because each
 * page is constructed with those extras plus its own tab index.
 */
package mhos.ui.activity.cost;

import android.os.Bundle;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import mhos.R;
import mhos.ui.list.fees.HospitalizedListPage;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.page.ListBasePage;
import modulebase.ui.view.tablayout.TabMsgNew;

/**
 * 功能描述：住院记录
 */
public class CostHospitalActivity extends BaseActivity {

    private TabMsgNew tabIndicator;
    private ViewPagerNotSlide viewPager;
    private TabPagerAdapter tabAdapter;
    /**
     * The number of titles sets the number of pages built; index 0 goes to the first title and 1
     * to the second.
     */
    private String[] tabTitles = {"一年内", "三年内"};
    private ArrayList<ListBasePage> pageFragments;
    private String extraArg0;
    private String extraArg1;
    private String extraArg2;
    private String extraArg3;
    private String extraArg4;
    private String extraArg5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_cost_hospital);
        setBarTvText(1,"住院记录");
        setBarBack();
        setBarColor();
        loadExtras();
        initViews();
        // doRequest is the inherited BaseActivity hook; this class does not override it.
        doRequest();
    }

    private void loadExtras() {
        extraArg0 = getStringExtra("arg0");
        extraArg1 = getStringExtra("arg1");
        extraArg2 = getStringExtra("arg2");
        extraArg3 = getStringExtra("arg3");
        extraArg4 = getStringExtra("arg4");
        extraArg5 = getStringExtra("arg5");
    }

    private void initViews() {
        tabIndicator = findViewById(R.id.view_pager_indicator);
        viewPager = findViewById(R.id.view_pager);
        tabAdapter = new TabPagerAdapter(buildFragments());
        viewPager.setAdapter(tabAdapter);
        tabIndicator.setupWithViewPager(viewPager);
        tabIndicator.setTabTxt(tabTitles);
        tabIndicator.initTabs();
    }

    private ArrayList<ListBasePage> buildFragments() {
        pageFragments = new ArrayList<>();
        // One HospitalizedListPage is built per title and given its own index i, so with two
        // titles the pages receive 0 and 1; the list is also kept in pageFragments.
        for (int i = 0; i < tabTitles.length; i++) {
            pageFragments.add(new HospitalizedListPage(this,extraArg0,extraArg1,extraArg2,
                    extraArg3,extraArg4,extraArg5,i));
        }
        return pageFragments;
    }

}
