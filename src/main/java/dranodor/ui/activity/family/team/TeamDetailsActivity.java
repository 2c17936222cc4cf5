/*
 * Shows one doctor team's details and lets the user apply to sign with it. Loading is chained: the
 * service-agreement text is fetched first, and only its reply starts the team-detail request, so
 * the service-package tab is built with that text. The reply fills the header and creates three
 * tabs. The bottom pay/apply bar shows only on the first tab and never in read-only mode, which a
 * caller selects by passing an arg1 extra. Selected service ids and the total arrive as event-bus
 * messages, and the apply button submits them with the patient data of the "bean" extra.
 */
package dranodor.ui.activity.family.team;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.library.baseui.utile.other.SpannableUtil;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;
import java.util.List;

import modulebase.data.doc.team.TeamDetailsRes;
import modulebase.net.captcha.SysCommentRequest;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.team.call.TeamContractApply;
import dranodor.net.manager.team.call.TeamDetails;
import dranodor.net.req.family.team.TeamApplyContractReq;
import dranodor.net.res.article.PatContract;
import dranodor.ui.activity.evaluates.DocEvaluatesActivity;
import dranodor.ui.model.form.FormItem;
import dranodor.ui.home.DocHomeFragment;
import dranodor.ui.team.TeamIntroPage;
import dranodor.ui.team.TeamMemberPage;
import dranodor.ui.team.TeamServicePage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：团队详情
 */
public class TeamDetailsActivity extends BaseActivity {

    private ImageView headIv;
    private TextView nameTv, hosNameTv, signCountTv, evalTv, reviewsTv;
    private TabLayout tabLayout;
    private ViewPagerNotSlide viewPager;
    private TextView applyContractTv, totalTv;
    private TabPagerAdapter pagerAdapter;

    private SysCommentRequest teamInfoManager;
    private TeamDetails teamDetailManager;
    private TeamContractApply applyManager;
    private PatContract patContract;

    private TeamDetailsRes teamDetails;
    /**
     * agreementText is null until the agreement reply arrives; it is handed to the service page
     * and also used in the "please agree" toast.
     */
    private String teamId, agreementText;
    /**
     * True when the launching intent carries any arg1 extra; the value of that extra is not read.
     */
    private boolean readOnly;
    /**
     * After some events these two fields hold the same list object, so a change made through one
     * shows in the other.
     */
    private ArrayList<String> serveIds = new ArrayList<>(), tempServeIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_family_team_details, true);
        setBarColor();
        setBarTvText(1, "团队详情");
        setBarBack();
        readExtras();
        initViews();
        doRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls the base class's onCheckIdentityCard on every resume, not only on creation.
        onCheckIdentityCard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void doRequest() {
        if (teamInfoManager == null) {
            teamInfoManager = new SysCommentRequest(this);
        }
        // Requests the service agreement first; its 6200 reply then calls requestSign, which loads
        // the team itself.
        teamInfoManager.setKeyServeAgreement();
        teamInfoManager.request();
    }

    private void initViews() {
        headIv = findViewById(R.id.team_head_iv);
        nameTv = findViewById(R.id.team_name_tv);
        hosNameTv = findViewById(R.id.hos_name_tv);
        signCountTv = findViewById(R.id.sign_count_tv);
        evalTv = findViewById(R.id.team_eval_tv);
        reviewsTv = findViewById(R.id.view_reviews_tv);

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.view_pager);
        // With three pages, a limit of 2 keeps every page attached whichever tab is shown.
        viewPager.setOffscreenPageLimit(2);

        applyContractTv = findViewById(R.id.apply_contract_tv);
        totalTv = findViewById(R.id.total_tv);

        applyContractTv.setOnClickListener(this);
        reviewsTv.setOnClickListener(this);
        // Registered from initViews, which runs once per onCreate; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // 只读状态下，隐藏底部的支付和申请按钮
        if (readOnly) {
            // Hidden at start in read-only mode, and the tab listener returns early in that mode,
            // so nothing shows the bar again.
            findViewById(R.id.bottom_ll).setVisibility(View.GONE);
        }
    }

    private void readExtras() {
        teamId = getStringExtra("arg0");
        String arg1 = getStringExtra("arg1");
        readOnly = arg1 != null;
    }

    @Override
    public void onBack(int requestCode, Object result, String code, String destroy) {
        // Every reply first dismisses the progress dialog that applyContract shows.
        dialogDismiss();
        switch (requestCode) {
            // Both failure codes show their code text as a toast and mark the loading as failed.
            case 5869:
            case 6301:
                ToastUtil.showToast(code);
                loadingFailed();
                break;
            case 5862:
                teamDetails = (TeamDetailsRes) result;
                showTeamDetails();
                loadingSucceed();
                break;
            case 558:
                // After a successful apply, a type-4 FormItem targeted at DocHomeFragment is
                // posted, and then the success screen opens.
                FormItem event = new FormItem();
                event.type = 4;
                event.setTargets(DocHomeFragment.class);
                EventBus.getDefault().post(event);
                goSucceed();
                break;
            // 服务协议
            case 6200:
                agreementText = (String) result;
                // The details request is sent only after the agreement text is stored, so that
                // buildTabFragments can pass the text to TeamServicePage.
                requestSign();
                break;
        }
        super.onBack(requestCode, result, code, destroy);
    }

    private void requestSign() {
        if (teamDetailManager == null) {
            teamDetailManager = new TeamDetails(this);
        }
        teamDetailManager.setId(teamId);
        teamDetailManager.request();
    }

    private void showTeamDetails() {
        ImageLoader.loadWithPlaceholder(this, teamDetails.teamAvatar, GenderAvatarUtil.getDefaultDocTeamPicResId(), headIv);
        nameTv.setText(teamDetails.teamName);
        hosNameTv.setText(teamDetails.hosName);
        signCountTv.setText(teamDetails.getContractNum());
        evalTv.setText(teamDetails.getScore());
        // INVISIBLE rather than GONE keeps the space of the review link when the score is 0.
        reviewsTv.setVisibility(teamDetails.score == 0 ? View.INVISIBLE : View.VISIBLE);
        // Starts with a total of "￥0", which type-1 events later replace with the chosen amount.
        totalTv.setText(SpannableUtil.buildColorText(new String[]{"#333333", "#F89900"},
                new String[]{"支付金额：", "￥" + 0}));
        initTabs();
    }

    private void initTabs() {
        // 添加页卡标题
        List<String> titles = new ArrayList<>();
        titles.add("服务包");
        // The member tab title includes the count, so three members give "团队成员(3位)"; members must
        // be non-null.
        titles.add("团队成员(" + teamDetails.members.size() + "位)");
        titles.add("团队介绍");

        //添加Tab
        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(titles.get(i));
            tabLayout.addTab(tab);
        }
        tabLayout.addOnTabSelectedListener(new TabSwitchListener());
        pagerAdapter = new TabPagerAdapter(buildTabFragments());
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * The order matters: onClick reads index 0 as the TeamServicePage, and the tab positions map
     * one to one onto these pages.
     */
    private ArrayList<ListBasePage> buildTabFragments(){
        ArrayList<ListBasePage> pages = new ArrayList<>();
        pages.add(new TeamServicePage(this, teamDetails.serveTeamSettingVOS, agreementText, readOnly));
        pages.add(new TeamMemberPage(this, teamDetails.members));
        pages.add(new TeamIntroPage(this, teamDetails.teamResume));
        return pages;
    }

    @Override
    protected void onClick(int v) {
        if (v == R.id.view_reviews_tv) {
            ActivityLauncher.startActivity(DocEvaluatesActivity.class, new String[]{teamId, "2"});
            return;
        }
        if (v == R.id.apply_contract_tv) {
            // selected is a Boolean, so null and false both lead to the toast that names the
            // agreement text.
            TeamServicePage servicePage = (TeamServicePage) pagerAdapter.pages.get(0);
            if (servicePage.selected != null && servicePage.selected) {
                applyContract();
            } else {
                ToastUtil.showToast("请先同意" + agreementText);
            }
            return;
        }
        super.onClick(v);
    }

    private void applyContract() {
        // The "bean" extra is read here, at submit time; its contract person is also sent as the
        // applicant's name and mobile.
        patContract = (PatContract) getObjectExtra("bean");
        if (applyManager == null) {
            applyManager = new TeamContractApply(this);
        }
        TeamApplyContractReq requestBean = new TeamApplyContractReq();
        requestBean.teamId = teamDetails.id;
        requestBean.serveIds = serveIds;
        requestBean.contractName = patContract.contractName;
        requestBean.contractGender = patContract.contractGender;
        requestBean.contractAge = patContract.contractAge;
        requestBean.contractMobile = patContract.contractMobile;
        requestBean.contractIdcard = patContract.contractIdcard;
        requestBean.contractIdcardType = patContract.contractIdcardType;
        requestBean.applyName = patContract.contractName;
        requestBean.applyMobile = patContract.contractMobile;

        // submit stores the body and request sends it; the progress dialog shown next is closed in
        // onBack.
        applyManager.submit(requestBean);
        applyManager.request();
        dialogShow();
    }

    private void goSucceed() {
        // Uses the patContract set by applyContract, which runs before the 558 reply can arrive.
        ActivityLauncher.startActivity(TeamSucceedActivity.class, new String[]{
                patContract.contractName, teamDetails.teamName});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FormItem item) {
        if (!item.isTarget(getClass().getName())) {
            return;
        }
        if (item.type == 1) {
            // 更新支付金额和所选服务
            serveIds.clear();
            serveIds = tempServeIds;
            // item.title must parse as a number. Any zero value such as "0.00" shows "￥0", and any
            // other value keeps its text, so "12.5" shows "￥12.5".
            String money = Double.valueOf(item.title) == 0.0 ? "￥" + 0 : "￥" + item.title;
            totalTv.setText(SpannableUtil.buildColorText(new String[]{"#333333", "#F89900"},
                    new String[]{"支付金额：", money}));
            serveIds.addAll(item.options);
        }
        if (item.type == 6) {
            // 记录所选服务
            tempServeIds = item.selectedOptions;
            serveIds = tempServeIds;
        }
    }

    class TabSwitchListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            viewPager.setCurrentItem(position);
            // In read-only mode only the page changes, and the bottom bar stays hidden.
            if (readOnly) {
                return;
            }
            // The pay and apply bar belongs to the service-package tab at index 0 and is hidden on
            // the member and intro tabs.
            findViewById(R.id.bottom_ll).setVisibility( position == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

}
