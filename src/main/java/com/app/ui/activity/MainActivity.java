/*
 * Hosts the app's main screen: five pages in a ViewPager driven by a bottom tab bar, where a
 * page's list index is also its tab index and fixes its title and icon. Tab changes go through
 * PageChangeListener into selectTab, which can send a logged-out user to login and snap back to
 * the previous tab. Push intents are routed in onNewIntent. Login changes start or stop every
 * page. Targeted RefreshEvent and HomeEvent posts update the tab badges or return to the first
 * tab. Everything registered in onCreate is released in onDestroy.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.app.ui.activity.base.HomeNoticeActivity;
import com.app.ui.view.tab.Tab;
import com.app.R;
import com.igexin.sdk.PushManager;
import com.library.baseui.utile.state.StateManager;
import com.library.baseui.utile.other.MoneyUtil;

import java.util.ArrayList;

import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.message2.MessageListPage;
import maccount.ui.message2.MinePage;

import dranodor.ui.home.DocFollowPage;
import dranodor.ui.home.DocHomeFragment;
import dranodor.ui.home.HealthHomePage;

import modulebase.db.newmsg.MsgCountBean;
import modulebase.db.newmsg.NewMsgService;
import modulebase.db.notify.ConsultNotifier;
import modulebase.net.appversion.AppUpdater;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.event.HomeEvent;
import modulebase.ui.event.RefreshEvent;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends HomeNoticeActivity {
    private ViewPager viewPager;
    private Tab tabs;
    private TabPagerAdapter pageAdapter;
    /**
     * Indexed in parallel with the pages from showDialog and the icons from isNoticeDue, so all
     * three lists must keep five entries in the same order.
     */
    private String[] tabTitles = {"首页", "我的医生", "消息", "健康", "我的"};
    /**
     * Index of the last tab selectTab accepted. It starts at 0 and is the tab restored when a
     * login is required.
     */
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        //初始化view
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabs = (Tab) findViewById(R.id.view_pager_indicator);

        //初始化
        pageAdapter = new TabPagerAdapter(showDialog());
        viewPager.setAdapter(pageAdapter);
        tabs.setupWithViewPager(viewPager);
        tabs.setTabTxt(tabTitles);
        tabs.setIcon(isNoticeDue());
        tabs.initTabs();
        viewPager.addOnPageChangeListener(new PageChangeListener());

        //注册事件监听
        EventBus.getDefault().register(this);
        //刷新页面
        refreshUserState();
        //请求数据
        requestData();
        //处理启动的Intent
        onNewIntent(getIntent());
        //初始化推送
        PushManager.getInstance().initialize(getApplicationContext());
        //通知未开启时提示
        showNoticeIfDue();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extras read below are fetched only after refreshIntent has received the new intent,
        // so the launch intent and later intents are handled the same way.
        refreshIntent(intent);
        String typePush = getStringExtra("arg0");

        //从系统通知进入
        if (!TextUtils.isEmpty(getStringExtra("push"))) {
            ConsultNotifier.clearNotify(this, getStringExtra("arg1"));
        }

        // Only arg0 values 1 to 5 do anything; for example "4" moves the pager to index 2, the
        // message list.
        switch (MoneyUtil.parseInt(typePush)) {
            case 1://刷新消息
                pageAdapter.pages.get(2).onPageStart();
                break;
            case 2://其它设备登录
                ToastUtil.showToast("您的账号在另一部设备登录");
                // Local login data is dropped before the login screen is started with the back
                // stack cleared.
                onLoginDataOut();
                ActivityLauncher.startActivityClearTop(application.getActivityClass("MAccountLoginActivity"));
                break;
            case 3://打开我的
                // Changing the item goes through PageChangeListener, so selectTab's login check
                // still applies to this jump.
                viewPager.setCurrentItem(4);
                break;
            case 4://打开消息
                viewPager.setCurrentItem(2);
                break;
            case 5://打开健康
                funPageSelect(3);
                break;
        }
    }

    //退出登录数据
    @Override
    protected void onLoginExit() {
        // Returns to the first tab before restarting each page, so a logged-out user is not left
        // on a page that needs login.
        viewPager.setCurrentItem(0);
        ArrayList<ListBasePage> pages = pageAdapter.pages;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).onPageStart();
        }
        refreshUserState();
    }

    //重新登录
    @Override
    protected void onLoginNew() {
        ArrayList<ListBasePage> pages = pageAdapter.pages;
        for (int i = 0; i < pages.size(); i++) {
            // After a new login, each page gets onPageStop, then the badges are recounted and the
            // application is asked to send its message.
            pages.get(i).onPageStop();
        }
        refreshUserState();
        application.sendAppMessage();
    }


    //点击两次退出
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Two presses less than 2000 ms apart close the activity. A press at 10000 shows the
        // toast; a press at 11500 finishes, but one at 12500 only shows the toast again. The time
        // is stored on every press.
        if (currentTime - lastBackPressTime < 2000) {
            finish();
        } else {
            ToastUtil.showToast("再按一次退出");
        }
        lastBackPressTime = currentTime;
    }

    //创建页面
    private ArrayList<ListBasePage> showDialog() {
        ArrayList<ListBasePage> pages = new ArrayList<>();
        pages.add(new DocHomeFragment(MainActivity.this));
        pages.add(new DocFollowPage(MainActivity.this));
        pages.add(new MessageListPage(MainActivity.this));
        pages.add(new HealthHomePage(MainActivity.this));
        pages.add(new MinePage(MainActivity.this));
        return pages;
    }

    //创建tab图标
    private ArrayList<Integer> isNoticeDue() {
        ArrayList<Integer> drawables = new ArrayList<>();
        drawables.add(R.drawable.main_tab_icon_one);
        drawables.add(R.drawable.main_tab_icon_two);
        drawables.add(R.drawable.main_tab_icon_three);
        drawables.add(R.drawable.main_tab_icon_four);
        drawables.add(R.drawable.main_tab_icon_five);
        return drawables;
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            // The page is told it was selected even when selectTab has just redirected to login,
            // because selectTab's early return does not stop this call.
            pageAdapter.pages.get(position).onSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    }


    private void selectTab(int position) {
        // 离开首页或健康页时调用
        if (currentTab == 0 || currentTab == 3) {
            // currentTab still holds the tab being left here, so state is reset when leaving home
            // or health.
            StateManager.getInstance().reset();
        }
        //登录处理
        if (!application.isLogin()) {
            if (position == 4 || position == 1 || position == 2) {
                ActivityLauncher.startActivity(MAccountLoginActivity.class);
                // Reverting the item fires onPageSelected again with the old index, so the tab bar
                // returns to the tab that was showing.
                viewPager.setCurrentItem(currentTab);
                return;
            }
        }
        if (position == 3 || position == 1) {
            setTitleText(tabTitles[position]);
        }
        showTab(position);
        currentTab = position;
    }


    //标题栏左侧标题
    private void setTitleText(String title) {
        setLeftText(title);
    }

    //各页的标题栏：0 搜索，1、3 左侧标题，其它页隐藏
    private void showTab(int position) {
        showState(position);
    }

    private void resetToHome() {
        viewPager.setCurrentItem(0);
    }

    @Override
    public void funPageSelect(int position) {
        viewPager.setCurrentItem(position);
    }

    //刷新用户状态
    private void refreshUserState() {
        RefreshEvent event = new RefreshEvent();
        event.action = 0;
        // Calls onBack directly instead of posting through EventBus, so the badge refresh runs at
        // once, on the calling thread.
        event.setTargets(MainActivity.class);
        onBack(event);
    }

    //设置底部消息提示
    private void setTabBadges(int consult, int notice, int message) {
        // Tab 1 shows the consult count and tab 2 the unread count.
        tabs.setBadge(1, consult);
        tabs.setBadge(2, notice);
    }

    //刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent event) {
        // Events aimed at other classes are ignored, because every instance registered on the bus
        // receives each post.
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        if (!isLogin) {
            // When logged out, badges are cleared whatever the action.
            setTabBadges(0, 0, 0);
            return;
        }
        if (event.action == 0) {
            MsgCountBean bean = NewMsgService.getMsgCountBean();//重新设置数量
            setTabBadges(bean.getConsultCount(), bean.getUnReadCount(), bean.getOutpatientCount() + bean.getOtherCount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(HomeEvent event) {
        //跳转到APP首页
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        // Only action 1 returns to the first tab; other HomeEvent actions are ignored here.
        if (event.action == 1) {
            resetToHome();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the subscriber methods stop receiving events after
        // destruction.
        EventBus.getDefault().unregister(this);
        AppUpdater.getInstance().release();
        ArrayList<ListBasePage> pages = pageAdapter.pages;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).onDestroy();
        }
    }

}
