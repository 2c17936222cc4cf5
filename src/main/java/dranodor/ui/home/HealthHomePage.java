/*
 * Builds the health home screen: an ad banner, a set of shortcut views, and a pager that does not
 * slide, holding three DocPlateTabPage instances (types 1, 2, 3) switched by a custom tab bar.
 * onInit first shows banner data from the local cache and then requests fresh ads. A reply with
 * tag 300 is cached and shown, and any other tag marks loading as failed. Shortcuts open a web
 * page, a notice dialog or activities looked up by name, and three of them require the user to be
 * logged in.
 */
package dranodor.ui.home;

import android.content.Context;
import android.view.View;

import com.library.baseui.utile.media.MediaPlayerManager;
import com.library.baseui.view.page.ViewPagerNotSlide;

import information.net.res.SysAdSetting;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.ui.view.MDocBannerRl;
import dranodor.ui.view.tab.TabLayoutView;

import information.net.manager.SysAdManager;

/**
 * 功能:健康首页
 */
public class HealthHomePage extends ListBasePage implements View.OnClickListener{
    private MDocBannerRl banner;
    private SysAdManager infoPresenter;
    private ViewPagerNotSlide pager;
    private TabPagerAdapter adapter;

    public HealthHomePage(Context context) {
        super(context,true);
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mdoc_page_information);
        banner = (MDocBannerRl)findViewById(R.id.banner_rl);

        TabLayoutView tabLayoutView= (TabLayoutView)findViewById(R.id.tab_layout_view);
        tabLayoutView.setLineWidth(0);
        tabLayoutView.setOnTabOptionListener(new TabSelectListener());
        // The title order must match the page order in createPages, because the tab position is
        // used as the pager index.
        tabLayoutView.setTabTitle("医生发布","名医知道","健康资讯");

        pager=(ViewPagerNotSlide) findViewById(R.id.view_page);
        adapter=new TabPagerAdapter(createPages());
        pager.setAdapter(adapter);

        findViewById(R.id.health_record_tv).setOnClickListener(this);
        findViewById(R.id.health_information_tv).setOnClickListener(this);
        findViewById(R.id.health_manual_tv).setOnClickListener(this);
        findViewById(R.id.health_assessment_tv).setOnClickListener(this);
        findViewById(R.id.health_checkup_rl).setOnClickListener(this);
        findViewById(R.id.health_mall_rl).setOnClickListener(this);
        findViewById(R.id.health_con_tv).setOnClickListener(this);

        // Passing null makes setBannerData read the cached list, so the banner can show before the
        // network reply arrives.
        setBannerData(null);

        /**
         * 网络请求
         */
        infoPresenter=new SysAdManager(this);
        infoPresenter.setRequestParams();
        loadData();

        // The first tab's page is told it is selected so it loads its data; DocPlateTabPage
        // fetches only after onSelected.
        adapter.pages.get(0).onSelected(0);
        banner.setContent(app);
    }

    private ArrayList<ListBasePage> createPages(){
        ArrayList<ListBasePage> pages=new ArrayList<>();
        pages.add(new DocPlateTabPage(context,1));
        pages.add(new DocPlateTabPage(context,2));
        pages.add(new DocPlateTabPage(context,3));
        return pages;
    }

    /**
     * Starts at 0 and records the last chosen tab, so the listener can tell when the user is
     * leaving the voice tab at index 1.
     */
    private int currentTab;
    class TabSelectListener implements TabLayoutView.TabOptionListener {
        @Override
        public void onTabSelected(int pos) {
            //离开"名医知道"时停止播放
            if(currentTab==1){
                MediaPlayerManager.getInstance().stop();
            }
            currentTab=pos;
            pager.setCurrentItem(pos,true);
            // Switching the pager does not notify the page, so onSelected is called here to let
            // the chosen page load on its first visit.
            adapter.pages.get(pos).onSelected(pos);
        }
    }

    @Override
    public void loadData() {
        infoPresenter.request();
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The web page, notice and checkup shortcuts work without login; everything in the final
        // else branch needs login.
        if (vId == R.id.health_information_tv){
            MBaseWeb web = new MBaseWeb();
            web.type = 1;
            web.title = "健康百科";
            web.url ="http://health.example/WeChat/jkbk-test3/#/Home";
            ActivityLauncher.startActivity(MBaseWebFlyActivity.class,web);
        }else if (vId == R.id.health_manual_tv){
            //使用手册
            showNoticeDialog();
        }else if (vId == R.id.health_assessment_tv){
            //健康评估
            showNoticeDialog();
        }else if (vId == R.id.health_checkup_rl){
            //体检机构
            ActivityLauncher.startActivity(app.getActivityClass("HealthyOrganizationListActivity"));
        }else{
            // A user who is not logged in gets a toast and is sent to the login screen, and the
            // chosen shortcut does not open.
            if(!app.isLogin())
            {
                ToastUtil.showToast("请登录");
                ActivityLauncher.startActivity(app.getActivityClass("MAccountLoginActivity"));
                return;
            }
            if (vId == R.id.health_con_tv){
                //专家问诊
                ActivityLauncher.startActivity(app.getActivityClass("MDocConsultPatDataActivity"),
                        new String[]{"2","1&0","全科医疗","02.01"});
            }else if(vId == R.id.health_record_tv){
                //我的病历
                ActivityLauncher.startActivity(app.getActivityClass("MMineRecordsActivity"));
            }else if(vId == R.id.health_mall_rl){
                //健康商城
                ActivityLauncher.startActivity(app.getActivityClass("HealthyWebMallActivity"),
                        new String[]{"1"});
            }
        }
    }

    private void setBannerData(List<SysAdSetting> list) {
        // Null means read the cached list; a non-null list is written to the cache so the next
        // launch can show it at once.
        if (list == null) {
            list = (List) PrefsStore.readObjectFromFile(PrefsStore.keyAppHomeJk);
        }else {
            PrefsStore.writeObjectToFile(list, PrefsStore.keyAppHomeJk);
        }

        // With neither fresh nor cached data, the banner stays as it is and the loading state is
        // not changed.
        if (list == null) {
            return;
        }
        banner.setData(list);
        loadingSucceed();
    }

    @Override
    public void onBack(int tag, Object obj, String page, String title) {
        // Only tag 300 carries ad data; any other tag reaching this page is reported as a failed
        // load.
        if (tag==300){
            setBannerData((List<SysAdSetting>) obj);
        }else{
            loadingFailed();
        }
        super.onBack(tag, obj, page, title);
    }

}
