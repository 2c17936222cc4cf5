/*
 * Shows a patient's exam reports in two tabs, one year and three years, each a MedicalConsultPage
 * for the patient from the "bean" extra plus the arg0 name and arg1 ID card. It also posts that
 * patient as a sticky event aimed at MDocConsultMedicalActivity.
 */
package mhos.ui.activity.medical;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import mhos.R;
import mhos.ui.page.medical.MedicalConsultPage;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.event.PatSelectedEvent;
import modulebase.ui.page.ListBasePage;

import org.greenrobot.eventbus.EventBus;

/**
 * description：体检报告
 */
public class MedicalsActivity extends BaseActivity {
    IllPatRes patRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_medicals);
        setBarColor();
        setBarBack();
        setBarTvText(1, "体检报告");
        patRes = (IllPatRes) getObjectExtra("bean");
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(buildPagerAdapter());
        tabLayout.setupWithViewPager(viewPager);

        // The event is sticky, so a matching subscriber registered later still receives this
        // patient. It targets only MDocConsultMedicalActivity and uses type 1.
        PatSelectedEvent event = new PatSelectedEvent();
        event.setTargets(new String[]{"MDocConsultMedicalActivity"});
        event.pat = patRes;
        event.type = 1;
        EventBus.getDefault().postSticky(event);
    }

    /**
     * 构造PagerAdapter
     */
    private TabPagerAdapter buildPagerAdapter() {
        String userName = getStringExtra("arg0");
        String userIdCard = getStringExtra("arg1");
        ArrayList<ListBasePage> pages = new ArrayList<>();
        // The last argument picks the range: 0 for the one-year tab, 1 for the three-year tab,
        // matching the title order below.
        pages.add(new MedicalConsultPage(this, patRes, userName, userIdCard, 0));
        pages.add(new MedicalConsultPage(this, patRes, userName, userIdCard, 1));
        ArrayList<String> titles = new ArrayList<>();
        titles.add("一年内");
        titles.add("三年内");
        TabPagerAdapter docPagerAdapter = new TabPagerAdapter();
        docPagerAdapter.setData(pages, titles);
        return docPagerAdapter;
    }
}
