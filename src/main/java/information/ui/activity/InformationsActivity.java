/*
 * Shows information plates as tabs over a ViewPager, with one list page per plate. onCreate reads
 * an optional plate id to preselect, wires the tabs and the page listener, then requests the
 * plates. A non-empty reply with code 1 goes to showPlates, which builds the pages and opens the
 * matching tab. Pages load lazily: onSelected is called on the first tab directly and then by
 * PageChangeListener on each later switch.
 */
package information.ui.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.app.module.information.R;
import com.google.android.material.tabs.TabLayout;

import information.net.api.InformationPlateRequest;
import information.net.res.InformationPlateRes;
import information.ui.fragment.InformationPlateFragment;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.page.ListBasePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康资讯
 * ========
 */

public class InformationsActivity extends BaseActivity {

    private InformationPlateRequest plateRequest;

    /**
     * Plate id from arg0; if it is null or matches nothing, the first tab (index 0) is opened.
     */
    private String selectedPlateId;

    private TabPagerAdapter pagerAdapter;

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informations, true);

        setBarColor();
        setBarBack();
        setBarTvText(1, "健康资讯");
        selectedPlateId = getStringExtra("arg0");

        tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new PageChangeListener());

        plateRequest = new InformationPlateRequest(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        plateRequest.request();
    }

    //显示数据
    public void showPlates(List<InformationPlateRes> data) {
        // A new adapter is made on each call, so a repeated reply replaces the pages instead of
        // adding to them.
        pagerAdapter = new TabPagerAdapter();

        List<ListBasePage> pages = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        int selectedIndex = 0;
        for (int i = 0; i < data.size(); i++) {
            InformationPlateRes plate = data.get(i);
            // If several plates match, the last one wins; for ids a, b, c and selectedPlateId "b",
            // selectedIndex becomes 1.
            if (plate.id.equals(selectedPlateId))
                selectedIndex = i;

            // titles and pages are filled in step, so tab i is labelled with the name of the plate
            // shown on page i.
            titles.add(plate.moduleName);
            pages.add(new InformationPlateFragment(this, plate.id));
        }

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // The pages are handed over only after the adapter is attached and the tabs are bound to
        // the pager.
        pagerAdapter.setData(pages, titles);

        viewPager.setCurrentItem(selectedIndex);
        // ViewPager does not report a selection when the current item stays the same, such as
        // index 0 on a fresh adapter, so the first page is told directly. For other indexes the
        // listener also fires, and the fragment's own flag keeps it from loading twice.
        pagerAdapter.pages.get(selectedIndex).onSelected(selectedIndex);
    }

    @Override
    public void onBack(int what, Object object, String error, String msg) {
        // Code 1 is the plate list reply; a null list is treated as empty.
        if (what == 1) {
            List<InformationPlateRes> data = (List<InformationPlateRes>) object;
            if (data == null) data = new ArrayList<>();

            if (data.size() > 0) {
                showPlates(data);
            }

            // The first argument is true when no plates came back, so the base class can show its
            // empty state.
            loadingSucceed(data.size() == 0, true);
        } else {
            loadingFailed();
        }

        super.onBack(what, object, error, msg);
    }

    /**
     * Only page selection matters here; the scroll callbacks are left empty.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // position indexes the pages in the same order as the plate list from showPlates.
            pagerAdapter.pages.get(position).onSelected(position);
        }
    }


}
