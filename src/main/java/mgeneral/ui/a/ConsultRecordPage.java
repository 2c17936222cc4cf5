/*
 * Shows consultation records as four paged lists (all, awaiting payment, in progress, awaiting
 * review) and keeps pending counts on tabs 1 to 3. The counts are fetched through
 * NoHandleCountTask and arrive in onBack with code 300. Between fetches, two EventBus handlers
 * adjust a local copy of the counts and forward update codes to the child list pages. onInit must
 * build the tabs and the task before loadData runs, and it registers for events last. onDestroy
 * unregisters and destroys every child page.
 */
package mgeneral.ui.a;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.material.tabs.TabLayout;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import evnelia.R;
import brirolin.net.list.NoHandleCountTask;
import brirolin.ui.consult.ConsultListPage;

import modulebase.data.consult.ConsultNoHandleCount;
import modulebase.db.newmsg.NewMsgService;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.event.ConsultEvent;
import modulebase.ui.event.ConsultEventMessage;
import modulebase.ui.page.ListBasePage;
import modulebase.ui.view.tablayout.TabMsgNew;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsultRecordPage extends ListBasePage {

    private TabMsgNew tabIndicator;
    private ViewPagerNotSlide viewPager;

    private TabPagerAdapter adapter;
    /**
     * The order of these titles must match buildPages and the tab indexes 1 to 3 that updateCounts
     * writes to.
     */
    private String[] tabTitles = new String[]{"全部","待支付", "进行中", "待评价"};
    private NoHandleCountTask presenter;

    public ConsultRecordPage(Context context) {
        super(context);
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.evnelia_pager_consult_cont_record);
        initTabs();
        // initPresenter must run before loadData, which does nothing while the task is null.
        initPresenter();
        loadData();
        EventBus.getDefault().register(this);
    }

    private void initPresenter() {
        presenter=new NoHandleCountTask(this);
    }

    @Override
    public void loadData() {
        if(presenter==null){
            return;
        }
        presenter.request();
    }

    private void initTabs() {
        tabIndicator = (TabMsgNew) findViewById(R.id.view_pager_indicator);
        viewPager = (ViewPagerNotSlide) findViewById(R.id.view_pager);

        adapter = new TabPagerAdapter(buildPages());
        viewPager.setAdapter(adapter);

        // The titles and initTabs come after setupWithViewPager, which on a TabLayout recreates
        // the tabs from the adapter.
        tabIndicator.setupWithViewPager(viewPager);
        tabIndicator.setTabTxt(tabTitles);
        tabIndicator.initTabs();

        tabIndicator.addOnTabSelectedListener(new TabSelectListener());

    }

    private ArrayList<ListBasePage> buildPages() {
        ArrayList<ListBasePage> list = new ArrayList<>();
        // The second argument equals the page's tab position, 0 to 3, in the same order as
        // tabTitles.
        list.add(new ConsultListPage(context, 0,1));
        list.add(new ConsultListPage(context, 1,1));
        list.add(new ConsultListPage(context, 2,1));
        list.add(new ConsultListPage(context, 3,1));
        return list;
    }

    class TabSelectListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int pos = tab.getPosition();
            // Selecting a tab moves the pager to the same index. Unselect and reselect do nothing.
            viewPager.setCurrentItem(pos);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    /**
     * Each non-empty count is wrapped in parentheses, so "3" becomes "(3)". An empty or null count
     * is passed to setTabMsg as it is. Tab 0 never gets a count.
     */
    public void updateCounts(ConsultNoHandleCount data){
        if(data==null){
            return;
        }
        String temp,text;
        temp=data.getNeedPayConsultCount();
        if(!TextUtils.isEmpty(temp)){
            text="("+temp+")";
        }else{
            text=temp;
        }
        tabIndicator.setTabMsg(1,text);

        temp=data.getgoingConsultCount();
        if(!TextUtils.isEmpty(temp)){
            text="("+temp+")";
        }else{
            text=temp;
        }
        tabIndicator.setTabMsg(2,text);

        temp=data.getNeedCommentConsultCount();
        if(!TextUtils.isEmpty(temp)){
            text="("+temp+")";
        }else{
            text=temp;
        }
        tabIndicator.setTabMsg(3,text);
    }

    /**
     * Local copy of the pending counts. It starts as a fresh object before the first response, is
     * replaced by each server response and is adjusted by events in between.
     */
    private ConsultNoHandleCount noHandleCount =new ConsultNoHandleCount();
    @Override
    public void onBack(int what, Object object, String error, String collectId) {
        switch (what){
            // 300 is a successful count response and 301 a failed one. super.onBack runs for every
            // code.
            case 300:
                // The adapter is rebuilt only if it is missing. The response then replaces the
                // local counts wholesale, which discards earlier event adjustments, and its unread
                // total is handed to NewMsgService.
                if(adapter==null){
                    adapter = new TabPagerAdapter(buildPages());
                    viewPager.setAdapter(adapter);
                }
                noHandleCount =(ConsultNoHandleCount)object;
                updateCounts(noHandleCount);
                NewMsgService.setConsultCount(noHandleCount.noReadMessageCount);
                loadingSucceed();
                break;
            case 301:
                loadingFailed();
                break;
        }
        super.onBack(what, object, error, collectId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEventMessage eventMessage) {
        // Events not aimed at this class, or arriving before the adapter exists, are ignored.
        if(!eventMessage.isTarget(getClass())){
            return;
        }
        if(adapter==null){
            return;
        }
        switch (eventMessage.type){
            // Type 5 updates the all and awaiting-payment pages and removes one awaiting-payment
            // count.
            case 5:
                ArrayList<ListBasePage> pages= adapter.pages;
                pages.get(0).onEventUpdate("5",eventMessage.consultId);
                pages.get(1).onEventUpdate("5",eventMessage.consultId);
                // Counts are floored at zero: 0 decrements to -1 and is reset to 0.
                if(--noHandleCount.needPayConsultCount<0){
                    noHandleCount.needPayConsultCount=0;
                }
                updateCounts(noHandleCount);
                break;
            // Type 1 passes the reply count to the all, in-progress and awaiting-review pages
            // without changing any count.
            case 1:
                 pages= adapter.pages;
                pages.get(0).onEventUpdate("1",eventMessage.consultId,eventMessage.replyCount);
                pages.get(2).onEventUpdate("1",eventMessage.consultId,eventMessage.replyCount);
                pages.get(3).onEventUpdate("1",eventMessage.consultId,eventMessage.replyCount);

                break;
            // Type 2 moves one consultation from in progress to awaiting review.
            case 2:
                 pages= adapter.pages;
                pages.get(0).onEventUpdate("2",eventMessage.consultId);
                pages.get(2).onEventUpdate("2",eventMessage.consultId);
                pages.get(3).onEventUpdate("2",eventMessage.consultId);

                if(--noHandleCount.goingConsultCount<0){
                    noHandleCount.goingConsultCount=0;
                }
                noHandleCount.needCommentConsultCount++;
                updateCounts(noHandleCount);
                break;
            // Type 3 moves one consultation from awaiting payment to in progress, switches to tab
            // 1 and refetches the counts. The local change shows until the response replaces it.
            case 3:
                pages= adapter.pages;
                pages.get(0).onEventUpdate("3",eventMessage.consultId);
                pages.get(1).onEventUpdate("3",eventMessage.consultId);
                viewPager.setCurrentItem(1);
                loadData();

                if(--noHandleCount.needPayConsultCount<0){
                    noHandleCount.needPayConsultCount=0;
                }
                noHandleCount.goingConsultCount++;
                updateCounts(noHandleCount);
                break;

        }
    }



    /**
     * Handles the second event kind. Types 3, 4 and 5 leave the pages alone, while the other types
     * forward an update code to the matching pages; for example, type 7 sends "10" to pages 0 and
     * 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent consultEvent) {
        if(!consultEvent.isTarget(getClass())){
            return;
        }

        switch (consultEvent.type){
            case 1:
                // Type 1 refetches the counts and sends code 8 with the id from app.getUserPat()
                // to the all and in-progress pages.
                loadData();
                ArrayList<ListBasePage> pages= adapter.pages;
                pages.get(0).onEventUpdate("8",consultEvent.consultId,app.getUserPat().id);
                pages.get(2).onEventUpdate("8",consultEvent.consultId,app.getUserPat().id);

                break;
            case 2:
                pages= adapter.pages;
                pages.get(0).onEventUpdate("2",consultEvent.consultId);
                pages.get(2).onEventUpdate("2",consultEvent.consultId);
                pages.get(3).onEventUpdate("2",consultEvent.consultId);

                if(--noHandleCount.goingConsultCount<0){
                    noHandleCount.goingConsultCount=0;
                }
                noHandleCount.needCommentConsultCount++;
                updateCounts(noHandleCount);
                break;
            case 3:
                loadData();
                break;

            case 4:
                // The pre-increment passes the new unread total, so 4 unread becomes 5 and 5 is
                // reported.
                NewMsgService.setConsultCount(++noHandleCount.noReadMessageCount);
                break;
            case 5:

                // The unread total is floored at zero, both in the local copy and in the value
                // reported.
                int result=--noHandleCount.noReadMessageCount;
                if(result<0){
                    noHandleCount.noReadMessageCount=0;
                    result=0;
                }
                NewMsgService.setConsultCount(result);
                break;

            case 6:
                // Type 6 removes one awaiting-review count.
                pages= adapter.pages;
                pages.get(0).onEventUpdate("4",consultEvent.consultId);
                pages.get(3).onEventUpdate("4",consultEvent.consultId);

                if(--noHandleCount.needCommentConsultCount<0){
                    noHandleCount.needCommentConsultCount=0;
                }
                updateCounts(noHandleCount);
                break;
            case 7:
                 pages= adapter.pages;
                pages.get(0).onEventUpdate("10",consultEvent.consultId);
                pages.get(1).onEventUpdate("10",consultEvent.consultId);

                if(--noHandleCount.needPayConsultCount<0){
                    noHandleCount.needPayConsultCount=0;
                }
                updateCounts(noHandleCount);
                break;
            case 8:
                pages= adapter.pages;
                pages.get(0).onEventUpdate("11",consultEvent.consultId);
                pages.get(1).onEventUpdate("11",consultEvent.consultId);

                // Type 8 adds one awaiting-payment count, while types 7 and 10 each remove one.
                noHandleCount.needPayConsultCount++;
                updateCounts(noHandleCount);
                break;
            case 9:
                 pages= adapter.pages;
                pages.get(0).onEventUpdate("12",consultEvent.consultId);
                pages.get(2).onEventUpdate("12",consultEvent.consultId);
                // Type 9 removes one in-progress count without adding it to another tab.
                if(--noHandleCount.goingConsultCount<0){
                    noHandleCount.goingConsultCount=0;
                }
                updateCounts(noHandleCount);
                break;
            case 10:
                pages= adapter.pages;
                pages.get(0).onEventUpdate("13",consultEvent.consultId);
                pages.get(1).onEventUpdate("13",consultEvent.consultId);

                if(--noHandleCount.needPayConsultCount<0){
                    noHandleCount.needPayConsultCount=0;
                }
                updateCounts(noHandleCount);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // After unregistering, every child page is destroyed through the adapter's page list.
        ArrayList<ListBasePage> pages= adapter.pages;
        for (int i=0;i<pages.size();i++){
            pages.get(i).onDestroy();
        }
    }
}
