/*
 * Registration-source screen for one department with two pages: doctors and their schedules, and
 * schedule dates. Two tabs above the pager choose between them. Department id, department name and
 * hospital id arrive as "arg0" to "arg2" and are given to both pages. The tabs use numbers 1 and
 * 2, which map to pages 0 and 1.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.widget.TextView;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import mhos.R;
import mhos.ui.register.DoctorSchedulePage;
import mhos.ui.register.ScheduleDatePage;

import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.page.ListBasePage;

/**
 * 挂号号源选择
 */
public class HospitalDocsActivity extends BaseActivity {

    ViewPagerNotSlide viewPager;
    private TextView leftTab;
    private TextView rightTab;
    /**
     * The adapter's pages list is read by selectTab, so the adapter must exist before the first
     * selectTab call.
     */
    private TabPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_docs);
        setBarColor();
        setBarBack();
        viewPager = (ViewPagerNotSlide) findViewById(R.id.view_pager);
        leftTab = (TextView) findViewById(R.id.hos_docs_left_tv);
        rightTab = (TextView) findViewById(R.id.hos_docs_rihght_tv);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        String deptId = getStringExtra("arg0");
        String  deptName = getStringExtra("arg1");
        String  hosId = getStringExtra("arg2");
        setBarTvText(1, deptName);
        ArrayList<ListBasePage> list = createFragments(hosId, deptId, deptName);
        pagerAdapter = new TabPagerAdapter(list);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the left tab, the doctor page, and also sends that page its first onSelected
        // call.
        selectTab(1);
    }

    private ArrayList<ListBasePage> createFragments(String hosId, String deptId, String deptName) {
        // The order of pages here fixes the tab mapping: tab 1 gets DoctorSchedulePage and tab 2
        // gets ScheduleDatePage.
        ArrayList<ListBasePage> list = new ArrayList<>();
        list.add(new DoctorSchedulePage(this, hosId, deptId, deptName));
        list.add(new ScheduleDatePage(this, hosId, deptId, deptName));
        return list;
    }

    @Override
    protected void onClick(int v) {
        if (v == R.id.hos_docs_left_tv) {
            selectTab(1);
        }
        if (v == R.id.hos_docs_rihght_tv) {
            selectTab(2);
        }
    }

    /**
     * The index is 1-based and must be 1 or 2. Other values skip the highlight switch and then
     * read page index - 1, which is outside the two-page list.
     */
    private void selectTab(int index) {
        switch (index) {
            case 1:
                leftTab.setSelected(true);
                rightTab.setSelected(false);
                break;
            case 2:
                leftTab.setSelected(false);
                rightTab.setSelected(true);
                break;
        }
        // For example, selectTab(2) highlights the right tab, calls onSelected(1) on
        // ScheduleDatePage, and moves the pager to item 1 with animation.
        ListBasePage page = pagerAdapter.pages.get(index - 1);
        page.onSelected(index - 1);
        viewPager.setCurrentItem(index - 1, true);
    }


}
