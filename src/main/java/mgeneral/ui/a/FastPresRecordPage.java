/*
 * Shows prescription records in four PrescriptionListFragment pages (all, applying, renewed,
 * rejected) under a TabPres. After the views are built, loadData requests counts through
 * ConPresCountTask. A response with code 127 writes the counts into the tab titles and restyles
 * the tabs, while code 128 shows the error as a toast.
 */
package mgeneral.ui.a;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;

import evnelia.R;
import evnelia.net.manager.prescriptions.contin.ConPresCountTask;
import evnelia.net.res.prescriptions.contin.ConPresCountRes;
import evnelia.ui.consult.PrescriptionListFragment;
import evnelia.ui.view.tab.TabPres;

import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ToastUtil;

public class FastPresRecordPage extends ListBasePage {

    private TabPres tabPres;
    private ViewPager viewPager;

    private TabPagerAdapter adapter;
    /**
     * These titles can change: updateTitles overwrites the entries, and styleTabs reads them on
     * every call.
     */
    private String[] tabTitles = new String[]{"全部","申请中", "已续方", "已拒绝"};
    private ConPresCountTask countTask;

    public FastPresRecordPage(Context context) {
        super(context);
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.evnelia_pager_fast_cont_record);
        initViews();
        loadData();
    }

    private void initViews() {
        tabPres = (TabPres) findViewById(R.id.view_pager_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // The adapter receives a copied list of the initial titles, so later title changes reach
        // only the custom tab views.
        adapter = new TabPagerAdapter(buildPages(), buildTitles());
        viewPager.setAdapter(adapter);
        tabPres.setupWithViewPager(viewPager);

        // styleTabs runs after setupWithViewPager because it styles the tabs that this call
        // created.
        styleTabs(tabPres);
    }

    private ArrayList<String> buildTitles() {
        return new ArrayList<>(Arrays.asList(tabTitles));
    }

    private ArrayList<ListBasePage> buildPages() {
        ArrayList<ListBasePage> list = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            list.add(new PrescriptionListFragment(context, i));
        }
        return list;
    }

    /**
     * Replaces each existing tab's custom view with a freshly inflated one showing the current
     * title, centered and in color66, so calling it again redraws every tab. It fetches tabs by
     * index, so there must be at least one tab per title.
     */
    private void styleTabs(TabLayout tabIndicator) {
        TabLayout.Tab tab;
        View tabView;
        TextView tv;
        for (int i=0;i< tabTitles.length;i++){
            tabIndicator.newTab();
            tab=tabIndicator.getTabAt(i);
            tabView = LayoutInflater.from(context).inflate(R.layout.evnelia_tab_pres, null);
            tv = (TextView) tabView.findViewById(R.id.tad_tv);
            tv.setGravity(Gravity.CENTER);
            tv.setText(tabTitles[i]);
            tv.setTextColor(ContextCompat.getColor(context, R.color.color66));
            tab.setCustomView(tabView);
        }
    }

    @Override
    public void loadData() {
        if(countTask==null){
            // The task is created once and reused by later reloads.
            countTask=new ConPresCountTask(this);
        }
        countTask.request();
    }


    @Override
    public void onBack(int what, Object object, String error, String collectId) {
        switch (what){
            // 127 carries the counts and 128 an error message. super.onBack runs for every code.
            case 127:
                ConPresCountRes res= (ConPresCountRes) object;
                updateTitles(res);
                break;
            case 128:
                ToastUtil.showToast(error);
                break;
        }
        super.onBack(what, object, error, collectId);
    }

    /**
     * Rewrites the tabTitles array and restyles the tabs with the new titles. Each title is built from
     * its literal prefix, so a repeated response replaces the count rather than stacking it:
     * allCount 12 gives "全部(12)".
     */
    private void updateTitles(ConPresCountRes res) {
        tabTitles[0]="全部"+"("+res.allCount+")";
        tabTitles[1]="申请中"+"("+res.applyCount+")";
        tabTitles[2]="已续方"+"("+res.continuationCount+")";
        tabTitles[3]="已拒绝"+"("+res.cancleCount+")";
        styleTabs(tabPres);
    }
}
