package dranodor.ui.home;

import android.content.Context;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.db.newmsg.NewMsgService;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.event.RefreshEvent;
import modulebase.ui.page.ListBasePage;
import modulebase.ui.view.tablayout.TabMsgNew;

import dranodor.R;
import dranodor.ui.page.mine.FollowDocPage;
import dranodor.ui.page.mine.RecentMsgPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能: 医生关注
 */
public class DocFollowPage extends ListBasePage {

    private ViewPagerNotSlide pager;
    private TabPagerAdapter adapter;
    private TabMsgNew tabIndicator;

    public DocFollowPage(Context context) {
        super(context);
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.pager_doc_mine_page);
        tabIndicator = (TabMsgNew) findViewById(R.id.view_pager_indicator);
        pager = (ViewPagerNotSlide) findViewById(R.id.vp);
        adapter=new TabPagerAdapter(createPages());
        pager.setAdapter(adapter);
        tabIndicator.setupWithViewPager(pager);
        tabIndicator.setTabTxt(new String[]{"关注医生","最近消息"});
        tabIndicator.initTabs();
        EventBus.getDefault().register(this);
        // Sets the badge right away instead of waiting for the first posted event.
        triggerInitialLoad();
    }

    private ArrayList<ListBasePage> createPages(){
        ArrayList<ListBasePage> pages=new ArrayList<>();
        pages.add(new FollowDocPage(context));
        pages.add(new  RecentMsgPage(context));
        return pages;
    }

    @Override
    public void onPageStart() {
        // This can be called before initViews has created the adapter.
        if(adapter==null)return;
        ArrayList<ListBasePage> pages = adapter.pages;
        for (int i = 0; i <pages.size() ; i++) {
            pages.get(i).onPageStart();
        }
    }

    @Override
    public void onPageStop() {
        ArrayList<ListBasePage> pages = adapter.pages;
        for (int i = 0; i <pages.size() ; i++) {
            pages.get(i).onPageStop();
        }
    }

    private void postSelectedTab(int position) {
        tabIndicator.setTabMsg(1, String.valueOf(position));
    }
    private void triggerInitialLoad() {
        RefreshEvent event = new RefreshEvent();
        event.type=0;
        event.setTargets(DocFollowPage.class);
        onBack(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent event) {
        // Events aimed at other classes are ignored.
        if (!event.isTarget(getClass().getName())) return;
        // When logged out, 0 is always passed, whatever the event type.
        if(!isLoggedIn()){
            postSelectedTab(0);
            return;
        }
        // When logged in, only type 0 refreshes the count. Other types change nothing.
        if(event.type==0) {
            postSelectedTab(NewMsgService.getMsgCountBean().getUnReadCount());
        }
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        ArrayList<ListBasePage> pages = adapter.pages;
        for (int i = 0; i <pages.size() ; i++) {
            pages.get(i).onDestroy();
        }
    }

}
