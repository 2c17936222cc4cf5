/*
 * Shows evaluations of a doctor, nurse or team in two tabs, by content and by time, each a
 * DocEvaluateFragment built with the docId and type from the launch extras. arg1 picks the bar
 * title and, in showInfo, whether team or doctor fields fill the header. The header is filled only
 * from an EvaluateItem posted on EventBus with level 1 and aimed at this class. The activity
 * registers after its first request and unregisters in onDestroy.
 */
package dranodor.ui.activity.evaluates;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.page.ListBasePage;
import modulebase.ui.view.tablayout.TabZoomLayout;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.GenderAvatarUtil;

import dranodor.R;
import dranodor.net.res.evaluate.EvaluateRes;
import dranodor.net.res.evaluate.EvaluateResultObject;
import dranodor.ui.model.evaluate.EvaluateItem;
import dranodor.ui.page.evaluate.DocEvaluateFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:评价列表
 */

public class DocEvaluatesActivity extends BaseActivity {

    public ViewPagerNotSlide viewPager;
    public TabZoomLayout tabLayout;
    public String[] tabTitles;
    public String docId;
    public TabPagerAdapter pagerAdapter;
    private ImageView avatarView;
    private TextView tagView, nameView, introView;
    private RatingBar ratingBar;
    /**
     * Filled by createPages in tab order, so the index matches the position that onPageSelected
     * receives.
     */
    public ArrayList<ListBasePage> pages;
    /**
     * "2" means team and "1" nurse for the title, anything else, including null, doctor. showInfo
     * treats only "2" apart, so nurses use the doctor fields.
     */
    public String evaluateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_evaluates);
        setBarBack();
        setBarColor();
        loadArguments();
        initViews();
        doRequest();
        EventBus.getDefault().register(this);
    }

    private void loadArguments() {
        docId = getStringExtra("arg0");
        evaluateType = getStringExtra("arg1");
        if (TextUtils.equals("2", evaluateType)) {
            setBarTvText(1, "团队评价");
        } else if (TextUtils.equals("1", evaluateType)) {
            setBarTvText(1, "护士评价");
        } else {
            setBarTvText(1, "医生评价");
        }
    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.mdco_doc_iv);
        tagView = (TextView) findViewById(R.id.mdoc_doc_tag_tv);
        nameView = (TextView) findViewById(R.id.doc_name_tv);
        ratingBar = (RatingBar) findViewById(R.id.doc_grade_rb);
        introView = (TextView) findViewById(R.id.doc_evaluate_tv);
        // Titles must exist before createPages, because the page count is tabTitles.length.
        tabTitles = new String[]{"按内容查看", "按时间查看"};
        tabLayout = (TabZoomLayout) findViewById(R.id.view_pager_indicator);
        viewPager = (ViewPagerNotSlide) findViewById(R.id.view_pager);
        pagerAdapter = new TabPagerAdapter(createPages());
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new PageChangeListener());
        // The tabs follow the pager; setTabTxt and initTabs then apply the two titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTxt(tabTitles);
        tabLayout.initTabs();
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Selecting a tab loads that page with "1". The cast holds because createPages only adds
         * DocEvaluateFragment.
         */
        @Override
        public void onPageSelected(int position) {
            ((DocEvaluateFragment) pages.get(position)).loadPage("1");
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private ArrayList<ListBasePage> createPages() {
        pages = new ArrayList<ListBasePage>();
        for (int i = 0; i < tabTitles.length; i++) {
            // Each fragment gets its tab index i along with the shared docId and type.
            pages.add(new DocEvaluateFragment(this, i, docId, evaluateType));
        }
        return pages;
    }

    //个人信息
    private void showInfo(EvaluateResultObject<EvaluateRes> result) {
        float score;
        // Reads arg1 again instead of evaluateType; both come from the same extra.
        if (TextUtils.equals("2", getStringExtra("arg1"))) {
            nameView.setText(result.teamInfo.teamName);
            introView.setText(String.valueOf(result.teamInfo.getScore()));
            // The bar shows half the score, so a score of 9 gives a rating of 4.5.
            ratingBar.setRating(result.teamInfo.score / 2.0F);
            tagView.setVisibility(View.INVISIBLE);
            ImageLoader.loadWithPlaceholder(this, result.teamInfo.teamAvatar, GenderAvatarUtil.getDefaultDocTeamPicResId(), avatarView);
        } else {
            nameView.setText(result.userDoc.docName);
            // Text that does not parse falls back to 0. Example: "8.6" gives a rating of 4.3,
            // "abc" gives 0.
            score = MoneyUtil.parseFloat(result.userDoc.docScoure, 0.0F);
            introView.setText(result.userDoc.getDocScoureHint());
            ratingBar.setRating(score / 2.0F);
            ImageLoader.loadWithPlaceholder(this, result.userDoc.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(result.userDoc.docGender), avatarView);
            // The tag is hidden for non-famous doctors but never set visible here, so otherwise it
            // keeps its layout visibility.
            if (!result.userDoc.famous) {
                tagView.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EvaluateItem item) {
        // Events aimed at other classes are dropped, and only level 1 fills the header.
        if (!item.isTarget(this.getClass().getName()))
            return;

        if (item.level == 1) {
            showInfo(item.result);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
