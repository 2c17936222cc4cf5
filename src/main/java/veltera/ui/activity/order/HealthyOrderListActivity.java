/*
 * Shows the user's health-check orders in three tabs: all, awaiting payment and awaiting check-up.
 * Each tab is an OrderListPage built with its tab index and the organization id from the bean
 * extra. Tab taps move the pager, and targeted CountHolder events reload every page.
 */
package veltera.ui.activity.order;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import veltera.R;
import veltera.net.res.organization.OrganizationVo;
import veltera.ui.model.CountHolder;
import veltera.ui.order2.OrderListPage;

import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.page.ListBasePage;
import modulebase.ui.view.tablayout.TabMsgNew;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HealthyOrderListActivity extends OrderBaseActivity {

    private TabMsgNew tabMsg;
    private ViewPagerNotSlide viewPager;

    private String[] titles = {"全部", "待支付", "待体检"};
    private TabPagerAdapter adapter;
    private OrganizationVo organization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.veltera_activity_order_list);
        setBarBack();
        setBarColor();
        setBarTvText(1, "我的订单");

        // May be null; createFragments then substitutes an empty OrganizationVo so organization.id
        // can still be read.
        organization = (OrganizationVo) getObjectExtra("bean"); //传递过来的机构信息

        initLocation();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter.pages holds the pages created in onCreate, and each one gets its own onDestroy.
        for (ListBasePage page : adapter.pages) {
            page.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    private void initLocation() {
        tabMsg = (TabMsgNew) findViewById(R.id.view_pager_indicator);
        viewPager = (ViewPagerNotSlide) findViewById(R.id.view_pager);
        adapter = new TabPagerAdapter(createFragments());
        viewPager.setAdapter(adapter);
        // Tabs are bound to the pager before the titles are set and initTabs runs. The listener
        // added last keeps the pager page in step with the selected tab.
        tabMsg.setupWithViewPager(viewPager);
        tabMsg.setTabTxt(titles);
        tabMsg.initTabs();
        tabMsg.addOnTabSelectedListener(new TabSelectedListener());
    }

    private ArrayList<ListBasePage> createFragments() { // 指定要显示的列表index
        if (organization == null) {
            organization = new OrganizationVo();
        }

        ArrayList<ListBasePage> fs = new ArrayList<>();
        // There is one page per title, so the page index matches the tab position: 0 all, 1
        // awaiting payment, 2 awaiting check-up.
        for (int i = 0; i < titles.length; i++) {
            fs.add(new OrderListPage(this, i, organization.id));
        }
        return fs;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CountHolder mCountHolder) {
        if (!mCountHolder.isTarget(getClass().getName())) {
            return;
        }
        // count is not checked, so cancel, delete, timeout and initSuggestionSearch events all
        // reload every tab.
        for (ListBasePage page : adapter.pages) {
            page.doRequest();
        }
    }

    class TabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            viewPager.setCurrentItem(position);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }
}
