/*
 * Shows two delivery lists in a ViewPager tied to a TabLayout: ExpressListPage type 1 in the first
 * tab and type 2 in the second. The bar's right text opens ExpressAddrsActivity through option().
 */
package lorrizo.ui.activity.express;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;

import lorrizo.R;
import lorrizo.ui.express.list.ExpressListPage;

public class ExpressActivity extends BaseActivity {
    private TabPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express);
        setBarColor();
        setBarBack();
        setBarTvText(1, "药品配送");
        setBarTvText(2, 0xff3b9dff, "收货地址");

        TabLayout indicator = (TabLayout) findViewById(R.id.view_pager_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);

        pagerAdapter = new TabPagerAdapter(createPages(), createTabTitles());
        viewPager.setAdapter(pagerAdapter);
        indicator.setupWithViewPager(viewPager);
    }

    @Override
    protected void option() {
        ActivityLauncher.startActivity(ExpressAddrsActivity.class);
    }

    private ArrayList<ListBasePage> createPages() {
        ArrayList<ListBasePage> pages = new ArrayList<>();
        // Page order must match the titles in createTabTitles: index 0 is type 1 ("配送中") and index
        // 1 is type 2 ("已收到").
        pages.add(new ExpressListPage(this, 1));//配送中
        pages.add(new ExpressListPage(this, 2));//已收到
        return pages;
    }

    private ArrayList<String> createTabTitles() {
        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add("配送中");
        tabTitles.add("已收到");
        return tabTitles;
    }

    public void refreshReceivedList() {
        // Reloads only index 1, the type 2 page, so this depends on the order set in createPages.
        // It also needs onCreate to have set pagerAdapter first.
        pagerAdapter.pages.get(1).reload();
    }
}
