/*
 * Builds a tabbed pager of seven date pages. Each tab shows a weekday and a month-day label, and
 * each page is a SchemeNumberPage for the same hospital and department, keyed by a full-format
 * date and using book type 2. Page changes forward onSelected to the newly shown page. Selecting
 * this outer page forwards onSelected to the first date page, which is what starts that page's
 * load.
 */
package mhos.ui.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.library.baseui.utile.time.DateUtil;
import com.library.baseui.utile.time.WeekDateUtil;

import java.util.ArrayList;
import java.util.Date;

import mhos.R;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.page.ListBasePage;

public class ScheduleDatePage extends ListBasePage {
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private String hosCode;
    private String deptCode;
    private String docCode;

    public ScheduleDatePage(Context context,String hosCode, String deptCode,String docCode) {
        super(context);
        this.hosCode=hosCode;
        this.deptCode=deptCode;
        this.docCode=docCode;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.hos_pager_dept_docs_times);
        TabLayout indicator = (TabLayout) findViewById(R.id.view_pager_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new DatePageChangeListener());
        ArrayList<View> tabDates = createDateTabs(viewPager);
        // setupWithViewPager builds the tabs from the adapter, so the custom views can only be
        // attached after it runs. That is why createDateTabs has already set the adapter by this
        // point.
        indicator.setupWithViewPager(viewPager);
        for (int i = 0; i < tabDates.size(); i++) {
            indicator.getTabAt(i).setCustomView(tabDates.get(i));
        }
    }


    //创建7天后数据
    private ArrayList<View> createDateTabs(ViewPager viewPager) {
        ArrayList<View> tabViews = new ArrayList<>();
        ArrayList<ListBasePage> pages = new ArrayList<>();
        // i runs from 1 to 7, giving seven tabs and pages. Each passes i to
        // WeekDateUtil.getDateAfter.
        for (int i = 1,len=8; i < len; i++) {
            Date date = WeekDateUtil.getDateAfter(i);
            // The full-format date becomes the page's date key. The shorter MM-dd form is only
            // used for the tab label.
            String dateStr = DateUtil.format(date, DateUtil.DATE_FORMAT);
            String dateStr1 = DateUtil.format(date, "MM-dd");
            View tab = LayoutInflater.from(context).inflate(R.layout.hos_tab_doc, null);
            TextView view_week = (TextView) tab.findViewById(R.id.hos_tad_week_tv);
            TextView view_date = (TextView) tab.findViewById(R.id.hos_tad_date_tv);
            view_week.setText(("\u5468" + WeekDateUtil.getWeekName(date)));
            view_date.setText(dateStr1);
            tabViews.add(tab);
            pages.add(new SchemeNumberPage(context,hosCode, deptCode,docCode, dateStr,2));
        }
        pagerAdapter = new TabPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        return tabViews;
    }

    @Override
    public void onSelected(int id) {
        // ViewPager does not report its starting page through onPageSelected, so the first date
        // page is triggered here.
        pagerAdapter.pages.get(0).onSelected(0);
    }

    /**
     * 日期滑动状态监听
     */
    class DatePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Each date page starts its own load only when it is selected, so days the user never
            // opens are not requested.
            pagerAdapter.pages.get(position).onSelected(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
