/*
 * Shows one of three tabbed plate views, chosen by type: 1 for articles, 2 for voice plates and 3
 * for information plates. initManager creates only the request object for that type, and the first
 * onSelected call runs a single loadData. Replies come back through onBack, which fills the
 * TabPagerAdapter with per-plate pages and titles and then selects the first page. The more button
 * opens the article plate activity for type 1. For the other types it opens a popup of tab titles,
 * and the chosen entry launches a plate activity with that plate's id.
 */
package dranodor.ui.home;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.library.baseui.utile.media.MediaPlayerManager;

import information.net.api.InformationPlateRequest;
import information.net.res.InformationPlateRes;
import information.ui.activity.InformationsActivity;
import information.ui.fragment.InformationPlateFragment;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;

import dranodor.R;
import dranodor.net.manager.article.ArticlePlateManager;
import dranodor.net.manager.know.KnowManager;
import dranodor.net.res.article.DocArticleDept;
import dranodor.net.res.article.DocArticlePlate;
import dranodor.net.res.know.DocKnowPlateRes;
import dranodor.ui.activity.article.MDocAarticlePlateActivity;
import dranodor.ui.activity.know.MDocKnowPlateActivity;
import dranodor.ui.voice.VoiceListFragment;
import dranodor.ui.page.article.ArticleListPage;
import dranodor.ui.popup.TabsPopup;

/**
 * 功能: 三个标签页面
 */
public class DocPlateTabPage extends ListBasePage implements View.OnClickListener{

    private TabLayout tabLayout;
    private TabPagerAdapter adapter;
    private ViewPager viewPager;
    /**
     * Set once in the constructor, type decides which manager exists, what the more button does
     * and how popup positions map to plate ids.
     */
    private int type;
    DocPlateTabPage(Context context, int type) {
        super(context, true);
        this.type=type;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mdoc_pages);
        tabLayout=(TabLayout)findViewById(R.id.view_pager_indicator);
        viewPager=(ViewPager)findViewById(R.id.view_pager);
        findViewById(R.id.more_iv).setOnClickListener(this);
        adapter=new TabPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // Called after setAdapter so the tab strip takes its titles from the adapter and follows
        // page changes.
        tabLayout.setupWithViewPager(viewPager);
    }

    private ArticlePlateManager articleManager;
    private KnowManager knowManager;
    private InformationPlateRequest infoManager;
    @Override
    public void initManager() {

        // Only one manager field is assigned, so the null checks in loadData pick the request that
        // matches this type.
        switch (type){
            case 3:
                infoManager=new InformationPlateRequest(this);
                // Type 3 hides the more button, so onClick never runs for it.
                findViewById(R.id.more_iv).setVisibility(View.GONE);
                break;
            case 2:
                knowManager =new KnowManager(this);
                break;
            case 1:
                articleManager=new ArticlePlateManager(this);
                articleManager.setRequestParams();
                break;
        }
        // Fetches here only if onSelected already ran before the managers existed; otherwise the
        // first onSelected call does the initial load.
        if(!isLoaded)return;
        loadData();
    }

    @Override
    public void loadData() {

        // Checks the know, article and info managers in that order and sends the first non-null
        // one's request.
        if(knowManager!=null){
            knowManager.request();
            return;
        }
        if(articleManager!=null){
            articleManager.request();
            return;
        }
        if(infoManager!=null){
            infoManager.request();
            return;
        }
    }

    private boolean isLoaded;
    @Override
    public void onSelected(int position) {
        // Makes loading happen once, on the first selection; later selections of this tab do not
        // fetch again.
        if(isLoaded)return;
        isLoaded=true;
        loadData();
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Passes the new position to the matching child page so it can load its data; this
            // relies on adapter.pages being in the same order as the pager's positions.
            adapter.pages.get(i).onSelected(i);
            // Voice plate pages play audio, so any page change on type 2 stops playback.
            if(type==2){
                MediaPlayerManager.getInstance().stop();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }


    private TabsPopup popup;
    private void showMoreDialog() {
        // The popup is built once, so its titles are a copy taken when it first opens.
        if(popup==null){
            popup=new TabsPopup((Activity)context);
            popup.setCallback(this);
            ArrayList<String> list=new ArrayList<>(adapter.titles);
            // Drops the "推荐" entry that setupKnowPlates inserts at index 0, so popup positions are
            // shifted by one against plateList.
            if(type==2)list.remove(0);
            popup.setTabTitles(list);
        }
        popup.showCenter(Gravity.BOTTOM);
    }

    @Override
    public void onPopupBack(int from, int obj, Object obj2) {
        String id=null;
        switch (type){
            case 3:
                // An obj of -1 or lower leaves id null, and the activity is still launched with
                // that null id.
                if(obj>-1)id=infoPlates.get(obj).id;
                ActivityLauncher.startActivity(InformationsActivity.class,new String[]{id});
                break;
            case 2:
                // The +1 undoes the removal made in showMoreDialog: popup item 0 maps to
                // plateList.get(1), the first plate from the server.
                if(obj>-1)id=plateList.get(obj+1).id;
                ActivityLauncher.startActivity(MDocKnowPlateActivity.class,new String[]{id});
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Type 1 has no popup and opens the article plate activity directly.
        if(type!=1) {
            showMoreDialog();
        }else{
            ActivityLauncher.startActivity(MDocAarticlePlateActivity.class);
        }
    }

    List<DocKnowPlateRes> plateList;
    private void setupKnowPlates(List<DocKnowPlateRes> list) {
        // Adds a "推荐" entry with no id at the front of the received list itself, so index 0 always
        // becomes the recommended voice list.
        DocKnowPlateRes fNew = new DocKnowPlateRes();
        fNew.moduleName = "推荐";
        list.add(0, fNew);
        plateList = list;
        ArrayList<ListBasePage> pages = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        if(list.size()==0) {
            titles.add("");
            pages.add(new InformationPlateFragment(context,""));
        }
        for (int i = 0; i < list.size(); i++) {
            DocKnowPlateRes plate = list.get(i);
            titles.add(plate.moduleName);
            // Only positions 0 to 4 get a page, but every plate adds a title, and the popup lists
            // all of them.
            if (i <= 4) {
                VoiceListFragment page = new VoiceListFragment(context, 2, plate.id);
                pages.add(page);
            }
        }
        adapter.setData(pages, titles);
        // Selects the first page directly, because no page-change event has fired yet.
        adapter.pages.get(0).onSelected(0);
    }

    private List<InformationPlateRes> infoPlates;
    public void setInfoPlates(List<InformationPlateRes> list) {
        infoPlates = list;
        ArrayList<ListBasePage> pages = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // An empty list gets one untitled placeholder page, so adapter.pages.get(0) below still
        // has an entry.
        if(list.size()==0) {
            titles.add("");
            pages.add(new InformationPlateFragment(context,""));
        }
        for (int i = 0; i < list.size(); i++) {
            InformationPlateRes plate = list.get(i);
            titles.add(plate.moduleName);
            if (i <= 4) {
                InformationPlateFragment fragment = new InformationPlateFragment(context, plate.id);
                pages.add(fragment);
            }
        }
        adapter.setData(pages, titles);
        adapter.pages.get(0).onSelected(0);
    }

    private List<DocArticleDept> deptList;
    public void setArticlePlates(DocArticlePlate res) {
        deptList = res.deptList;
        // Replacing null with an empty list keeps the two fixed tabs. "最新" and "最热" carry only an
        // artType and go at indices 0 and 1, so with three departments there are five tabs and all
        // of them get pages.
        if (deptList == null)  deptList = new ArrayList<>();
        DocArticleDept fNew = new DocArticleDept();
        fNew.deptName = "最新";
        fNew.artType = "NEW";
        deptList.add(0, fNew);
        DocArticleDept fHot = new DocArticleDept();
        fHot.deptName = "最热";
        fHot.artType = "HOT";
        deptList.add(1, fHot);

        ArrayList<ListBasePage> pages = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < deptList.size(); i++) {
            DocArticleDept plate = deptList.get(i);
            titles.add(plate.deptName);
            if (i <= 4) {
                pages.add(new ArticleListPage(context, plate.id, plate.artType));
            }
        }
        adapter.setData(pages, titles);
        adapter.pages.get(0).onSelected(0);
    }

    @Override
    public void onBack(int tag, Object obj, String page, String title) {
        switch (tag){
            case 3:
                List<DocKnowPlateRes> list=(List<DocKnowPlateRes>) obj;
                if(list==null)list=new ArrayList<>();
                // Emptiness is checked before setupKnowPlates, because that method adds the
                // recommended entry and so the size is never 0 afterwards.
                boolean empty=list.size()==0;
                setupKnowPlates(list);
                showEmptyPage(empty,true);
                break;
            case 1:
                List<InformationPlateRes> infoPlates=(List<InformationPlateRes>) obj;
                if(infoPlates==null)infoPlates=new ArrayList<>();
                setInfoPlates(infoPlates);
                showEmptyPage(infoPlates.size() ==0,true);
                break;
            case 702:
                setArticlePlates((DocArticlePlate) obj);
                loadingSucceed();
                break;
            // These tags are treated as failed requests.
            case 4:
            case 2:
            case 703:
                loadingFailed();
                break;
        }
        // Every tag, handled or not, is also passed on to the base class.
        super.onBack(tag, obj, page, title);
    }



}
