/*
 * Lists the user's prescriptions in tabs, and which tabs exist depends on a delivery-type setting
 * fetched at start. doRequest asks for that setting; its callback (6200) builds the tabs and one
 * MePrescriptionFragment per tab, then requests per-status counts. The counts callback (127)
 * writes them into the tab titles and a badge. option() fetches a help article and opens it either
 * as a link or as rendered HTML.
 */
package evnelia.ui.activity.prescription.me;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import evnelia.R;
import evnelia.net.help.HelpDetailsTask;
import evnelia.net.request.prescriptions.order.PresCountRequest;
import maccount.net.res.help.HelpDetailsRes;
import evnelia.net.res.prescriptions.my.MyPresCountRes;
import evnelia.ui.consult.MePrescriptionFragment;
import evnelia.ui.view.tab.TabPres;

import modulebase.net.captcha.SysCommentRequest;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

/**
 *
 * describe：我的处方
 */
public class MePreActivity extends BaseActivity {
    private TabPres tabPres;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private SysCommentRequest recipeTypeRequest;
    private String deliveryType;
    private ArrayList<String> tabTitles = new ArrayList<>();
    private PresCountRequest presCountRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_me_prescription);
        setBarBack();
        setBarColor();
        setBarTvText(1, "我的处方");
        setBarTvText(2, "取药须知");
        // Views are not built here. initViews waits for the setting result so the tab set is
        // known.
        doRequest();

    }
    private void initViews() {
        tabPres = findViewById(R.id.view_pager_indicator);
        viewPager = findViewById(R.id.view_pager);
        // Titles must be built before the fragments, because one fragment is created per title.
        buildTabTitles(deliveryType);
        pagerAdapter = new TabPagerAdapter(createFragments(deliveryType),tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabPres.setupWithViewPager(viewPager);
        tabPres.setTabTxt(tabTitles);
        tabPres.buildTabs();
    }

    @Override
    protected void option() {
        //跳转取药须知
        if (consultRequest==null){
            consultRequest=new HelpDetailsTask(this);
        }
        // The article id is fixed, and the result arrives as case 800.
        consultRequest.setNewsId("3307830001");
        consultRequest.request();
        dialogShow();
    }
    @Override
    protected void doRequest() { //获取配置参数
        if (recipeTypeRequest == null) {
            recipeTypeRequest = new SysCommentRequest(this);
            recipeTypeRequest.setKeyTakeMedicine();
        }
        recipeTypeRequest.request();
    }
    /**
     * Always adds 全部 and 待处理. "ALL" adds both delivery tabs; otherwise DELIVER adds 配送中, and SELF
     * or HOS adds 待自取. For example, "DELIVER,SELF" gives four tabs, "HOS" gives three, and an
     * empty or null value gives two.
     */
    private void buildTabTitles(String status){
        tabTitles.add("全部");
        tabTitles.add("待处理");
        if (TextUtils.isEmpty(status)) {
            return;
        }
        if (status.contains("ALL")){
            tabTitles.add("配送中");
            tabTitles.add("待自取");
        }else {
            if (status.contains("DELIVER")){
                tabTitles.add("配送中");
            }
            if (status.contains("SELF")||status.contains("HOS")){
                tabTitles.add("待自取");
            }
        }
    }
    private ArrayList<ListBasePage> createFragments(String status) {
        ArrayList<ListBasePage> frags = new ArrayList<>();
        for (int i = 0; i < tabTitles.size(); i++) {
            // Position i is passed so each fragment lines up with title i.
            frags.add(new MePrescriptionFragment(this,i,status));
        }
        return frags;
    }

    private HelpDetailsTask consultRequest;

    public void loadPresCount(){
        if (presCountRequest==null){
            presCountRequest=new PresCountRequest(this);
        }
        presCountRequest.request();
    }


    @Override
    public void onBack(int what, Object data, String msg, String objectEx) {
        switch (what) {
            case 6200:
                // Both view setup and the count request wait for this value, since the tab set
                // depends on it.
                deliveryType=(String)data;
                initViews();
                loadPresCount();
                loadingSucceed();
                break;
            case 127:
                MyPresCountRes countRes = (MyPresCountRes) data;
                updateTabCounts(countRes);
                break;
            case 128:
                ToastUtil.showToast(msg);
                break;
            case 6301:
                ToastUtil.showToast(msg);
                loadingFailed();
                break;
            case 800:
                HelpDetailsRes res = (HelpDetailsRes) data;
                dialogDismiss();
                MBaseWeb mBaseWeb = new MBaseWeb();
                // A null article stops here and returns before super.onBack runs.
                if (res == null) {
                    return;
                }
                // "URL" articles open their source link (type 1). Any other type renders the
                // article's HTML content (type 2).
                if ("URL".equals(res.newsType)) {
                    mBaseWeb.url = res.sourceUrl;
                    mBaseWeb.title = res.title;
                    mBaseWeb.type = 1;
                } else {
                    mBaseWeb.htmlCode = res.content;
                    mBaseWeb.type = 2;
                    mBaseWeb.title = res.title;
                }
                ActivityLauncher.startActivity(MBaseWebFlyActivity.class, mBaseWeb);
                break;
            case 801:
                dialogDismiss();
                ToastUtil.showToast(msg);
                break;

        }
        super.onBack(what, data, msg, objectEx);
    }
    private void updateTabCounts(MyPresCountRes countRes) {
        tabTitles.set(0, "全部" + formatCount(countRes.allRecipeCount));
        // The pending count goes to a badge on tab 1 rather than into its title.
        tabPres.updateBadge(1, countRes.waitHandleRecipeCount);
        // Titles 2 and 3 get counts only in the "ALL" case, where both delivery tabs exist. With
        // other settings those tabs keep plain titles. For example, allRecipeCount 5 turns tab 0
        // into "全部(5)".
        if (!TextUtils.isEmpty(deliveryType) && deliveryType.contains("ALL")) {
            tabTitles.set(2, "配送中" + formatCount(countRes.waitReceivedRecipeCount));
            tabTitles.set(3, "待自取" + formatCount(countRes.waitSelfTakeRecipeCount));
        }
        tabPres.setTabTxt(tabTitles);
        tabPres.refreshTabTxt();
    }
    private String formatCount(int count) {
        return "(" + count + ")";
    }
}
