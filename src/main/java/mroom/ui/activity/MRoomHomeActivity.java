/*
 * Runs the registration home screen: a cached and refreshed banner, a hospital picker, a
 * department picker, one order card and eight date tabs of list pages. Startup requests the
 * hospital list, and its response picks hosId, builds the date tabs and requests card data. The
 * first 23667 response then starts the order query; the first order it returns is shown and then
 * given call numbers. Every network result comes back through onBack(tag, ...), which branches on
 * the tag and, unless a branch returns early, ends the same way for all. The order card's buttons,
 * the shared confirm dialog and EventBus events all rely on selectedOrder and pendingAction, so
 * each action stores its order before a dialog or request reads it back.
 */
package mroom.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.time.WeekDateUtil;
import com.library.baseui.utile.time.DateUtil;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.db.entity.summary.SummaryEntity;
import modulebase.db.patrecord.PatRecordService;
import modulebase.net.captcha.SysCommentRequest;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.OrderStateEvent;
import modulebase.ui.page.ListBasePage;
import modulebase.ui.view.bar.AppBarLayoutCustom;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.ToastUtil;

import lorrizo.net.hoscard.CardHospitalTask;
import lorrizo.net.roomcard.RoomPriceTask;
import lorrizo.net.res.hos.HospitalRes;

import mroom.R;
import mroom.net.home.HomeAdService;
import mroom.net.order.CancelOrderService;
import mroom.net.order.OrderCallNumberService;
import mroom.net.order.OrderSignService;
import mroom.net.order.OrdersService;
import mroom.net.pay.PrePayTask;
import mroom.net.res.account.IndexDataVO;
import mroom.net.res.order.GhBespeakList;
import mroom.net.res.registered.DeptsMinorRes;
import mroom.ui.activity.doc.MRoomDocSearchActivity;
import mroom.ui.activity.order.MRoomOrderActivity;
import mroom.ui.activity.order.MRoomOrderDetailActivity;
import mroom.ui.activity.pay.MRoomFastPayRegistrationActivity;
import mroom.ui.activity.pay.MRoomPayRegistrationActivity;
import mroom.ui.activity.registered.ZeroPaySucceedActivity;
import mroom.ui.activity.waiting.MRoomWaitingActivity;
import mroom.ui.order.OrderListAdapter;
import mroom.ui.bean.MRoomPayData;
import mroom.ui.event.BespeakEvent;
import mroom.ui.event.CodeEvent;
import mroom.ui.hospital2.HospitalPopup;
import mroom.ui.popup.DeptPopup;
import mroom.ui.popup.RoomWelcomePopup;
import mroom.ui.registered.list.DeptDocListPage;
import mroom.ui.view.MRoomBannerRl;
import mroom.ui.view.MRoomTab;

import mvideo.net.video.EnterVideoTask;
import mvideo.net.res.video.VideoInfo;
import mvideo.ui.t3video.manager.T3VideoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：首页
 */
public class MRoomHomeActivity extends BaseActivity {

    /**
     * Set on the first app bar callback, so the collapsing toolbar's scrim duration and colour are
     * configured only once.
     */
    private boolean scrimInitialized;
    //util
    private String hosId, servicePhone,lastDate;
    /**
     * Hospital list from the latest non-empty list response; the picker offers only its first
     * entry.
     */
    private List<HospitalRes> hospitals;
    /**
     * Null until the first 23667 response arrives. That first response also starts the order
     * query, and later ones only update the flag and notify the pages.
     */
    private Boolean videoEnabled;
    /**
     * Reused list of order ids for OrderCallNumberService; loadOrderList clears it before each
     * fill.
     */
    private ArrayList<String> orderIds = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    //view
    private TextView titleView, hosNameView, deptsView;
    /**
     * Department picked in DeptPopup. It is null after popup action 0, and its current value is
     * passed into every page when the date tabs are built.
     */
    private DeptsMinorRes selectedDept;
    private OrderListAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView backImage;
    private MRoomBannerRl bannerView;
    private ViewPagerNotSlide viewPager;
    private SwipeRefreshLayout refreshLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayoutCustom appBarLayout;
    //dialog
    private DeptPopup deptsDialog;
    private HospitalPopup hospitalSelectDialog;
    private ConfirmDialog dialogWin;
    private RoomWelcomePopup tipDialog;
    //request
    private PrePayTask wlmzRequest;  //挂号预支付
    private RoomPriceTask patCardRequest; //获取卡信息
    private OrdersService queueRequest; //排队请求
    private CardHospitalTask patCardListRequest;//医院卡信息请求
    private GhBespeakList selectedOrder; //选中的预约订单
    private CancelOrderService cancelRequest; //取消预约请求
    private OrderCallNumberService orderListRequest;//获取与之对应的订单号
    private SysCommentRequest hosServiceRequest;//获取客服电话
    private OrderSignService bespeakRequest;//签到请求
    EnterVideoTask videoRequest; //进入视频问诊
    /**
     * onDialogBack reads this to decide what the shared confirm dialog's button does, so each show
     * method sets it before showing the dialog.
     */
    public int pendingAction = -1; //0:取消预约 1：联系客服 2：签到提醒


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_homme, true);
        // initViews must come first, because loadData uses queueRequest, bannerView and
        // refreshLayout, which are created there.
        initViews(); //初始化视图
        loadData();//加载数据
        EventBus.getDefault().register(this); //注册广播
        T3VideoManager.getInstance(application); //初始化
        // Needs application.getUserPat(), like loadData, to compare the patient id with the saved
        // records.
        checkUserRecord();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String currentDate = DateUtil.format(new Date(), DateUtil.DATE_FORMAT);
        // lastDate is set only by setupDateTabs, so nothing is rebuilt before the first hospital
        // list arrives. Once the calendar day has changed, the tabs are rebuilt so their dates
        // count from the new day.
        if (!TextUtils.isEmpty(lastDate) && !lastDate.equals(currentDate)) {
            setupDateTabs(); //初始化时间
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the order adapter's countdowns together with the EventBus unregister.
        adapter.cancelCountDowns();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        UserPat userPat = application.getUserPat();
        // Gives the order query the current patient's id. The query itself is sent later, from the
        // first 23667 branch of onBack.
        queueRequest.setPatidWithState(userPat.id);
        bannerView.setSwipeLayout(refreshLayout);//射入轮播图
        setLayoutRefresh(refreshLayout);
        // Null makes applyIndexData show banners cached by an earlier tag 3 response, if there are
        // any, before the ad request returns.
        applyIndexData(null); //首页数据
        HomeAdService adRequest = new HomeAdService(this);
        adRequest.request(); //请求广告
        // Starts the chain: hospital list, then tabs and card data, then orders.
        doRequest();
    }

    private void initViews() {
        dialogWin = new ConfirmDialog(this);
        recyclerView = (RecyclerView) findViewById(R.id.view_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderListAdapter(this);
        // Order card buttons go to OrderActionHandler, which records the clicked order before
        // acting.
        adapter.setListener(new OrderActionHandler());
        recyclerView.setAdapter(adapter);
        backImage = (ImageView) findViewById(R.id.room_back_iv);
        backImage.setOnClickListener(this);
        backImage.setVisibility(View.VISIBLE);
        bannerView = (MRoomBannerRl) findViewById(R.id.banner_rl);
        deptsView = (TextView) findViewById(R.id.depts_tv);
        hosNameView = (TextView) findViewById(R.id.main_hos_name_tv);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_tool);
        titleView = (TextView) findViewById(R.id.main_title_tv);
        viewPager = (ViewPagerNotSlide) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        appBarLayout = (AppBarLayoutCustom) findViewById(R.id.bar_layout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr);
        refreshLayout.setOnRefreshListener(new RefreshListener());
        appBarLayout.setAppBarChangeListener(new AppBarOffsetListener());
        // Created here and not in loadData, because loadData calls setPatidWithState on it right
        // after initViews.
        queueRequest = new OrdersService(this);
        // These views go through onClick into handleClick, which requires a login first.
        findViewById(R.id.look_all_tv).setOnClickListener(this);
        findViewById(R.id.main_make_tv).setOnClickListener(this);
        findViewById(R.id.main_treat_tv).setOnClickListener(this);
        findViewById(R.id.main_me_tv).setOnClickListener(this);
        findViewById(R.id.main_doc_pipe_et).setOnClickListener(this);
        findViewById(R.id.immediate_tv).setOnClickListener(this);
        findViewById(R.id.select_hos_name_tv).setOnClickListener(this);
        hosNameView.setOnClickListener(this);
        deptsView.setOnClickListener(this);
    }

    /**
     * 判断用户是否是第一次进入页面
     */
    private void checkUserRecord() {
        List<SummaryEntity> patRecordList = PatRecordService.loadPatRecords();
        boolean isClick = false;  //true:表示已进入过
        // Searches the saved records for a code equal to the current patient id; an empty list
        // counts as a first visit.
        for (int i = 0; i < patRecordList.size(); i++) {
            if (application.getUserPat().id.equals(patRecordList.get(i).code)) {
                isClick = true;
                break;
            }
        }
        // On a first visit, shows the welcome popup and saves a record with this patient id, so a
        // later entry finds the record and skips the popup.
        if (!isClick) {
            showTipDialog();
            SummaryEntity entry = new SummaryEntity();
            entry.label = "true";
            entry.code = application.getUserPat().id;
            PatRecordService.savePatRecord(entry);
        }
    }

    /**
     * 显示弹框
     */
    private void showTipDialog() {
        // Built once and reused on later calls.
        if (tipDialog == null) {
            tipDialog = new RoomWelcomePopup(this);
        }
        tipDialog.show();
    }

    /**
     * 设置时间TAB
     */
    private void setupDateTabs() {
        ArrayList<String> titles = new ArrayList<>();
        // Builds eight pages. Index 0 has no date, and indexes 1 to 7 use the dates
        // WeekDateUtil.getDateAfter gives for offsets 1 to 7. titles gets eight entries but times
        // only seven, because the first tab has no date text.
        titles.add("不限\n日期");
        ArrayList<String> times = new ArrayList<>();
        ArrayList<ListBasePage> listPages = new ArrayList<>();
        // Each page receives selectedDept and hosId as they are at this moment. A later department
        // or hospital change does not rebuild the pages; onPopupBack and HospitalSelectListener
        // notify them instead.
        listPages.add(new DeptDocListPage(this, 0, null, 2, selectedDept, hosId));
        // Stored so onResume can tell when the day has changed since the tabs were built.
        lastDate = DateUtil.format(new Date(), DateUtil.DATE_FORMAT);
        for (int i = 1; i < 8; i++) {
            Date date = WeekDateUtil.getDateAfter(i);
            titles.add("星期" + WeekDateUtil.getWeekName(date));
            times.add(DateUtil.format(date, DateUtil.FORMAT_TAB));
            String time = DateUtil.format(date, DateUtil.DATE_FORMAT);
            listPages.add(new DeptDocListPage(this, i, time, 2, selectedDept, hosId));
        }
        // Each run makes a new adapter that replaces all earlier pages.
        pagerAdapter = new TabPagerAdapter(listPages);
        viewPager.setAdapter(pagerAdapter);
        MRoomTab tabLayout = (MRoomTab) findViewById(R.id.view_pager_indicator);
        tabLayout.setTabTxt(titles);
        tabLayout.setTabTimes(times);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.refreshTabs();
    }

    @Override
    protected void doRequest() {
        // Runs on start, on pull-to-refresh, after a successful sign-in and for matching events.
        // Each call builds a new task.
        patCardListRequest = new CardHospitalTask(this);
        patCardListRequest.request(); //获取医院列表
    }

    /**
     * 设置banner
     */
    private void applyIndexData(IndexDataVO indexData) {
        // A null argument means: use the banner data cached on file.
        if (indexData == null) {
            indexData = (IndexDataVO)PrefsStore.readObjectFromFile(PrefsStore.keyRoomHomeData);
        }
        // With no argument and no cache, the banner is left as it is.
        if (indexData == null) return;
        // Only logged-out users are marked as finished loading here.
        if (!isLogin) {
            loadingSucceed();
        }
        bannerView.setData(indexData.adsettings);
    }

    @Override
    protected void onClick(int viewId) {
        // The department picker and the back button work without a login check; every other view
        // goes through handleClick.
        if (viewId == R.id.depts_tv) {
            if (deptsDialog == null) {
                deptsDialog = new DeptPopup(this);
                // The popup reports its choice to onPopupBack on this activity.
                deptsDialog.setCallback(MRoomHomeActivity.this);
            }
            // Passes the current hosId each time the picker opens, so the department list follows
            // the hospital chosen last.
            deptsDialog.setKeyword(hosId);
            deptsDialog.showCenter(Gravity.BOTTOM);
        } else if (viewId == R.id.room_back_iv) {
            onBackPressed();
        } else {
            handleClick(viewId);
        }
    }

    private void handleClick(int viewId) {
        // Logged-out users are sent to the login screen and the tapped action is dropped.
        if (!isLogin) {
            ActivityLauncher.startActivity(application.getActivityClass("MAccountLoginActivity"));
            ToastUtil.showToast("请先登录");
            return;
        }
        if (viewId == R.id.main_doc_pipe_et) { //搜索医生
            ActivityLauncher.startActivity(MRoomDocSearchActivity.class);
        } else if (viewId == R.id.main_make_tv || viewId == R.id.look_all_tv) {
            ActivityLauncher.startActivity(MRoomOrderActivity.class);
        } else if (viewId == R.id.main_treat_tv) {
            ActivityLauncher.startActivity(application.getActivityClass("MePreActivity"));
        } else if (viewId == R.id.main_me_tv) {
            // Opens MainActivity with "3" and closes this screen.
            ActivityLauncher.startActivity(application.getActivityClass("MainActivity"), new String[]{"3"});
            finish();
        } else if (viewId == R.id.order_card) {  //查看未就诊挂号详情
            // Uses whichever order was last stored in selectedOrder.
            ActivityLauncher.startActivity(MRoomOrderDetailActivity.class, new String[]{selectedOrder.orderid});
        } else if (viewId == R.id.order_cancel_card) {//取消未就诊订单
            showCancelDialog();
        } else if (viewId == R.id.immediate_tv) {   //立即就诊
            // Passes "6" and the current hosId to the started screen.
            ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"6", hosId});
        } else if (viewId == R.id.main_hos_name_tv || viewId == R.id.select_hos_name_tv) {  //选择医院
            showHospitalSelect();
        }
    }

    /**
     * 获取患者的就诊卡信息
     */
    private void requestPatCard() {
        // Built once and reused. hosId is set on every call because the picker can change the
        // hospital.
        if (patCardRequest == null) patCardRequest = new RoomPriceTask(this);
        patCardRequest.setBookHosId(hosId);
        patCardRequest.request();
        dialogShow();
    }

    /**
     * 显示选择医院
     */
    private void showHospitalSelect() {
        // Does nothing until a non-empty hospital list has arrived. Only the first hospital is
        // offered, and the popup's list is set only when the popup is first built.
        if (hospitals != null && hospitals.size() > 0) {
            List<HospitalRes> hos = new ArrayList<>();
            hos.add(hospitals.get(0));
            if (hospitalSelectDialog == null) {
                hospitalSelectDialog = new HospitalPopup(this);
                hospitalSelectDialog.setHospitals(hos);
                hospitalSelectDialog.setOnHospitalSelectedListener(new HospitalSelectListener());
            }
            hospitalSelectDialog.showCenter(Gravity.BOTTOM);
        }
    }

    /**
     * 进入视频问诊
     */
    private void requestVideo(String orderId) {
        // Built once and reused. The order id and enterTest are set before request, and the
        // progress dialog stays up until onBack dismisses it.
        if (videoRequest == null) videoRequest = new EnterVideoTask(this);
        videoRequest.enterOutpatient(orderId);
        videoRequest.enterTest();
        videoRequest.request();
        dialogShow();
    }

    /**
     * 显示签到提醒
     */
    private void showSignInTip(String bookDate) {
        // Single-button notice. For action 2, onDialogBack does nothing beyond dismissing the
        // dialog.
        pendingAction = 2;
        dialogWin.setOnDialogBackListener(this);
        dialogWin.setMsgGravity(Gravity.CENTER);
        dialogWin.setSingleButton(true);
        dialogWin.setMessage("请在" + bookDate + "当天签到");
        dialogWin.setTitle("未到签到时间");
        dialogWin.setSingleButton(true);
        dialogWin.setButtons("我知道了");
        dialogWin.show();
    }

    /**
     * 进行预约签到
     */
    private void requestBespeak(String orderId) {
        // Same lazy build as the other requests; the order id is replaced on each sign-in.
        if (bespeakRequest == null) bespeakRequest = new OrderSignService(this);
        bespeakRequest.setOrderId(orderId);
        bespeakRequest.request();
        dialogShow();
    }

    /**
     * 客服热线处理
     */
    private void requestService() {
        // servicePhone is filled by the 6200 branch of onBack. That branch stores "nothing" for an
        // empty reply, so once it has run the number is not requested again.
        if (TextUtils.isEmpty(servicePhone)) {
            dialogShow();
            if (hosServiceRequest == null) hosServiceRequest = new SysCommentRequest(this);
            hosServiceRequest.setKeyHosTelNum();
            hosServiceRequest.request();
        } else {
            showServiceCall();
        }
    }

    /**
     * 挂号处理：支付
     */
    private void handleBespeak(GhBespeakList bean) {
        // Stored first because the 2367 branch of onBack and the zero-amount checks read
        // selectedOrder, not bean.
        selectedOrder = bean;
        dialogShow();
        // Wlmz state type 1 goes through a prepay request filled from the order's ids. Any other
        // type opens a screen directly below.
        if (1 == selectedOrder.getWlmzSateType()) {
            if (wlmzRequest == null) wlmzRequest = new PrePayTask(this);
            wlmzRequest.fillPrePayment(bean.patid, bean.orgid, bean.numid, bean.patvisitid, bean.orderid, bean.patientid);
            wlmzRequest.request();
        } else {
            dialogDismiss();
            //当金额为0时,直接跳转挂号成功页面
            double amount = MoneyUtil.parseDouble(selectedOrder.amount);
            // When the parsed amount is 0, payment is skipped and the success screen opens with
            // the dept, doctor, order and patient ids.
            if (amount == 0) {
                ActivityLauncher.startActivity(ZeroPaySucceedActivity.class, new String[]{selectedOrder.deptid, selectedOrder.docid,
                        selectedOrder.orderid, selectedOrder.patid});
                return;
            }
            // Wlmz orders open the fast pay screen with flag "1". Other orders pack their ids and
            // amount into MRoomPayData and open the pay screen with "3".
            if (selectedOrder.IsWlmz()) {//智能就诊
                ActivityLauncher.startActivity(MRoomFastPayRegistrationActivity.class, new String[]{selectedOrder.deptid, selectedOrder.docid, selectedOrder.orderid, selectedOrder.orgid, selectedOrder.amount, "1"});
            } else {
                MRoomPayData payData = new MRoomPayData();
                payData.orderid = bean.orderid;
                payData.idcard = bean.idcard;
                payData.amount = bean.amount;
                payData.hosId = bean.orgid;
                payData.isWlmz =  bean.isWlmz;
                payData.patvisitid = bean.patvisitid;
                ActivityLauncher.startActivity(MRoomPayRegistrationActivity.class, payData,"3");
            }
        }
    }

    /**
     * 显示取消预约
     */
    private void showCancelDialog() {
        // Two-button confirm. In onDialogBack, only a flag other than 1 goes on to send the cancel
        // request.
        pendingAction = 0;
        dialogWin.setOnDialogBackListener(this);
        dialogWin.setContent("取消预约", "取消预约后无法撤销。如有退费将会在10个工作日内退回您的支付账户。", "我再想想", "确定取消");
        dialogWin.setMsgGravity(Gravity.CENTER);
        dialogWin.setMsgColor(0xFF666666);
        dialogWin.setButtonColors(0xFF999999, 0xFFFF4859);
        dialogWin.setSingleButton(false);
        dialogWin.show();
    }

    @Override
    public void onDialogBack(int which, int flag, String... obj) {
        super.onDialogBack(which, flag, obj);
        // The dialog closes for every button; flag 1 then ends without any action.
        dialogWin.dismiss();
        if (flag == 1) return;
        if (pendingAction == 0) {
            if (cancelRequest == null) cancelRequest = new CancelOrderService(this);
            // Wlmz state type 1 and other orders use different cancel setters on the same service,
            // both with the org and order ids.
            if (selectedOrder.getWlmzSateType() == 1) {
                cancelRequest.setOrgAndOrder(selectedOrder.orgid, selectedOrder.orderid);
            } else {
                cancelRequest.prepareWlmzCancel(selectedOrder.orgid, selectedOrder.orderid);
            }
            cancelRequest.request();
            dialogShow();
        } else if (pendingAction == 1) {
            // Dials the number shown in showServiceCall.
            ActivityLauncher.dial(servicePhone);
        } else if (pendingAction == 2) {

        }
    }


    @Override
    public void onBack(int tag, Object object, String msg, String exception) {
        switch (tag) {
            case 3:
                // A null banner list is replaced by an empty one. The result is shown and written
                // to the same cache key that applyIndexData(null) reads.
                List banners = (List) object;
                if (banners == null) banners = new ArrayList<>();
                IndexDataVO indexData = new IndexDataVO();
                indexData.adsettings = banners;
                applyIndexData(indexData);
                PrefsStore.writeObjectToFile(indexData, PrefsStore.keyRoomHomeData);
                break;
            case 2228:
                ToastUtil.showToast(msg);
                break;
            case 2222://获取医院列表成功
                hospitals = (List<HospitalRes>) object;
                // An empty hospital list returns at once, which skips the shared tail below:
                // progress stays up, the spinner keeps running and super.onBack is not called.
                if (hospitals == null || hospitals.size() == 0) {
                    return;
                }
                // A hosId kept from before, for example on refresh, is looked up in the new list,
                // and only its name is updated. With no hosId yet, the first hospital is chosen.
                // If the kept id is not in the list, the name and id stay as they were.
                if (!TextUtils.isEmpty(hosId)) {
                    for (HospitalRes hos : hospitals) {
                        if (TextUtils.equals(hos.orgid, hosId)) {
                            hosNameView.setText(hos.hosName);
                            hosId = hos.orgid;
                            break;
                        }
                    }
                } else {
                    hosNameView.setText(hospitals.get(0).hosName);
                    hosId = hospitals.get(0).orgid;
                }
                // Every hospital list response rebuilds the date tabs and requests card data
                // again.
                setupDateTabs();
                requestPatCard();
                break;
            case 900: //订单状态
                List orderCallNumRes = (List) object;
                // Shows the order block, then hands the call numbers to the adapter.
                findViewById(R.id.look_fl).setVisibility(View.VISIBLE);
                adapter.updateCallNumbers(orderCallNumRes);
                loadingSucceed();
                dialogDismiss();
                break;
            case 901: //获取订单状态出错
                ToastUtil.showToast(msg);
                loadingFailed();
                break;
            case 2328://取消订单成功
                // Marks the cancelled order with state "3" in the list instead of reloading. msg
                // is replaced so super.onBack receives the success text.
                selectedOrder.orderState = "3";
                adapter.replaceOrder(selectedOrder);
                msg = "取消成功";
                dialogDismiss();
                break;
            case 23667: //医院是否支持线上问诊
                // videoEnabled is null only on the first 23667 response, so the order query starts
                // here once. Later responses only refresh the flag.
                if (videoEnabled == null) {
                    queueRequest.resetPage();
                    queueRequest.request();
                }
                // A non-empty string means online consultation is supported. The list pages learn
                // this through a type 4 event.
                videoEnabled = !TextUtils.isEmpty((String) object);
                OrderStateEvent hosSupportEvent = new OrderStateEvent();
                hosSupportEvent.type = 4;
                hosSupportEvent.videoSupported = videoEnabled;
                hosSupportEvent.setTargets(new Class[]{DeptDocListPage.class});
                EventBus.getDefault().post(hosSupportEvent);
                break;
            case 23668:
                // Reloads the orders from the first page, and clears msg so super.onBack gets an
                // empty message.
                queueRequest.resetPage();
                queueRequest.request();
                msg = "";
                dialogDismiss();
                break;
            case 54564: //进入视频问诊
                VideoInfo videoInfo = (VideoInfo) object;
                if (videoInfo == null) break;
                T3VideoManager.getInstance(getApplicationContext());
                // Enters the video room with the returned room number and passes on the callback's
                // exception string.
                T3VideoManager.getInstance(getApplicationContext()).enterRoom(this, videoInfo.roomNo, exception);
                break;
            case 227:
                dialogDismiss();
                ToastUtil.showToast(msg);
                break;
            case 228:
                dialogDismiss();
                // After a sign-in, the whole chain restarts from the hospital list.
                msg = "签到成功";
                doRequest();
                break;
            case 69777:
                dialogDismiss();
                ToastUtil.showToast(msg);
                break;
            case 7031:
                ToastUtil.showToast(msg);
                loadingFailed();
                break;
            case 7021:
                List<GhBespeakList> bespeaks = (List<GhBespeakList>) object;
                // An empty or null order list hides the order block and ends loading.
                if (bespeaks == null || bespeaks.size() == 0) {
                    findViewById(R.id.look_fl).setVisibility(View.GONE);
                    loadingSucceed();
                    break;
                }
                // Only the first order is kept and shown. loadOrderList then asks for call numbers
                // for the orders now in the adapter.
                List<GhBespeakList> willChangeState = new ArrayList<>();
                willChangeState.add(bespeaks.get(0));
                adapter.setData(willChangeState);
                loadOrderList();
                break;
            case 2367: //预支付
                MRoomPayData payData = (MRoomPayData) object;
                //当金额为0时,直接跳转挂号成功页面
                double amount = MoneyUtil.parseDouble(selectedOrder.amount);
                if (amount == 0) {
                    dialogDismiss();
                    ActivityLauncher.startActivity(ZeroPaySucceedActivity.class, new String[]{selectedOrder.deptid, selectedOrder.docid,
                            selectedOrder.orderid, selectedOrder.patid});
                    // This return skips the refresh reset and super.onBack.
                    return;
                }
                //挂号跳转
                dialogDismiss();
                // Hospital and visit ids come from selectedOrder, not from the response, before
                // the pay screen opens with the order's wlmz type, dept and doctor.
                payData.hosId = selectedOrder.orgid;
                payData.patvisitid = selectedOrder.patvisitid;
                ActivityLauncher.startActivity(MRoomPayRegistrationActivity.class, payData, selectedOrder.wlmzType, selectedOrder.deptid, selectedOrder.docid);
                break;
            case 2368:
                ToastUtil.showToast(msg);
            // 2368 has no break, so after its toast it falls through to here and dismisses
            // progress.
            case 6301:
                dialogDismiss();
                break;
            case 6200://客服热线
                dialogDismiss();
                servicePhone = (String) object;
                if (TextUtils.isEmpty(servicePhone)) {
                    // An empty reply is stored as "nothing", so later taps show the not-available
                    // toast without a new request.
                    servicePhone = "nothing";
                    ToastUtil.showToast("抱歉，暂未开通");
                } else {
                    showServiceCall();
                }
                break;
        }
        // Shared tail for every branch that breaks: dismiss progress, stop the spinner and forward
        // to the base class with an empty exception string.
        dialogDismiss();
        refreshLayout.setRefreshing(false);
        super.onBack(tag, object, msg, "");
    }

    private void loadOrderList() {
        // With no orders in the adapter there is nothing to query, so loading simply ends.
        if (adapter.getOrders().size() == 0) {
            loadingSucceed();
            return;
        }
        orderIds.clear();
        for (GhBespeakList order : adapter.getOrders()) {//添加订单id
            orderIds.add(order.orderid);
        }
        // Builds a new service on each call and sends every order id in one request.
        orderListRequest = new OrderCallNumberService(this);
        orderListRequest.setOnlineOutpatientIds(orderIds);
        orderListRequest.request();
    }

    /**
     * viewPager页面切换的时候需要
     */
    public void onPageChanged(int pageId) {
        // Calls onSelected on the page at pageId. This runs when a tab is selected and after a
        // department choice.
        pagerAdapter.pages.get(pageId).onSelected(pageId);
    }

    @Override
    public void onPopupBack(int viewId, int action, Object object) {
        // Action 0 shows the given text and clears the department. Action 1 shows and stores the
        // picked DeptsMinorRes.
        switch (action) {
            case 0:
                deptsView.setText((String) object);
                selectedDept = null;
                break;
            case 1:
                DeptsMinorRes dept = (DeptsMinorRes) object;
                deptsView.setText(dept.deptname);
                selectedDept = dept;
                break;
        }
        deptsDialog.dismiss();
        // The tabs are not rebuilt, so the page currently shown is told to react to the new
        // choice.
        onPageChanged(viewPager.getCurrentItem());
    }

    private void showServiceCall() {
        // "nothing" is the marker stored for an empty hotline reply.
        if ("nothing".equals(servicePhone)) {
            ToastUtil.showToast("抱歉，暂未开通");
            return;
        }
        // Action 1 makes the dialog's confirming button dial servicePhone in onDialogBack.
        pendingAction = 1;
        dialogWin.setTitle("");
        dialogWin.setMessage("拨打客服电话\n\n" + servicePhone);
        dialogWin.setButtons("取消", "拨打");
        dialogWin.setMsgGravity(Gravity.CENTER);
        dialogWin.setOnDialogBackListener(this);
        dialogWin.setSingleButton(false);
        dialogWin.show();
    }

    public DeptsMinorRes getSelectedDept() {
        return selectedDept;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BespeakEvent eventCenter) {
        // Events name their target classes, and events aimed at other classes are ignored.
        if (!eventCenter.isTarget(getClass().getName())) return;
        doRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CodeEvent eventCenter) {
        if (!eventCenter.isTarget(getClass().getName())) return;
        // Only code 2 reloads the chain.
        if (eventCenter.code == 2) {
            doRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderStateEvent eventCenter) {
        if (!eventCenter.isTarget(getClass().getName())) return;
        // Type 1 marks selectedOrder with state "12" in the list and shows the order block. Type 2
        // acts like the immediate visit button, including its login check.
        if (eventCenter.type == 1) {
            selectedOrder.orderState = "12";
            adapter.replaceOrder(selectedOrder);
            findViewById(R.id.look_fl).setVisibility(View.VISIBLE);
        }
        if (eventCenter.type == 2) {
            handleClick(R.id.immediate_tv);
        }
    }


    /**
     * Only page selection is used; it forwards the position to onPageChanged.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            onPageChanged(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffsets, int positionOffsetPixels) {

        }
    }

    class AppBarOffsetListener implements AppBarLayoutCustom.AppBarChangeListener {
        @Override
        public void onAppBarChanged(AppBarLayout appBarLayout, int state, int position, int barHeight) {
            // The scrim duration and colour are set on the first callback only.
            if (!scrimInitialized) {
                scrimInitialized = true;
                collapsingToolbar.setScrimAnimationDuration(200);
                collapsingToolbar.setContentScrimResource(R.color.colorPrimary);
            }
            // Example with barHeight 600 and title height 100. At position -300 the range is 300,
            // which is above 100, so alpha is 0. At -550 the range is 50, so alpha is 1 - 50/100 =
            // 0.5. At -500 the range is exactly 100, neither branch runs, and alpha stays 500/600,
            // about 0.83.
            float percentage = (float) Math.abs(position) / barHeight;
            // Pull-to-refresh is enabled only while the bar reports state 1.
            refreshLayout.setEnabled(state == 1);
            int scrollRange = barHeight - Math.abs(position);
            int minScrollRange = titleView.getHeight();
            //拉伸状态
            if (scrollRange > minScrollRange) {
                percentage = 0;
            }
            // Until the title has a measured height, this returns before any alpha is set.
            if (minScrollRange == 0) {
                return;
            }
            //折叠状态
            if (scrollRange < minScrollRange) {
                // The title fades in over the last minScrollRange pixels of collapse.
                percentage = 1 - scrollRange / (float) minScrollRange;
            }
            titleView.setAlpha(percentage);
        }
    }


    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Restarts the hospital chain and reloads the visible date page. The page reload is
            // skipped while the tabs do not exist yet.
            doRequest();
            if (pagerAdapter != null) pagerAdapter.pages.get(viewPager.getCurrentItem()).reload();
        }
    }

    private class HospitalSelectListener implements HospitalPopup.OnHospitalSelectedListener {
        @Override
        public void onHospitalSelected(HospitalRes res) {
            // The tabs are not rebuilt. List pages get a type 3 event with the new hosId and the
            // current tab index, and then card data is requested for the new hospital.
            hosNameView.setText(res.hosName);
            hosId = res.orgid;
            OrderStateEvent stateEvent = new OrderStateEvent();
            stateEvent.type = 3;
            stateEvent.hosId = hosId;
            stateEvent.position = viewPager.getCurrentItem();
            stateEvent.setTargets(new Class[]{DeptDocListPage.class});
            EventBus.getDefault().post(stateEvent);
            requestPatCard();
        }
    }

    /**
     * Each callback first stores the clicked order in selectedOrder, which the dialogs, the cancel
     * request and the onBack branches read later.
     */
    class OrderActionHandler implements OrderListAdapter.OrderActionListener {

        @Override
        public void onVideoClick(boolean enterVideo, GhBespeakList bespeak) { //排队或预约进入线上问诊
            selectedOrder = bespeak;
            // true asks for a video room. false opens the waiting screen with dept, doctor, order,
            // "0" and patient id.
            if (enterVideo) {
                requestVideo(bespeak.orderid);
            } else {
                //进入排队预约问诊
                ActivityLauncher.startActivity(MRoomWaitingActivity.class, new String[]{bespeak.deptid, bespeak.docid,
                        bespeak.orderid, "0", bespeak.patid});
            }
        }

        @Override
        public void onStateClick(GhBespeakList bespeak) { //取消预约
            selectedOrder = bespeak;
            showCancelDialog();
        }

        @Override
        public void onPayClick(GhBespeakList bespeak) { //支付挂号费
            selectedOrder = bespeak;
            // Order state type 1 shows the not-yet-sign-in-time notice with the booking date
            // instead of going on to payment.
            if (bespeak.getOrderSateType() == 1) {
                showSignInTip(bespeak.getBookDate());
            } else {
                handleBespeak(bespeak);
            }
        }

        @Override
        public void onCardClick(GhBespeakList bespeak) { //查看详情
            selectedOrder = bespeak;
            ActivityLauncher.startActivity(MRoomOrderDetailActivity.class, new String[]{bespeak.orderid});
        }

        @Override
        public void onSignInClick(GhBespeakList bespeak) { //签到
            selectedOrder = bespeak;
            // Same rule as for paying: order state type 1 gets the notice, and other types send
            // the sign-in request.
            if (bespeak.getOrderSateType() == 1) {
                showSignInTip(bespeak.getBookDate());
            } else {
                requestBespeak(bespeak.orderid);
            }
        }

        @Override
        public void onServiceClick(GhBespeakList bespeak) { //客服热线
            selectedOrder = bespeak;
            requestService();
        }

        @Override
        public void onEvaluateClick(GhBespeakList bespeak) { //评价医生
            selectedOrder = bespeak;
            // Opens the evaluate screen with "-1", the order id and the order's org id.
            ActivityLauncher.startActivity(application.getActivityClass("BriroLinEvaluateActivity"), new String[]{"-1", bespeak.orderid, bespeak.orgid});
        }
    }
}
