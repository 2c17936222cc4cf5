/*
 * Builds a home page: on load it first draws the last saved home response, then asks for fresh
 * home data and runs a two-step chain of department switch requests whose replies show or hide two
 * shortcut entries. Responses come back through onBack, keyed by request type, and one DocHomeRes
 * fills the banner, news marquee, knowledge tabs, doctor lists, articles, user dynamics and the
 * family-doctor sign section. Contract state lives in contracts and selectedIndex, which the sign
 * tabs, the click handler, the expired-sign dialog and the EventBus subscribers all share. The
 * EventBus registration made in onInit is undone in onDestroy, and several events simply
 * re-request the home data.
 */
package dranodor.ui.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.json.JsonUtil;
import com.google.android.material.tabs.TabLayout;
import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;
import java.util.List;

import modulebase.data.MsgNew;
import modulebase.data.doc.team.TeamDetailsRes;
import modulebase.db.newmsg.NewMsgService;
import modulebase.net.captcha.SysCommentRequest;
import modulebase.net.res.doc.DeptConRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.ModuleApplication;
import modulebase.ui.activity.ModuleBaseActivity;
import modulebase.ui.bean.MBaseNewsBanner;
import modulebase.ui.event.ActionEvent;
import modulebase.ui.event.RefreshEvent2;
import modulebase.ui.page.ListBasePage;
import modulebase.ui.view.card.CommonCardView;
import modulebase.ui.view.looper.LooperLayoutManger;
import modulebase.ui.view.looper.LooperRecyclerView;
import modulebase.ui.view.marqueeview.UPMarqueeView;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.doc.DocHomeInfo;
import dranodor.net.manager.know.KnowManager;
import dranodor.net.res.article.PatContract;
import dranodor.net.res.home.DocHomeRes;
import dranodor.net.res.home.DocNews;
import dranodor.net.res.know.DocKnowPlateRes;
import dranodor.net.res.know.DocKnowRes;
import dranodor.ui.activity.MDocFunsActivity;
import dranodor.ui.activity.article.MDocAarticlePlateActivity;
import dranodor.ui.activity.doc.MDocOnlineActivity;
import dranodor.ui.activity.doc.MDocQueryActivity;
import dranodor.ui.activity.family.MechanismsActivity;
import dranodor.ui.activity.family.team.TeamConDetActivity;
import dranodor.ui.activity.family.team.TeamConsultActivity;
import dranodor.ui.activity.family.team.TeamDetailsActivity;
import dranodor.ui.activity.family.team.TeamOrdersActivity;
import dranodor.ui.activity.hos.HospitalsActivity;
import dranodor.ui.activity.hos.MDocHosNewsActivity;
import dranodor.ui.activity.know.MDocKnowPlateActivity;
import dranodor.ui.activity.nurse.NetNurseMainActivity;
import dranodor.ui.doctor.DocListAdapter;
import dranodor.ui.doctor.FirstItemOffsetDecoration;
import dranodor.ui.doctor.article.ArticleListAdapter;
import dranodor.ui.dynamic.DynamicBannerAdapter;
import dranodor.ui.knowledge.KnowledgeListAdapter;
import dranodor.ui.model.RangeItem;
import dranodor.ui.model.form.FormItem;
import dranodor.ui.share2.SignExpiredDialog;
import dranodor.ui.popup.TabsPopup;
import dranodor.ui.view.MDocBannerRl;

import lorrizo.ui.activity.cards.CardAddActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One page that is also the click listener for every shortcut view bound in onInit; onClick tells
 * the views apart by id.
 */
public class DocHomeFragment extends ListBasePage implements View.OnClickListener {

    private MDocBannerRl bannerLayout;
    private UPMarqueeView marqueeView;
    /**
     * Its request() is the only call behind loadBanner, so every refresh path in this page goes
     * through it.
     */
    private DocHomeInfo homePresenter;
    /**
     * Last home response seen in onBack; onPageStart clears its contract list and draws it again.
     */
    private DocHomeRes homeRes;

    //常用功能
    private View funVeroView, funFeverView;

    /**
     * Created on first use in loadPageData and reused for both steps of the department chain.
     */
    private SysCommentRequest homeRequest;

    private DocListAdapter hotDocAdapter;
    private RelativeLayout hotDocLayout;
    private DocListAdapter recommendAdapter;
    private RelativeLayout recommendLayout;

    private RecyclerView articleList;
    private ArticleListAdapter articleAdapter;


    private KnowledgeListAdapter knowAdapter;
    private CommonCardView knowCard, articleCard;
    private View knowLayout;
    private RelativeLayout articleLayout;

    private KnowManager knowManager;
    private TabLayout viewPagerIndicator;

    private TextView dynamicText;
    private LooperRecyclerView dynamicList;
    private DynamicBannerAdapter dynamicAdapter;

    /**
     * The tab list: index 0 is the locally added "推荐" entry and there are at most 5 entries, so
     * tab positions index straight into it.
     */
    private List<DocKnowPlateRes> knowPlates;
    /**
     * The plates the popup lists, as the plate request gave them; knowPlates stays the tabs' list.
     */
    private List<DocKnowPlateRes> popupPlates;
    /**
     * Built once from popupPlates on the first popup opening and never rebuilt afterwards.
     */
    private List<String> knowPlateNames;


    /**
     * Selects the department request to send: 1 and 2 send one, any larger value ends the chain;
     * the 6200 reply increments it and restartLoad sets it back to 1.
     */
    private int pageStep = 1;

    private SwipeRefreshLayout refreshLayout;
    private TextView knowText;
    private TextView knowMoreText;

    public DocHomeFragment(Context context) {
        super(context);
    }


    /**
     * setContentView runs first because every findViewById below needs the inflated layout; the
     * presenter is created only after the adapters it may feed exist.
     */
    @Override
    protected void onInit() {
        setContentView(R.layout.mdoc_page_home);


        hotDocLayout = (RelativeLayout) findViewById(R.id.mdoc_home_hot_doc_rl);
        recommendLayout = (RelativeLayout) findViewById(R.id.mdoc_home_recommend_rl);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr);
        bannerLayout = (MDocBannerRl) findViewById(R.id.banner_rl);
        textBannerLayout = (LinearLayout) findViewById(R.id.home_text_banner_ll);
        marqueeView = (UPMarqueeView) findViewById(R.id.home_text_banner_view);
        viewPagerIndicator = (TabLayout) findViewById(R.id.view_pager_indicator);
        viewPagerIndicator.addOnTabSelectedListener(new KnowTabListener());

        funVeroView = findViewById(R.id.home_fun_vero_ll);
        funVeroView.setOnClickListener(this);
        // Both department shortcuts stay hidden until a 6200 reply reports that department's
        // consultation as open.
        funVeroView.setVisibility(View.GONE);
        funFeverView = findViewById(R.id.home_fun_fever_ll);
        funFeverView.setOnClickListener(this);
        funFeverView.setVisibility(View.GONE);
        findViewById(R.id.mdoc_know_more_iv).setOnClickListener(this);
        findViewById(R.id.hos_reg_tv).setOnClickListener(this);
        findViewById(R.id.hos_price_pay_tv).setOnClickListener(this);
        findViewById(R.id.stay_price_pay_tv).setOnClickListener(this);
        findViewById(R.id.home_dept_con_iv).setOnClickListener(this);
        findViewById(R.id.mdoc_hos_net_ll).setOnClickListener(this);
        findViewById(R.id.mdoc_home_health_ll).setOnClickListener(this);
        findViewById(R.id.hos_guide_tv).setOnClickListener(this);
        findViewById(R.id.hos_number_call_tv).setOnClickListener(this);
        findViewById(R.id.hos_report_tv).setOnClickListener(this);
        findViewById(R.id.hos_drug_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_pres_ll).setOnClickListener(this);
        findViewById(R.id.mdoc_home_all_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_hot_more_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_recommend_more_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_doc_ll).setOnClickListener(this);

        findViewById(R.id.floatAction_btn).setOnClickListener(this);
        findViewById(R.id.mdoc_article_more_tv).setOnClickListener(this);
        marqueeView.setOnClickListener(this);

        // A pull to refresh goes through RefreshListener; onBack turns the spinner off for every
        // reply type that reaches its common tail.
        refreshLayout.setOnRefreshListener(new RefreshListener());
        applyDefaultRefreshColors(refreshLayout);

        // 健康科普
        signingCard = (CommonCardView) findViewById(R.id.signing_card);

        articleCard = (CommonCardView) findViewById(R.id.mdoc_home_article_card);
        knowCard = (CommonCardView) findViewById(R.id.mdoc_home_know_card);
        knowText = (TextView) findViewById(R.id.mdoc_home_know_tv);
        knowMoreText = (TextView) findViewById(R.id.mdoc_home_know_more_tv);
        knowMoreText.setOnClickListener(this);
        knowLayout = findViewById(R.id.mdoc_home_know_ll);
        RecyclerView knowRecycler = (RecyclerView) findViewById(R.id.mdoc_home_know_rv);
        // The knowledge list takes the like and read-count updates that arrive as RangeItem
        // events.
        knowAdapter = new KnowledgeListAdapter(1, app);
        knowAdapter.setRecyclerView(knowRecycler);
        knowAdapter.initRecyclerView(context, 1);
        knowRecycler.setAdapter(knowAdapter);


        //  医生推荐和名医大咖
        RecyclerView hotRecycler = (RecyclerView) findViewById(R.id.mdoc_home_hot_rc);
        // The hot and famous doctor rows scroll horizontally, and each row's first item gets its
        // own offset from the decoration.
        LinearLayoutManager hotManager = new LinearLayoutManager(context);
        hotManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotRecycler.setLayoutManager(hotManager);
        hotRecycler.setHasFixedSize(true);
        hotDocAdapter = new DocListAdapter(context);
        hotRecycler.setAdapter(hotDocAdapter);
        hotRecycler.addItemDecoration(new FirstItemOffsetDecoration());

        RecyclerView recommendRecycler = (RecyclerView) findViewById(R.id.mdoc_home_recommend_rc);
        LinearLayoutManager recommendManager = new LinearLayoutManager(context);
        recommendManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecycler.setLayoutManager(recommendManager);
        recommendRecycler.setHasFixedSize(true);
        recommendAdapter = new DocListAdapter(context);
        recommendRecycler.setAdapter(recommendAdapter);
        recommendRecycler.addItemDecoration(new FirstItemOffsetDecoration());

        //   用户动态
        dynamicText = (TextView) findViewById(R.id.dynamic_tv);
        dynamicList = (LooperRecyclerView) findViewById(R.id.dynamic_rc);
        LooperLayoutManger dynamicManager = new LooperLayoutManger(context);
        // The looping dynamic list stacks from its end; showHomeData decides whether it
        // auto-scrolls.
        dynamicManager.setStackFromEnd(true);
        dynamicList.setLayoutManager(dynamicManager);
        dynamicAdapter = new DynamicBannerAdapter(context);
        dynamicList.setAdapter(dynamicAdapter);

        homePresenter = new DocHomeInfo(this);

        articleList = (RecyclerView) findViewById(R.id.mdoc_home_article_rc);
        articleLayout = (RelativeLayout) findViewById(R.id.mdoc_home_article_rl);
        articleList.setLayoutManager(new LinearLayoutManager(context));
        articleAdapter = new ArticleListAdapter(context);
        articleList.setAdapter(articleAdapter);
        articleAdapter.setCompact(true);
        // 注册事件订阅
        EventBus.getDefault().register(this);

        // Views of the family-doctor sign section; showSignService and showContractStatus fill
        // them, and the taps they receive act on contracts.get(selectedIndex).
        signServiceLayout = (LinearLayout) findViewById(R.id.sign_serivce_ll);
        recordContentText = (TextView) findViewById(R.id.record_content_tv);
        recordTitleText = (TextView) findViewById(R.id.record_title_tv);
        teamHeadImage = (ImageView) findViewById(R.id.home_team_head_iv);
        teamDocText = (TextView) findViewById(R.id.home_doc_team_tv);
        teamTimeText = (TextView) findViewById(R.id.home_team_time_tv);
        teamCardLayout = (LinearLayout) findViewById(R.id.team_card_ll);
        recordContentLayout = (RelativeLayout) findViewById(R.id.record_content_rl);
        topTabs = (TabLayout) findViewById(R.id.view_pager_indicator);
        illPatTabs = (TabLayout) findViewById(R.id.illpat_tab);
        viewPager = (ViewPagerNotSlide) findViewById(R.id.view_page);
        recordContentLayout.setOnClickListener(this);
        findViewById(R.id.add_pat_tv).setOnClickListener(this);
        findViewById(R.id.me_record_cv).setOnClickListener(this);
        findViewById(R.id.me_consult_tv).setOnClickListener(this);
        findViewById(R.id.family_medicine_service_ll).setOnClickListener(this);
        findViewById(R.id.consult_team_ll).setOnClickListener(this);
        findViewById(R.id.team_card_ll).setOnClickListener(this);

    }


    /**
     * Draws the saved copy first (the null argument makes showHomeData read it), then requests
     * fresh home data and starts the department chain at the current step.
     */
    @Override
    public void loadData() {
        showHomeData((DocHomeRes) null);
        loadBanner();
        loadPageData();
    }

    /**
     * Re-requests only the home data; the department chain is left as it is.
     */
    @Override
    public void doRequest() {
        loadBanner();
    }

    public void loadBanner() {
        homePresenter.request();
    }


    /**
     * Without resetting pageStep, a finished chain (step 3) would send nothing.
     */
    private void restartLoad() {
        pageStep = 1;
        loadPageData();
    }

    /**
     * Becomes true once a plate list reply arrives; until then showKnowPopup requests plates
     * instead of opening the popup.
     */
    private boolean dataLoaded;

    /**
     * Each step sets the request key and then sends with the step as a string, "1" or "2", the
     * same values onBack compares deptType against.
     */
    private void loadPageData() {
        if (homeRequest == null) {
            homeRequest = new SysCommentRequest(this);
        }
        switch (pageStep) {
            case 1:
                homeRequest.setKeyIndexDeptInoculate();
                homeRequest.request("1");
                break;
            case 2:
                homeRequest.setKeyIndexDeptConsult();
                homeRequest.request("2");
                break;
            default:
                break;
        }
    }

    /**
     * Replies are dispatched by request type; the 6200 and 6301 cases return early and skip the
     * common tail that stops the spinner, closes the loading dialog and passes the reply to the
     * superclass.
     */
    @Override
    public void onBack(int requestType, Object requestObject, String error, String method) {
        switch (requestType) {
            // 首页数据
            case 300:
                // Type 300 carries the home response; it is drawn and saved, and when a user is
                // logged in its four unread counters are copied into a MsgNew for NewMsgService.
                homeRes = (DocHomeRes) requestObject;
                showHomeData(homeRes);
                if (isLoggedIn()) {
                    MsgNew res = new MsgNew();
                    res.countUnReadMessage = homeRes.countUnReadMessage;
                    res.noReadCConsultMessage = homeRes.noReadCConsultMessage;
                    res.noReadOutpatientMessage = homeRes.noReadOutpatientMessage;
                    res.countMessageBox = homeRes.countMessageBox;
                    NewMsgService.updateCounts(res);
                }
                break;
            // 科室咨询开关，按步骤依次请求
            case 6200:
                // A method value that is not a number yields 100, which matches neither branch
                // below, so such a reply only advances the chain; for example "2" yields 2 and
                // sets the fever shortcut.
                int deptType = MoneyUtil.parseInt(method, 100);
                String con = (String) requestObject;
                // An empty or unparsable body returns before pageStep++, so the chain stops at
                // this step and is only resumed by restartLoad.
                if (TextUtils.isEmpty(con)) {
                    return;
                }
                AppLog.log(con);
                DeptConRes deptConRes = JsonUtil.fromJson(con, DeptConRes.class);
                if (deptConRes == null) {
                    AppLog.log("deptConRes==null");
                    return;
                }
                // The parsed response is kept as the view's tag so onClick can read its deptName
                // and deptId later.
                if (deptType == 1) {
                    funVeroView.setTag(deptConRes);
                    funVeroView.setVisibility(deptConRes.isConOpen() ? View.VISIBLE : View.GONE);
                }
                if (deptType == 2) {
                    funFeverView.setTag(deptConRes);
                    funFeverView.setVisibility(deptConRes.isConOpen() ? View.VISIBLE : View.GONE);
                }
                // Step 1's reply moves to step 2 and sends the consult request; step 2's reply
                // moves to 3, where loadPageData sends nothing and the chain ends.
                pageStep++;
                loadPageData();
                return;
            // 知识板块
            case 3:
                // Type 3 is the plate list; a null list becomes empty so showKnowPopup can loop
                // over it, and the popup is then opened, finishing an opening that was deferred
                // while the data loaded.
                popupPlates = (List<DocKnowPlateRes>) requestObject;
                if (popupPlates == null) {
                    popupPlates = new ArrayList<>();
                }
                dataLoaded = true;
                showKnowPopup();
                break;
            // Returns at once, so this reply neither stops the spinner nor closes the loading
            // dialog.
            case 6301:
                return;
            default:
                // Every unlisted request type is treated as a failed load.
                loadingFailed();
                break;
        }
        refreshLayout.setRefreshing(false);
        dismissLoadingDialog();
        super.onBack(requestType, requestObject, error, method);
    }


    private void showHomeData(DocHomeRes homeRes) {
        // A non-null response is saved, and a null one (as from loadData) falls back to the last
        // saved copy. Cached content can therefore show before the network answers. With no saved
        // copy nothing is drawn.
        if (homeRes != null) PrefsStore.writeObjectToFile(homeRes, PrefsStore.keyAppHomeData);
        if (homeRes == null)
            homeRes = (DocHomeRes) PrefsStore.readObjectFromFile(PrefsStore.keyAppHomeData);
        if (homeRes == null) return;

        // Only the first element of the price array is kept; the department consult shortcut
        // passes it on as its only argument.
        consultPrice = homeRes.getCOnsultPrice()[0];

        bannerLayout.setContent(app);
        bannerLayout.setData(homeRes.adsettings);

        showNewsBanner(homeRes.newsList);
        showKnowPlates(homeRes.knowledgeModuleList, homeRes.knowledge);

        hotDocAdapter.setData(homeRes.docRecommendList);
        recommendAdapter.setData(homeRes.docFamousList);

        // Each doctor row is shown only when its adapter has at least one item after setData.
        hotDocLayout.setVisibility(hotDocAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        recommendLayout.setVisibility(recommendAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

        articleAdapter.setData(homeRes.articleList);
        // One visibility value drives both the article section and its card, so they always appear
        // and disappear together.
        int articleParks = articleAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE;
        articleLayout.setVisibility(articleParks);
        articleCard.setVisibility(articleParks);

        dynamicAdapter.setItems(homeRes.sysDynamicList);

        // A null or empty dynamic list hides the title and list and stops scrolling; with 1 to 6
        // items the list shows without auto-scroll, and with 7 or more it starts scrolling.
        if (homeRes.sysDynamicList == null || homeRes.sysDynamicList.size() == 0) {
            dynamicList.setVisibility(View.GONE);
            dynamicText.setVisibility(View.GONE);
            dynamicList.stopAutoScroll();
        } else {
            dynamicList.setVisibility(View.VISIBLE);
            dynamicText.setVisibility(View.VISIBLE);
            if (homeRes.sysDynamicList.size() > 6) {
                dynamicList.startAutoScroll();
            }
        }
        // showSignService must run before updateVisibility, which copies the sign section's
        // visibility onto its card.
        showSignService(homeRes);
        updateVisibility();
    }

    /**
     * The sign-service card shows only while its section does.
     */
    private void updateVisibility() {
        signingCard.setVisibility(signServiceLayout.getVisibility());
    }

    /**
     * A null or empty list hides the whole marquee row; otherwise only each item's tagName and
     * title are copied into the marquee entries.
     */
    private void showNewsBanner(List<DocNews> list) {
        List<MBaseNewsBanner> newsList = new ArrayList<>();

        if (list == null || list.size() == 0) {
            textBannerLayout.setVisibility(View.GONE);
            return;
        }
        textBannerLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < list.size(); i++) {
            DocNews item = list.get(i);
            MBaseNewsBanner newsBanner = new MBaseNewsBanner();
            newsBanner.tagName = item.tagName;
            newsBanner.title = item.title;
            newsList.add(newsBanner);
        }
        marqueeView.setData(newsList);
    }

    /**
     * Inserts a "推荐" entry at index 0 of a copy of the given list, so the response, which is
     * shown again and saved, keeps only the server's plates. At most 5 plates are kept: 7 server
     * plates plus the inserted one make 8, and only "推荐" and the first 4 remain.
     */
    private void showKnowPlates(List<DocKnowPlateRes> plates, List<DocKnowRes> knows) {
        plates = plates == null ? new ArrayList<DocKnowPlateRes>() : new ArrayList<>(plates);
        DocKnowPlateRes docKnowPlateRes = new DocKnowPlateRes();
        docKnowPlateRes.moduleName = "推荐";
        plates.add(0, docKnowPlateRes);
        // subList returns a view onto the copied list, so knowPlates shares entries with it and
        // never with the response.
        knowPlates = plates.size() > 5 ? plates.subList(0, 5) : plates;
        if (knows == null) {
            knows = new ArrayList<>();
        }
        knowAdapter.setData(knows);

        // The "more" link appears only with more than 2 items; with none, the section, its card
        // and its title are all hidden.
        knowMoreText.setVisibility(knows.size() > 2 ? View.VISIBLE : View.GONE);
        knowLayout.setVisibility(knows.size() == 0 ? View.GONE : View.VISIBLE);
        knowCard.setVisibility(knows.size() == 0 ? View.GONE : View.VISIBLE);
        knowText.setVisibility(knows.size() == 0 ? View.GONE : View.VISIBLE);
        // Tabs are reused by index and only missing ones created, so redrawing the same plates
        // does not add duplicate tabs.
        for (int k = 0; k < knowPlates.size(); k++) {
            DocKnowPlateRes knowPlateRes = knowPlates.get(k);
            TabLayout.Tab tab = viewPagerIndicator.getTabAt(k);
            if (tab == null) {
                tab = viewPagerIndicator.newTab();
                viewPagerIndicator.addTab(tab);
            }
            tab.setText(knowPlateRes.moduleName);
        }
    }

    /**
     * 签约相关代码
     */

    private LinearLayout textBannerLayout;
    private TextView recordContentText;
    private CommonCardView signingCard;
    private TextView recordTitleText;
    private LinearLayout signServiceLayout;
    private TabLayout topTabs, illPatTabs;
    private ViewPagerNotSlide viewPager;
    private ImageView teamHeadImage;
    private LinearLayout teamCardLayout;
    private TextView teamDocText, teamTimeText;
    private RelativeLayout recordContentLayout;

    /**
     * Hides the section when countServeHos parses to 0, which includes text that is not a number
     * because 0 is the default, or when there are no contracts.
     */
    private void showSignService(DocHomeRes homeRes) {

        if (MoneyUtil.parseInt(homeRes.countServeHos, 0) == 0) {
            signServiceLayout.setVisibility(View.GONE);
            return;
        }
        if (homeRes.serveContractVOS == null || homeRes.serveContractVOS.size() == 0) {
            signServiceLayout.setVisibility(View.GONE);
            return;
        }
        contracts = homeRes.serveContractVOS;
        // At exactly 5 contracts the add-patient link is hidden, the same limit onClick enforces
        // with a toast.
        findViewById(R.id.add_pat_tv).setVisibility(contracts.size() == 5 ? View.GONE : View.VISIBLE);
        showContracts();
        signServiceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Always starts from the first contract; the listener is removed before the tabs are rebuilt
     * and added back afterwards, so the tab changes made while rebuilding reach no listener.
     */
    private void showContracts() {
        selectedIndex = 0;
        showContractStatus(contracts.get(0));
        illPatTabs.clearOnTabSelectedListeners();
        illPatTabs.removeAllTabs();
        for (int i = 0; i < contracts.size(); i++) {
            PatContract patContract = contracts.get(i);
            TabLayout.Tab tab = illPatTabs.newTab();
            tab.setText(patContract.getSignName());
            illPatTabs.addTab(tab);
        }
        illPatTabs.addOnTabSelectedListener(new ContractTabListener());
    }

    /**
     * Position of the chosen tab in contracts; each contract tap and the dialog choices read
     * contracts.get(selectedIndex).
     */
    int selectedIndex;
    /**
     * Taken from the home response in showHomeData and passed to the department consult page.
     */
    private String consultPrice;
    /**
     * Created on the first expired-contract tap and reused after that, with the same listener.
     */
    private SignExpiredDialog signExpiredDialog;

    /**
     * 显示签约状态
     */
    private void showContractStatus(PatContract contract) {

        recordContentLayout.setVisibility(View.GONE);
        teamCardLayout.setVisibility(View.GONE);
        String status = contract.contractStatus;
        recordContentLayout.setEnabled(true);
        if (TextUtils.isEmpty(status) || TextUtils.equals(status, "CANCEL")) {
            recordContentLayout.setVisibility(View.VISIBLE);
            recordTitleText.setText("您暂未签约家庭医生快去签约一个吧");
            recordContentText.setText("申请签约");
            return;
        }
        switch (status) {
            case "WAITCONTRACT":
                recordContentLayout.setVisibility(View.VISIBLE);
                recordTitleText.setText("您已成功申请签约" + contract.teamInfo.teamName + "团队");
                recordContentText.setText("请耐心等待医生审核");
                recordContentLayout.setEnabled(false);
                break;
            case "CONTRACT":
                teamCardLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadWithPlaceholder(context, contract.teamInfo.teamAvatar,
                        GenderAvatarUtil.getDefaultDocTeamPicResId(), teamHeadImage);
                teamDocText.setText("签约团队:" + contract.teamInfo.teamName);
                teamTimeText.setText("签约有效期：" + contract.getSignTime());
                break;
        }
    }

    /**
     * Set by showSignService and cleared by onPageStart; the handlers that read it return while it
     * is null.
     */
    private List<PatContract> contracts;

    /**
     * Ids are tested in order: those before the login check open for anyone, while a logged-out
     * tap on any id tested after it gets the login prompt instead; an unmatched id does nothing.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.mdoc_home_all_tv) {
            ActivityLauncher.startActivity(MDocFunsActivity.class);
        } else if (id == R.id.mdoc_home_fun9_tv) {
            ActivityLauncher.startActivity(HospitalsActivity.class, new String[]{"4"});
        } else if (id == R.id.mdoc_know_more_iv) {
            showKnowPopup();
        } else if (id == R.id.mdoc_hot_more_tv) {
            ActivityLauncher.startActivity(MDocQueryActivity.class, new String[]{"0"});
        } else if (id == R.id.mdoc_recommend_more_tv) {
            ActivityLauncher.startActivity(MDocQueryActivity.class);
        } else if (id == R.id.mdoc_home_doc_ll) {
            ActivityLauncher.startActivity(MDocQueryActivity.class);
        } else if (id == R.id.mdoc_home_know_more_tv) {
            ActivityLauncher.startActivity(MDocKnowPlateActivity.class);
        } else if (id == R.id.home_text_banner_view) {
            ActivityLauncher.startActivity(MDocHosNewsActivity.class);
        } else if (id == R.id.mdoc_home_fun1_tv) {
            ActivityLauncher.startActivity(app.getActivityClass("HosGuideActivity"));
        } else if (id == R.id.floatAction_btn) {
            ActivityLauncher.startActivity(app.getActivityClass("LeftHandActivity"));
        } else if (id == R.id.mdoc_home_fun2_tv) {
            ActivityLauncher.startActivity(app.getActivityClass("HospitaOptionlActivity"), new String[]{"3"});
        } else if (id == R.id.mdoc_home_fun3_tv) {
            ActivityLauncher.startActivity(app.getActivityClass("HospitaOptionlActivity"), new String[]{"4"});
        } else if (id == R.id.mdoc_article_more_tv) {
            ActivityLauncher.startActivity(MDocAarticlePlateActivity.class);
        } else if (id == R.id.mdoc_tj_rl) {
            ActivityLauncher.startActivity(app.getActivityClass("HealthyOrganizationListActivity"));
        } else if (id == R.id.mdoc_home_consult_ll) {
            ActivityLauncher.startActivity(MDocOnlineActivity.class);
        } else if (id == R.id.mdoc_home_health_ll) {
            ((ModuleBaseActivity) context).funPageSelect(3);
        } else if (id == R.id.hos_guide_tv) {
            ActivityLauncher.startActivity(app.getActivityClass("HosGuideActivity"));
        } else if (id == R.id.home_dept_con_iv) {
            ActivityLauncher.startActivity(app.getActivityClass("HospitalDeptsConsultActivity"), new String[]{consultPrice});
        } else if (!app.isLogin()) {
            ToastUtil.showToast("请登录");
            ActivityLauncher.startActivity(app.getActivityClass("MAccountLoginActivity"));
        } else if (id == R.id.mdoc_hos_net_ll) {
            ActivityLauncher.startActivity(app.getActivityClass("HospitaliPatQueryActivity"), new String[]{"114"});
        } else if (id == R.id.home_fun_vero_ll) {
            // The tag is set only by a 6200 reply, so a tap before that reply does nothing.
            Object object = funVeroView.getTag();
            if (object == null) return;
            DeptConRes item = (DeptConRes) object;
            if (item == null) return;
            ActivityLauncher.startActivity(app.getActivityClass("MDocConsultPatDataActivity"), new String[]{"2", "1&0", item.deptName, item.deptId});
        } else if (id == R.id.home_fun_fever_ll) {
            Object object = funFeverView.getTag();
            if (object == null) return;
            DeptConRes item = (DeptConRes) object;
            if (item == null) return;
            ActivityLauncher.startActivity(app.getActivityClass("MDocConsultPatDataActivity"), new String[]{"2", "1&0", item.deptName, item.deptId});
        } else if (id == R.id.stay_price_pay_tv) {
            ActivityLauncher.startActivity(app.getActivityClass("HospitaliPatQueryActivity"), new String[]{"103"});
        } else if (id == R.id.hos_price_pay_tv) {
            ActivityLauncher.startActivity(app.getActivityClass("HospitaliPatQueryActivity"), new String[]{"102"});
        } else if (id == R.id.hos_reg_tv) {
            ActivityLauncher.startActivity(app.getActivityClass("HospitaliPatQueryActivity"), new String[]{"101"});
        } else if (id == R.id.mdoc_home_pres_ll) {
            ActivityLauncher.startActivity(app.getActivityClass("HospitaliPatQueryActivity"), new String[]{"100"});
        } else if (id == R.id.hos_drug_tv) {
            ActivityLauncher.startActivity(app.getActivityClass("HospitaliPatQueryActivity"), new String[]{"5"});
        } else if (id == R.id.hos_number_call_tv) {
            ActivityLauncher.startActivity(app.getActivityClass("HospitaliPatQueryActivity"), new String[]{"4"});
        } else if (id == R.id.hos_report_tv) {
            ActivityLauncher.startActivity(app.getActivityClass("HospitaliPatQueryActivity"), new String[]{"3"});
        } else if (id == R.id.mdoc_home_network_ll) {
            ActivityLauncher.startActivity(app.getActivityClass("MRoomHomeActivity"));
        } else if (id == R.id.mdoc_home_net_nurse_ll) {
            ActivityLauncher.startActivityClearTop(NetNurseMainActivity.class);
        } else if (id == R.id.mdoc_home_continued_rl) {
            ActivityLauncher.startActivity(app.getActivityClass("ContinuationMainActivity"));
        } else if (id == R.id.mdoc_nj_rl || id == R.id.mdoc_sz_rl
                || id == R.id.mdoc_ward_rl) {
            ((ModuleBaseActivity) context).functionNotOpened();
        } else if (id == R.id.mdoc_home_fun5_tv) {
            ActivityLauncher.startActivity(app.getActivityClass("HospitaliPatQueryActivity"), new String[]{"1"});
        } else if (id == R.id.mdoc_home_fun7_tv) {
            ActivityLauncher.startActivity(app.getActivityClass("HospitaliPatQueryActivity"), new String[]{"2"});
        } else if (id == R.id.add_pat_tv) {
            // Caps patients at 5, matching the add-patient link hidden in showSignService.
            if (contracts != null && contracts.size() == 5) {
                ToastUtil.showToast("就诊人最多5个，无法添加更多就诊人");
                return;
            }
            ActivityLauncher.startActivity(CardAddActivity.class);
        } else if (id == R.id.record_content_rl) {
            if (contracts == null) return;
            // The selected contract is passed to the next page.
            ActivityLauncher.startActivity(MechanismsActivity.class, contracts.get(selectedIndex));
        } else if (id == R.id.me_record_cv) {
            if (contracts == null) return;
            ActivityLauncher.startActivity(TeamOrdersActivity.class, contracts.get(selectedIndex));
        } else if (id == R.id.me_consult_tv) {
            ActivityLauncher.startActivity(TeamConsultActivity.class);
        } else if (id == R.id.consult_team_ll) {
            if (contracts == null) return;
            PatContract item = contracts.get(selectedIndex);
            // An expired contract opens the choice dialog; an existing consultation opens by its
            // id; otherwise a patient is built from the contract's fields and a new consultation
            // starts with the team's id and name.
            if (contracts.get(selectedIndex).overdue) {
                //签约过期
                if (signExpiredDialog == null) {
                    signExpiredDialog = new SignExpiredDialog((Activity) context);
                    signExpiredDialog.setBackListener(new ConsultDialogListener());
                }
                signExpiredDialog.show();
                return;
            }
            if (item.consultInfoDTO != null) {
                ActivityLauncher.startActivity(ModuleApplication.instance.getActivityClass("BriroLinDetailsTeamActivity"),
                        new String[]{item.consultInfoDTO.consultInfo.id});
                return;
            }
            TeamDetailsRes team = item.teamInfo;
            IllPatRes pat = new IllPatRes();
            pat.commpatName = item.contractName;
            pat.commpatGender = item.contractGender;
            pat.commpatAge = item.contractAge;
            pat.commpatMobile = item.contractMobile;
            pat.commpatIdcard = item.contractIdcard;
            ActivityLauncher.startActivity(app.getActivityClass("MDocConsultPatDataActivity"),
                    pat, "4", team.id, team.teamName);

        } else if (id == R.id.team_card_ll || id == R.id.family_medicine_service_ll) {
            if (contracts == null) return;
            ActivityLauncher.startActivity(TeamConDetActivity.class, contracts.get(selectedIndex));
        }
    }

    private TabsPopup knowPlatePopup;

    /**
     * On the first call with no plate data, it sends a request, shows the loading dialog and
     * returns, and onBack's type 3 case calls this again. Names and popup are each built once, so
     * later plate replies do not change the titles.
     */
    private void showKnowPopup() {
        if (knowManager == null) {
            knowManager = new KnowManager(this);
        }
        if (!dataLoaded) {
            knowManager.request();
            showLoadingDialog();
            return;
        }
        if (knowPlateNames == null) {
            knowPlateNames = new ArrayList<>();

            for (int i = 0; i < popupPlates.size(); i++) {
                DocKnowPlateRes knowPlate = popupPlates.get(i);
                knowPlateNames.add(knowPlate.moduleName);
            }
        }
        if (knowPlatePopup == null) {
            knowPlatePopup = new TabsPopup((Activity) context);
            knowPlatePopup.setCallback(this);
            knowPlatePopup.setTabTitles(knowPlateNames);
        }
        knowPlatePopup.showCenter(Gravity.BOTTOM);
    }

    @Override
    public void onPopupBack(int requestCode, int position, Object object) {
        // A position of -1 or lower opens the plate page with a null id; otherwise the id of that
        // entry in popupPlates is passed.
        String id = position > -1 ? popupPlates.get(position).id : null;
        ActivityLauncher.startActivity(MDocKnowPlateActivity.class, new String[]{id});
    }

    /**
     * A reload restarts the department chain from step 1 after the superclass reload.
     */
    @Override
    public void reload() {
        super.reload();
        restartLoad();
    }

    /**
     * Only events addressed to this class are handled; minValue picks the update: 0 sets likes
     * from count, 1 adds maxValue to the read number, and -1 sets both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RangeItem item) {
        if (!item.isTarget(getClass().getName())) return;
        switch (item.minValue) {
            case 0:
                knowAdapter.onLiked(item.label, item.count);
                break;
            case 1:
                knowAdapter.addReadNum(item.label, item.maxValue);
                break;
            case -1:
                knowAdapter.updateStats(item.label, item.count, item.maxValue);
                break;
        }
    }

    /**
     * Types 1, 3 and 4 all re-request the home data; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent2 refresh) {
        if (!refresh.isTarget(getClass().getName())) return;
        switch (refresh.type) {
            case 1:
            case 3:
                loadBanner();
                break;
            case 4:
                loadBanner();
                break;
        }
    }

    /**
     * Only type 10 triggers a home data request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActionEvent event) {
        if (!event.isTarget(getClass().getName())) return;
        switch (event.type) {
            case 10:
                loadBanner();
                break;

        }
    }

    /**
     * Type 4 re-requests the home data and also marks the selected contract as "WAITCONTRACT"
     * locally, so the card shows the pending state at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FormItem item) {
        if (!item.isTarget(getClass().getName())) return;
        switch (item.type) {
            case 4:
                loadBanner();
                if (contracts == null) break;
                contracts.get(selectedIndex).contractStatus = "WAITCONTRACT";
                showContractStatus(contracts.get(selectedIndex));
                break;
        }
    }

    /**
     * Clears contracts and the stored response's contract list before redrawing, so the sign
     * section is hidden until fresh data arrives; the redraw also saves that contract-less
     * response.
     */
    @Override
    public void onPageStart() {
        contracts = null;
        if (homeRes != null) {
            homeRes.serveContractVOS = null;
            showHomeData(homeRes);
        }
    }

    /**
     * Leaving the page still requests fresh home data.
     */
    @Override
    public void onPageStop() {
        loadBanner();
    }


    /**
     * Undoes the registration from onInit and stops the dynamic list's auto-scroll.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (dynamicList != null) dynamicList.stopAutoScroll();
    }

    /**
     * Records which sign tab was chosen and shows that contract's status; taps that arrive while
     * contracts is null are ignored.
     */
    class ContractTabListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (contracts == null) return;
            selectedIndex = tab.getPosition();
            PatContract item = contracts.get(selectedIndex);
            showContractStatus(item);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    /**
     * Tab 0 is the local "推荐" entry and does nothing. Any other tab opens its plate; for example,
     * tab 2 opens the plate with knowPlates.get(2).id. After 100 ms tab 0 is selected again, so
     * tapping the same plate later fires again.
     */
    class KnowTabListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            if (position == 0) return;
            DocKnowPlateRes knowPlateRes = knowPlates.get(position);
            ActivityLauncher.startActivity(MDocKnowPlateActivity.class, new String[]{knowPlateRes.id});
            viewPagerIndicator.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPagerIndicator.getTabAt(0).select();
                }
            }, 100);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    /**
     * Choice 1 opens the team details with the selected contract and its team id, choice 2 opens
     * the mechanisms page with the contract, and any other choice does nothing.
     */
    private class ConsultDialogListener implements SignExpiredDialog.SignChoiceListener {
        @Override
        public void onChoice(int position) {
            if (contracts == null) return;
            if (position == 1) {
                {
                    ActivityLauncher.startActivity(TeamDetailsActivity.class,
                            contracts.get(selectedIndex), contracts.get(selectedIndex).teamInfo.id);
                }
            }
            if (position == 2) {
                ActivityLauncher.startActivity(MechanismsActivity.class, contracts.get(selectedIndex));

            }
        }

    }
}
