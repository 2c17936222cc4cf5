/*
 * Hosts two tabs of check or inspection projects, "待支付" (unpaid) and "已支付" (paid). Both fragments
 * are built from the same patient bean, record type ("arg0") and title ("arg1"). The activity
 * registers with EventBus in onCreate and unregisters in onDestroy. A ListArgs event aimed at this
 * instance with position 1 reloads both pages and moves to the paid tab.
 */
package mhos.ui.activity.examine;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.page.ListBasePage;

import mhos.ui.page.project.PaidFragment;
import mhos.ui.page.project.UnpaidFragment;
import mhos.ui.event.ListArgs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import mhos.R;

/**
 * Description:检查检验项目
 */

public class ExamineProjectActivity extends BaseActivity {
    private ViewPagerNotSlide pager;
    private IllPatRes patient;
    private TabPagerAdapter pagerAdapter;
    private String recordType;
    private String titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_examine_project);
        setBarColor();
        setBarBack();

        pager = (ViewPagerNotSlide) findViewById(R.id.view_pager);
        patient = (IllPatRes) getObjectExtra("bean");
        recordType = getStringExtra("arg0");
        titleText = getStringExtra("arg1");
        setBarTvText(1, titleText);
        ArrayList<String> titles = new ArrayList<>();
        titles.add("待支付");
        titles.add("已支付");
        // The titles list order must match createFragments: index 0 is unpaid and index 1 is paid.
        pagerAdapter = new TabPagerAdapter(createFragments(), titles);
        pager.setAdapter(pagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        tabLayout.setupWithViewPager(pager);
        // Registration is what lets onBack(ListArgs) receive events on the main thread.
        EventBus.getDefault().register(this);
    }

    private ArrayList<ListBasePage> createFragments() {
        ArrayList<ListBasePage> fragments = new ArrayList<>();

        ListBasePage unpaidFragment = new UnpaidFragment(this, patient, recordType, titleText);
        fragments.add(unpaidFragment);

        ListBasePage hasCompleteFragment = new PaidFragment(this, patient, recordType, titleText);
        fragments.add(hasCompleteFragment);

        return fragments;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ListArgs args) {
        // Events meant for another target are ignored.
        if (!args.isTarget(this)) return;
        // Position 1 reloads the unpaid and paid lists, so an item that left one list shows up in
        // the other. It then selects index 1, the paid tab.
        if (args.position == 1) {
            ArrayList<ListBasePage> pages = pagerAdapter.pages;
            pages.get(0).loadData();
            pages.get(1).loadData();
            pager.setCurrentItem(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from holding or calling a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
