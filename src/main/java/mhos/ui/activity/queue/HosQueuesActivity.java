/*
 * Shows four queue-call pages in tabs under a title bar. onCreate routes the launch intent through
 * onNewIntent to read the queue type and title, and only then builds the pages, because each page
 * is constructed with that queue type. The arg2 extra picks which tab opens first.
 */
package mhos.ui.activity.queue;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.library.baseui.utile.other.MoneyUtil;

import java.util.ArrayList;
import java.util.Arrays;

import mhos.R;
import mhos.ui.queue2.CheckQueuePage;
import mhos.ui.queue2.DeptQueuePage;
import mhos.ui.queue2.ExpertQueuePage;
import mhos.ui.queue2.OrdinaryQueuePage;

import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.page.ListBasePage;

public class HosQueuesActivity extends BaseActivity {


    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ArrayList<ListBasePage> pagerFragments;
    /**
     * This order must match createFragments, since index i labels the i-th page.
     */
    private String[] tabTitles = new String[]{"专家叫号", "普通叫号", "检查叫号", "抽血叫号"};

    private String queueType;
    private String queueTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_queues);
        setBarColor();
        setBarBack();
        onNewIntent(getIntent());
        initTabs();
    }


    private void initTabs() {
        TabLayout tab = findViewById(R.id.view_pager_indicator);
        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new TabPagerAdapter(createFragments(), tabTitleList());
        viewPager.setAdapter(pagerAdapter);
        tab.setupWithViewPager(viewPager);
        // A missing or unparsable arg2 falls back to the first tab.
        int position = MoneyUtil.parseInt(getStringExtra("arg2"), 0);
        viewPager.setCurrentItem(position, true);
    }


    private ArrayList<ListBasePage> createFragments() {
        // The list is rebuilt on each call, but only initTabs calls this, so later intents never
        // recreate the pages.
        pagerFragments = new ArrayList<>();
        
        pagerFragments.add(new ExpertQueuePage(this, queueType));
        pagerFragments.add(new OrdinaryQueuePage(this, queueType));
        pagerFragments.add(new CheckQueuePage(this, queueType));
        pagerFragments.add(new DeptQueuePage(this, queueType));
        
        return pagerFragments;
    }

    private ArrayList<String> tabTitleList() {
        return new ArrayList<>(Arrays.asList(tabTitles));
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // refreshIntent runs before the extras are read. A later intent updates these fields and
        // the bar title, but the pages keep the queue type they were built with.
        refreshIntent(intent);
        queueType = getStringExtra("arg0");
        queueTitle = getStringExtra("arg1");
        setBarTvText(1, queueTitle);
    }


}
