/*
 * Pairs a ViewPager with a TabMsgNew tab bar inside a layout inflated at construction. Callers
 * supply the page views through addViews. That wires an adapter which simply attaches and detaches
 * those same views, then links the tab bar to the pager and labels it with the fixed tabTitles.
 * setSelectIndex moves the pager and relies on that wiring already being done.
 */
package dranodor.ui.view.tab.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;

import modulebase.ui.view.tablayout.TabMsgNew;

import dranodor.R;

public class HomeViewPagerLayout extends LinearLayout {
    private ViewPager viewPager;
    private TabMsgNew tabLayout;

    /**
     * These titles are applied regardless of how many pages were added.
     */
    public String[] tabTitles = {"来院就诊", "互联网医院", "智慧专科"};
    private ArrayList<View> views = new ArrayList<>();

    public HomeViewPagerLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mdoc_layout_home_tab, this);
    }

    public HomeViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.mdoc_layout_home_tab, this);
    }

    /**
     * Appends to any pages already given and builds a new adapter each time, so after two calls
     * the earlier pages come first.
     */
    public void addViews(View... views) {
        Collections.addAll(this.views, views);
        setupViews();
    }

    private void setupViews() {
        viewPager = findViewById(R.id.home_view_pager);
        tabLayout = findViewById(R.id.tab_layout);

        viewPager.setAdapter(getAdapter());
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTxt(tabTitles);
        tabLayout.initTabs();
    }

    private PagerAdapter getAdapter() {
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are the caller's own views, not fresh copies, so a view that already has
                // another parent cannot be added here.
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
    }

    public void setSelectIndex(int index) {
        // An index past the last page falls back to the first: 5 with three pages shows page 0.
        // Negative values pass through unchanged. viewPager is looked up only in setupViews, so
        // addViews must run first.
        if (index >= views.size()) index = 0;
        viewPager.setCurrentItem(index, true);
    }
}
