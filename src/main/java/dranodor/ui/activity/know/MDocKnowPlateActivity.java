/*
 * Lists expert answers by category as tabs. One request loads the categories, and onBack turns
 * them into a VoiceListFragment page per category plus a leading recommended page. The page whose
 * id matches extra arg0 opens first. Switching tabs stops the shared media player before the new
 * page is notified, and tapping the search bar opens MDocKnowSearchActivity.
 */
package dranodor.ui.activity.know;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.library.baseui.utile.media.MediaPlayerManager;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;

import dranodor.R;
import dranodor.net.manager.know.KnowManager;
import dranodor.net.res.know.DocKnowPlateRes;
import dranodor.ui.voice.VoiceListFragment;

/**
 * 名医知道列表页
 */
public class MDocKnowPlateActivity extends BaseActivity {
    private KnowManager plateManager;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pageAdapter;

    private String selectedId;// 从上个页面传过来要跳转到的那一页的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_know_plate, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "名医知道");

        selectedId = getStringExtra("arg0");

        tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.know_search_rl).setOnClickListener(this);

        pageAdapter = new TabPagerAdapter();
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new PageListener());

        tabLayout.setupWithViewPager(viewPager);
        plateManager = new KnowManager(this);
        doRequest();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.know_search_rl) {
            ActivityLauncher.startActivity(MDocKnowSearchActivity.class);
        }
    }

    @Override
    public void doRequest() {
        plateManager.request();
    }


    /**
     * 绑定数据
     */
    private void bindPlates(List<DocKnowPlateRes> listPlate) {
        // 先在第一位加上一组数据假的分类和"推荐"是这组的标识
        DocKnowPlateRes plate = new DocKnowPlateRes();
        // The leading recommended plate has no id, so its page is built with a null category.
        plate.moduleName = "推荐";
        // Inserting into the caller's list shifts every real plate up by one index.
        listPlate.add(0, plate);

        String key;
        int defaultP = 0;
        ArrayList<ListBasePage> fm = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < listPlate.size(); i++) {
            DocKnowPlateRes t = listPlate.get(i);
            // A null id is compared as an empty string, so a selectedId of "" selects the
            // recommended tab. Example: plates A("7") and B("9") with selectedId "9" become [推荐,
            // A, B], and defaultP is 2. With no match, defaultP stays 0.
            key = t.id;
            if (key == null)
                key = "";
            if (key.equals(selectedId))
                defaultP = i;
            fm.add(new VoiceListFragment(this, 2, t.id));
            titles.add(t.moduleName);
        }

        pageAdapter.setData(fm, titles);

        // Setting index 0 while it is already current fires no page-change callback, so the chosen
        // page is notified directly.
        viewPager.setCurrentItem(defaultP);
        pageAdapter.pages.get(defaultP).onSelected(defaultP);
    }

    @Override
    public void onBack(int action, Object object, String msg, String obj) {
        switch (action) {
            case 3:
                // A null payload is treated as an empty list.
                List<DocKnowPlateRes> listKnows = (List<DocKnowPlateRes>) object;
                if (listKnows == null) listKnows = new ArrayList<>();
                bindPlates(listKnows);
                loadingSucceed(listKnows.size() == 0, true);
                break;
            // Action 4 reports a failed request.
            case 4:
                loadingFailed();
                break;
        }
        super.onBack(action, object, msg, obj);
    }

    class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Audio from the previous tab is stopped before the new page is told it is selected.
            MediaPlayerManager.getInstance().stop();
            //回调
             pageAdapter.pages.get(arg0).onSelected(arg0);
        }
    }

}
