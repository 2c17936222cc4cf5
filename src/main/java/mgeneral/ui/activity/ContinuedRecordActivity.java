/*
 * Shows two record lists, a fast-prescription page and a consult page, in a ViewPager, with two
 * text views acting as tabs and a back control. onCreate loads the layout, hides the bar, wires
 * the click targets and builds the adapter. Taps and swipes both end in onClick(int), which
 * restyles the tabs and moves the pager. onDestroy walks the adapter's page list so each page is
 * torn down before the activity itself.
 */
package mgeneral.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import evnelia.ui.activity.apply.ApplyContinuationActivity;
import mgeneral.R;
import mgeneral.ui.a.ConsultRecordPage;
import mgeneral.ui.a.FastPresRecordPage;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;
import org.greenrobot.eventbus.EventBus;

/**
 * Record screen with two tabs over a ViewPager. The tab buttons are restyled in onClick, which a
 * page change also reaches, so their look follows both taps and swipes.
 */
public class ContinuedRecordActivity extends BaseActivity {

    private TextView fastConsultTv,consultContinuationTv;
    private ViewPager viewPager;
    /**
     * Kept as a field because onDestroy reads its pages list to destroy each page.
     */
    private TabPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_photo_prescription);
        barViewGone();
        initViews();
    }

    private void initViews(){
        fastConsultTv=(TextView)findViewById(R.id.fast_consult_tv);
        consultContinuationTv=(TextView)findViewById(R.id.consult_continuation_tv);
        // The activity is the listener for both tabs and the back area, so each tap is handled in
        // onClick(int) by view id.
        fastConsultTv.setOnClickListener(this);
        consultContinuationTv.setOnClickListener(this);

        findViewById(R.id.back_ll).setOnClickListener(this);

        initViewPager();
    }

    private void initViewPager(){
        viewPager=(ViewPager)findViewById(R.id.view_pager);
        pagerAdapter = new TabPagerAdapter(createPages());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 maps to the first tab's id and any other position to the second. The
                // setCurrentItem that follows targets the page already shown, which ViewPager
                // treats as a no-op, so this does not loop.
                onClick(position == 0 ? R.id.fast_consult_tv : R.id.consult_continuation_tv);
            }
        });
    }

    /**
     * The order here must match onClick: index 0 is the page behind the first tab and index 1 the
     * page behind the second.
     */
    private ArrayList<ListBasePage> createPages(){
        ArrayList<ListBasePage> list = new ArrayList<>();
        list.add(new FastPresRecordPage(this));
        list.add(new ConsultRecordPage(this));
        return list;
    }

    @Override
    protected void option() {
        ActivityLauncher.startActivity(ApplyContinuationActivity.class);
    }

    @Override
    protected void onClick(int viewId) {
        // Ids other than the three handled below get only the base handling.
        super.onClick(viewId);
        if (viewId == R.id.fast_consult_tv){
            fastConsultTv.setBackgroundResource(R.drawable.continued_select_true1);
            consultContinuationTv.setBackgroundResource(R.drawable.continued_select_false1);

            fastConsultTv.setTextColor(ContextCompat.getColor(this, R.color.white));
            consultContinuationTv.setTextColor(ContextCompat.getColor(this, R.color.mbaseHomophony1));

            viewPager.setCurrentItem(0,true);
        }else if (viewId == R.id.consult_continuation_tv){
            fastConsultTv.setBackgroundResource(R.drawable.continued_select_false2);
            consultContinuationTv.setBackgroundResource(R.drawable.continued_select_true2);

            consultContinuationTv.setTextColor(ContextCompat.getColor(this, R.color.white));
            fastConsultTv.setTextColor(ContextCompat.getColor(this, R.color.mbaseHomophony1));

            viewPager.setCurrentItem(1,true);
        }else if (viewId == R.id.back_ll){
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        ArrayList<ListBasePage> pages =pagerAdapter.pages;
        for (int i =0; i < pages.size(); i++) {
            pages.get(i).onDestroy();
        }
        super.onDestroy();
    }
}
