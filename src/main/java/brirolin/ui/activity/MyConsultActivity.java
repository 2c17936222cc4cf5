/*
 * Shows the user's consultations in four tabs: all, pending payment, in progress and pending
 * review. Each tab is a ConsultListPage built with its tab index. NoHandleCountTask fetches the
 * pending counts; the result arrives in onBack as type 300 or 301. The counts are kept in bean and
 * shown as "(n)" after three of the tab titles, and the unread message count goes to
 * NewMsgService. EventBus events update the pages affected by a consult id and change bean's
 * counters locally, never letting them drop below zero. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package brirolin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.material.tabs.TabLayout;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.list.NoHandleCountTask;
import brirolin.ui.consult.ConsultListPage;
import modulebase.data.consult.ConsultNoHandleCount;
import modulebase.db.newmsg.NewMsgService;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.ConsultEvent;
import modulebase.ui.event.ConsultEventMessage;
import modulebase.ui.event.RefreshEvent;
import modulebase.ui.page.ListBasePage;
import modulebase.ui.view.tablayout.TabMsgNew;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyConsultActivity extends BaseActivity {

    private ViewPagerNotSlide viewPager;
    private TabMsgNew tabIndicator;
    private TabPagerAdapter adapter;

    /**
     * The order must match createTabPages and the indices used by setTabMsg and adapter.pages.
     */
    private String[] tabTxts = new String[]{"全部", "待支付", "进行中", "待评价"};

    /**
     * 获取各标题数字
     */
    private NoHandleCountTask consultPresenter;
    /**
     * Starts as an empty object so that event handlers can change counts before the first
     * response. A successful response replaces it.
     */
    private ConsultNoHandleCount bean = new ConsultNoHandleCount();

    /* * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * Activity流程
     *
     * * * * * * * * * * * * * * * * * * * * * * * * */

    //<editor-fold desc="Activity流程">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_consult);

        setBarColor();
        setBarBack();
        setBarTvText(1, "我的咨询");

        initViews();

        // The task must exist before doRequest, which returns silently while consultPresenter is
        // null.
        initPresenter();

        doRequest();
        EventBus.getDefault().register(this);
    }
    //</editor-fold>

    private void initPresenter() {
        consultPresenter = new NoHandleCountTask(this);
    }

    @Override
    public void doRequest() {
        if (consultPresenter == null) {
            return;
        }
        // A user who is not logged in gets a login prompt through loadingSucceed, and no request
        // is sent.
        if (!isLogin) {
            loadingSucceed(true, "请登录", true);
            return;
        }
        consultPresenter.request();
    }

    private void initViews() {
        tabIndicator = (TabMsgNew) findViewById(R.id.view_pager_indicator);
        viewPager = (ViewPagerNotSlide) findViewById(R.id.view_pager);
        adapter = new TabPagerAdapter(createTabPages());
        viewPager.setAdapter(adapter);

        tabIndicator.setupWithViewPager(viewPager);

        tabIndicator.setTabTxt(tabTxts);
        tabIndicator.initTabs();
        tabIndicator.addOnTabSelectedListener(new TabSelectedListener());
    }

    class TabSelectedListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int tabPosition = tab.getPosition();
            // Selecting a tab moves the pager to the page with the same index.
            viewPager.setCurrentItem(tabPosition);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }


    /**
     * 创建 4个页面的加载
     */
    private ArrayList<ListBasePage> createTabPages() {
        ArrayList<ListBasePage> pages = new ArrayList<>();
        // The second argument is the tab index, matching the position of the label in tabTxts.
        pages.add(new ConsultListPage(this, 0));//全部
        pages.add(new ConsultListPage(this, 1));//待支付
        pages.add(new ConsultListPage(this, 2));//进行中
        pages.add(new ConsultListPage(this, 3));//待评价
        return pages;
    }

    /**
     * Tab 0 never gets a count. A non-empty count such as "3" becomes "(3)". An empty one is
     * passed unchanged and so clears the tab's suffix.
     */
    public void updateTabCounts(ConsultNoHandleCount noHandleCount) {
        if (noHandleCount == null) {
            return;
        }
        String payCount = noHandleCount.getNeedPayConsultCount();
        if (!TextUtils.isEmpty(payCount)) {
            payCount = "(" + payCount + ")";
        }
        tabIndicator.setTabMsg(1, payCount);

        String goingCount = noHandleCount.getgoingConsultCount();
        if (!TextUtils.isEmpty(goingCount)) {
            goingCount = "(" + goingCount + ")";
        }
        tabIndicator.setTabMsg(2, goingCount);

        String commentCount = noHandleCount.getNeedCommentConsultCount();
        if (!TextUtils.isEmpty(commentCount)) {
            commentCount = "(" + commentCount + ")";
        }
        tabIndicator.setTabMsg(3, commentCount);
    }

    @Override
    public void onBack(int type, Object obj, String error, String method) {
        switch (type) {
            case 300:
                // Pages are built only if none exist, so pages already created in initViews keep
                // their state.
                if (adapter == null) {
                    adapter = new TabPagerAdapter(createTabPages());
                    viewPager.setAdapter(adapter);
                }
                // For type 300, obj must be a ConsultNoHandleCount. Later event changes then apply
                // to these server counts.
                bean = (ConsultNoHandleCount) obj;
                updateTabCounts(bean);
                NewMsgService.setConsultCount(bean.noReadMessageCount);
                loadingSucceed();
                break;
            case 301:
                loadingFailed();
                break;
        }
        // The base class is called for every type, after this handling.
        super.onBack(type, obj, error, method);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEventMessage event) {
        // Events aimed at another class are ignored.
        if (!event.isTarget(this.getClass())) {
            return;
        }
        if (adapter == null) {
            return;
        }
        switch (event.type) {
            // Type 1 passes the new reply count to the all, in-progress and pending-review pages.
            case 1:
                ArrayList<ListBasePage> list1 = adapter.pages;
                list1.get(0).onEventUpdate("1", event.consultId, event.replyCount);
                list1.get(2).onEventUpdate("1", event.consultId, event.replyCount);
                list1.get(3).onEventUpdate("1", event.consultId, event.replyCount);
                break;
            case 2:
                ArrayList<ListBasePage> list2 = adapter.pages;
                list2.get(0).onEventUpdate("2", event.consultId);
                list2.get(2).onEventUpdate("2", event.consultId);
                list2.get(3).onEventUpdate("2", event.consultId);

                // A consult moves from in progress to pending review. For example, going 2 and
                // comment 0 become going 1 and comment 1, shown as "(1)" on both tabs.
                bean.goingConsultCount--;
                if (bean.goingConsultCount < 0) {
                    bean.goingConsultCount = 0;
                }
                bean.needCommentConsultCount++;
                updateTabCounts(this.bean);
                break;
            case 3:
                ArrayList<ListBasePage> list3 = adapter.pages;
                list3.get(0).onEventUpdate("3", event.consultId);
                list3.get(1).onEventUpdate("3", event.consultId);
                // After payment, the pending-payment tab is shown and the counts are fetched
                // again. Meanwhile the local change moves one consult from pending payment to in
                // progress.
                viewPager.setCurrentItem(1);
                doRequest();

                bean.needPayConsultCount--;
                if (bean.needPayConsultCount < 0) {
                    bean.needPayConsultCount = 0;
                }
                bean.goingConsultCount++;
                updateTabCounts(this.bean);
                break;
            case 5:
                ArrayList<ListBasePage> list5 = adapter.pages;
                list5.get(0).onEventUpdate("5", event.consultId);
                list5.get(1).onEventUpdate("5", event.consultId);

                // Type 5 removes one consult from the pending-payment count only.
                bean.needPayConsultCount--;
                if (bean.needPayConsultCount < 0) {
                    bean.needPayConsultCount = 0;
                }
                updateTabCounts(this.bean);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent event) {
        if (!event.isTarget(this.getClass())) {
            return;
        }
        switch (event.type) {
            case 0:
                // Type 0 refreshes the unread count through the base class.
                setNoReadSize();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent event) {
        if (!event.isTarget(this.getClass())) {
            return;
        }
        switch (event.type) {
            case 3:
                // Type 3 only fetches the counts again.
                doRequest();
                break;

            case 1:
                doRequest();
                ArrayList<ListBasePage> list1 = adapter.pages;
                // The logged-in patient's id is passed to the all and in-progress pages with code
                // "8".
                list1.get(0).onEventUpdate("8", event.consultId, application.getUserPat().id);
                list1.get(2).onEventUpdate("8", event.consultId, application.getUserPat().id);
                break;

            case 2:
                ArrayList<ListBasePage> list2 = adapter.pages;
                list2.get(0).onEventUpdate("2", event.consultId);
                list2.get(2).onEventUpdate("2", event.consultId);
                list2.get(3).onEventUpdate("2", event.consultId);

                bean.goingConsultCount--;
                if (bean.goingConsultCount < 0) {
                    bean.goingConsultCount = 0;
                }
                bean.needCommentConsultCount++;
                updateTabCounts(this.bean);
                break;
            case 5:
                // The unread count is decremented and reset to 0 inside the expression if it goes
                // negative. For example, 0 becomes -1, is reset to 0, and 0 is sent; 3 sends 2.
                NewMsgService.setConsultCount(--bean.noReadMessageCount < 0 ? bean.noReadMessageCount = 0 : bean.noReadMessageCount);
                break;
            case 4:
                // The unread count is incremented with no upper limit.
                NewMsgService.setConsultCount(++bean.noReadMessageCount);
                break;

            case 10:
                ArrayList<ListBasePage> list10 = adapter.pages;
                // Event 10 becomes page code "13", and event 7 becomes "10". Both remove one
                // consult from pending payment.
                list10.get(0).onEventUpdate("13", event.consultId);
                list10.get(1).onEventUpdate("13", event.consultId);
                bean.needPayConsultCount--;
                if (bean.needPayConsultCount < 0) {
                    bean.needPayConsultCount = 0;
                }
                updateTabCounts(this.bean);
                break;
            case 7:
                ArrayList<ListBasePage> list71 = adapter.pages;
                list71.get(0).onEventUpdate("10", event.consultId);
                list71.get(1).onEventUpdate("10", event.consultId);
                bean.needPayConsultCount--;
                if (bean.needPayConsultCount < 0) {
                    bean.needPayConsultCount = 0;
                }
                updateTabCounts(this.bean);
                break;
            case 9:
                ArrayList<ListBasePage> list9 = adapter.pages;
                // Event 9 becomes page code "12" on the all and in-progress pages and lowers the
                // in-progress count.
                list9.get(0).onEventUpdate("12", event.consultId);
                list9.get(2).onEventUpdate("12", event.consultId);
                bean.goingConsultCount--;
                if (bean.goingConsultCount < 0) {
                    bean.goingConsultCount = 0;
                }
                updateTabCounts(this.bean);
                break;
            case 6:
                ArrayList<ListBasePage> list6 = adapter.pages;
                // Event 6 becomes page code "4" on the all and pending-review pages and lowers the
                // pending-review count.
                list6.get(0).onEventUpdate("4", event.consultId);
                list6.get(3).onEventUpdate("4", event.consultId);
                bean.needCommentConsultCount--;
                if (bean.needCommentConsultCount < 0) {
                    bean.needCommentConsultCount = 0;
                }
                updateTabCounts(this.bean);
                break;
            case 8:
                ArrayList<ListBasePage> list8 = adapter.pages;
                list8.get(0).onEventUpdate("11", event.consultId);
                list8.get(1).onEventUpdate("11", event.consultId);
                // Event 8 becomes page code "11" and adds one to pending payment, with no fetch
                // from the server.
                bean.needPayConsultCount++;
                updateTabCounts(this.bean);
                break;
        }
    }

    @Override
    protected void onLoginNew() {
        // After a new login, the unread count is refreshed and each page is told to stop.
        setNoReadSize();
        ArrayList<ListBasePage> pages = adapter.pages;
        for (int i = 0; i < pages.size(); i++) {
            ListBasePage lp = pages.get(i);
            lp.onPageStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps events from reaching pages while they are being destroyed.
        EventBus.getDefault().unregister(this);
        ArrayList<ListBasePage> pages = adapter.pages;
        for (int i = 0; i < pages.size(); i++) {
            ListBasePage lp = pages.get(i);
            lp.onDestroy();
        }
        super.onDestroy();
    }
}
