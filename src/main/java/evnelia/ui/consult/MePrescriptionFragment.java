/*
 * Shows the user's prescription orders for one order status and keyword as a paged list, loaded by
 * PresOrderPresenter and drawn by RecipeOrderAdapter. Results from the presenter, the
 * take-medicine request and the notice request all come back through onBack(int, ...), keyed by
 * numeric type codes. Tapping an order's action button stores that order in selectedOrder. The tap
 * then opens a pharmacy or delivery page, opens a confirm dialog answered through onDialogBack, or
 * loads pickup notices. PrescriptionRefreshEvent and PageRefreshEvent reload from page one; the
 * page registers with EventBus in initWidgets and unregisters in onDestroy.
 */
package evnelia.ui.consult;

import android.content.Context;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.list.library.listener.LoadingListener;

import java.util.List;

import evnelia.R;
import evnelia.net.manager.prescription.order.PresOrderPresenter;
import evnelia.net.request.prescription.order.TakeMedicineRequest;
import evnelia.net.help.HelpDetailsTask;
import maccount.net.res.help.HelpDetailsRes;
import evnelia.net.res.prescriptions.RecipeOrderRes;
import evnelia.ui.activity.apply.ApplyContinuationActivity;
import evnelia.ui.activity.pharmacy.PharmacysMapActivity;
import evnelia.ui.activity.prescription.ConfOrdersPresActivity;
import evnelia.ui.activity.prescription.me.MePreActivity;
import evnelia.ui.event.PageRefreshEvent;
import evnelia.ui.event.PrescriptionRefreshEvent;
import evnelia.ui.prescription.adapter.RecipeOrderAdapter;
import evnelia.ui.view.dialog.ReplacementModeDialog;

import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.page.ListBasePage;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MePrescriptionFragment extends ListBasePage {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecipeOrderAdapter orderAdapter;
    private MePreActivity activity;
    /**
     * Compared against 0, 1 and 2 to decide which refresh events reload this page and whether a
     * finished swipe refresh reloads the activity's counts.
     */
    private int orderStatus;
    private PresOrderPresenter presenter;
    private ConfirmDialog cancelDialog;
    /**
     * Set to 2 (take medicine) or 3 (confirm receipt) just before the shared cancelDialog is
     * shown, so onDialogBack knows which confirmation was answered.
     */
    private int dialogAction;
    private TakeMedicineRequest takeMedicineRequest;
    private HelpDetailsTask takeNoticeRequest;
    private ReplacementModeDialog replacementDialog;
    private String keyword;
    /**
     * The order whose button was tapped last; onDialogBack and ModeSelectListener read it later,
     * so they act on that order. It stays null until the first tap.
     */
    private RecipeOrderRes selectedOrder = null;
    /**
     * 处方单页
     */
    public MePrescriptionFragment(Context context, int status,String keyword) {
        super(context, true);
        // The context must be a MePreActivity or this cast throws; the activity is used for count
        // reloads, the adapter and dialogs.
        activity = (MePreActivity) context;
        this.orderStatus = status;
        this.keyword = keyword;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.evnelia_pager_prescriptions);
        initWidgets();
        // Runs after initWidgets because loadData needs the presenter created there.
        loadData();
    }

    private void initWidgets() {
        recyclerView = (RecyclerView) findViewById(R.id.view_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_sl);
        orderAdapter = new RecipeOrderAdapter(activity,keyword);
        recyclerView.setAdapter(orderAdapter);
        refreshLayout.setOnRefreshListener(new ListBasePage.RefreshListener());
        orderAdapter.setRecyclerView(recyclerView);
        orderAdapter.setLoadMoreEnabled(true);
        // Load-more and pull-to-refresh from the adapter go through LoadMoreListener, which pages
        // the same presenter.
        orderAdapter.setOnLoadingListener(new LoadMoreListener());
        orderAdapter.setLoadMoreEnabled(true);
        orderAdapter.setListener(new TakingActionListener());

        applyDefaultRefreshColors(refreshLayout);
        // The presenter reports its results to this page's onBack.
        presenter = new PresOrderPresenter(this);

        // One dialog serves both confirmations; its text is set on each tap before it is shown.
        cancelDialog = new ConfirmDialog(activity);
        cancelDialog.setButtons("取消", "确定");
        cancelDialog.setGravity(Gravity.CENTER);
        cancelDialog.setOnDialogBackListener(this);

        // 注册刷新事件
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }



    @Override
    public void loadData() {
        // Resetting to the first page makes the result replace the adapter's data rather than
        // append to it.
        presenter.setParams(orderStatus,keyword);
        presenter.resetPage();
        presenter.request();
    }

    @Override
    public void onBack(int type, Object res, String tip, String response) {
        // The spinner is cleared and the activity's counts reloaded here only when this page's
        // status is 1.
        if (refreshLayout != null && refreshLayout.isRefreshing() && orderStatus == 1) {
            refreshLayout.setRefreshing(false);
            activity.loadPresCount();
        }

        switch(type){
            // Page one replaces the list and later pages append. The empty view is based on the
            // adapter's whole item count: a first page of zero orders gives a count of 0 and shows
            // the empty text.
            case 6300: // 列表加载成功
                List<RecipeOrderRes> list = (List<RecipeOrderRes>)res;
                if(presenter.isFirstPage()){
                    orderAdapter.setData(list);
                }else {
                    orderAdapter.addData(list);
                }
                dismissLoadingDialog();
                orderAdapter.setHasMore(presenter.hasNextPage());
                showEmptyPageWithText(orderAdapter.getDataCount() == 0,"暂无相关处方",true);
                break;
            case 6301: // 列表加载失败
                loadingFailed();
                ToastUtil.showToast(tip);
                break;
            case 128: // 确认取药失败
                dismissLoadingDialog();
                ToastUtil.showToast(tip);
                break;
            // Posts a PageRefreshEvent aimed at this class with pageIndex 1, so every registered
            // instance that matches the target reloads from page one through
            // onBack(PageRefreshEvent), whatever its status.
            case 127: // 确认取药成功
                // 取药后刷新处方页面
                PageRefreshEvent event = new PageRefreshEvent();
                event.setTargets(MePrescriptionFragment.class);
                event.pageIndex = 1;
                EventBus.getDefault().post(event);
                break;
            case 800: // 取药注意事项加载成功
                HelpDetailsRes helpDetailsRes = (HelpDetailsRes) res;
                dismissLoadingDialog();
                MBaseWeb mBaseWeb = new MBaseWeb();
                // URL 类型跳转网页，否则显示富文本
                if(helpDetailsRes==null)return;
                // A "URL" news type opens sourceUrl as a web page (type 1); any other type renders
                // content as HTML (type 2).
                if ("URL".equals(helpDetailsRes.newsType)) {
                    mBaseWeb.url = helpDetailsRes.sourceUrl;
                    mBaseWeb.title = helpDetailsRes.title;
                    mBaseWeb.type = 1;
                }  else {
                    mBaseWeb.htmlCode = helpDetailsRes.content;
                    mBaseWeb.type = 2;
                    mBaseWeb.title = helpDetailsRes.title;
                }
                ActivityLauncher.startActivity(MBaseWebFlyActivity.class, mBaseWeb);
                break;
                case 801: // 取药注意事项加载失败
                    dismissLoadingDialog();
                    ToastUtil.showToast(tip);
                    break;
            default:
                break;
        }

        // Runs for every result type, including types this switch ignores.
        orderAdapter.notifyDataSetChanged();
        super.onBack(type, res, tip, response);
    }

    @Override
    public void onDialogBack(int type, int action,final String... params) {
        // Only action 2 goes on; any other dialog action does nothing.
        if(action == 2){
            // Taking medicine and confirming receipt send the same request; the result arrives in
            // onBack as 127 or 128.
            if(dialogAction == 2 || dialogAction == 3){ // 确定取药
                if(takeMedicineRequest == null){
                    takeMedicineRequest = new TakeMedicineRequest(this);
                }
                // Uses the order stored by the tap that opened the dialog.
                takeMedicineRequest.setPrescriptionId(selectedOrder.id);
                takeMedicineRequest.request();
                showLoadingDialog();
            }
        }
    }

    /**
     * 事件监听方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PrescriptionRefreshEvent event){
        // Events aimed at another class are ignored.
        if (!event.isTarget(getClass().getName())) return;
        // Reloads only for refreshType 1, and only on pages whose status is 0 or 1.
        if(event.refreshType == 1 && (orderStatus == 1 || orderStatus == 0)){
            presenter.resetPage();
            presenter.request();
            activity.loadPresCount();
        }
    }

    // 刷新处方列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PageRefreshEvent event){
        if (!event.isTarget(getClass().getName())) return;
        // pageIndex 1 reloads a page of any status; any other pageIndex reloads only status 0 or
        // 2, so a pageIndex of 3 leaves a status 1 page unchanged.
        if(event.pageIndex == 1 || orderStatus == 2 || orderStatus == 0){
            presenter.resetPage();
            presenter.request();
            activity.loadPresCount();
        }
    }

    @Override
    public void onDestroy() {
        // Balances the registration done in initWidgets.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    class LoadMoreListener implements LoadingListener {
        @Override
        public void onLoading(boolean refresh) {
            // A refresh goes back to page one so the result replaces the list; otherwise the next
            // page is requested and appended.
            if (refresh) presenter.resetPage();
            presenter.request();
        }
    }

    /**
     * 订单操作按钮点击事件
     */
    class TakingActionListener implements RecipeOrderAdapter.OrderActionListener{
        @Override
        public void onOrderAction(int actionId, RecipeOrderRes orderRes) {
            // Stored before branching because the dialogs and ModeSelectListener act on it after
            // this method returns.
            selectedOrder = orderRes;
            if(actionId == R.id.hos_taking_cb){ // 到院自取
                // The pharmacy page gets the order id, the order type and a pickup mode,
                // "HOS_SELF" here and "SELF" in the next branch.
                ActivityLauncher.startActivity(PharmacysMapActivity.class,
                        new String[]{selectedOrder.id,selectedOrder.orderType,"HOS_SELF"});
            } else if(actionId == R.id.self_taking_cb){ // 便民药房取药
                ActivityLauncher.startActivity(PharmacysMapActivity.class,
                        new String[]{selectedOrder.id,selectedOrder.orderType,"SELF"});
            } else if(actionId == R.id.home_cb){ // 医院配送
                ActivityLauncher.startActivity(ConfOrdersPresActivity.class,selectedOrder);
            } else if(actionId == R.id.take_medicine_cb){ // 确认取药
                dialogAction = 2;
                cancelDialog.setContent("确认取药", "确认取药前请确认药品是否已全部领到");
                cancelDialog.show();
            } else if(actionId == R.id.receiving_cb){ // 确认收货
                dialogAction = 3;
                cancelDialog.setContent("确认收货", "确认收货前请确认药品是否齐全");
                cancelDialog.show();
            } else if(actionId == R.id.again_cb){ // 再次购买
                // Only these two bizType values lead anywhere; any other bizType does nothing on
                // this button.
                if("CONTINUATION_PRESCRIPTION".equals(selectedOrder.bizType)) { // 续方订单，进入续方申请页面
                    ActivityLauncher.startActivity(ApplyContinuationActivity.class);
                } else if("CONSULT_CONTINUATION".equals(selectedOrder.bizType)){ // 重新咨询
                    // The consult activity class is looked up by name from app and gets "3", the
                    // doctor id and the doctor name; userDoc must not be null here.
                    ActivityLauncher.startActivity(app.getActivityClass("MDocConsultQuickActivity"),
                            new String[]{"3",selectedOrder.userDoc.id,selectedOrder.userDoc.docName});
                }
            } else if(actionId == R.id.take_medicine_notice_cb){ // 取药注意事项
                // The request object is created once and reused; its result comes back as 800 or
                // 801.
                if(takeNoticeRequest == null){
                    takeNoticeRequest = new HelpDetailsTask(MePrescriptionFragment.this);
                }
                takeNoticeRequest.prepareNewsQuery(selectedOrder.takeHosId);
                takeNoticeRequest.request();
                showLoadingDialog();
            } else if(actionId == R.id.replacement_mode_cb){ // 更换取药方式
                // The dialog and its listener are built on the first tap only and reused
                // afterwards.
                if(replacementDialog == null){
                    replacementDialog = new ReplacementModeDialog(activity);
                    replacementDialog.setOnModeSelectedListener(new ModeSelectListener());
                }
                replacementDialog.show();
                replacementDialog.setTakeModes(keyword);
            }
        }
    }

    /**
     * 取药方式弹框点击事件
     */
    class ModeSelectListener implements ReplacementModeDialog.ReplacementModeListener{
        @Override
        public void onModeSelected(int mode) {
            // Modes 0, 1 and 2 open the same pages as the three direct pickup buttons; any other
            // mode is ignored.
            if(0 == mode){ // 到院自取
                ActivityLauncher.startActivity(PharmacysMapActivity.class,
                        new String[]{selectedOrder.id,selectedOrder.orderType,"HOS_SELF"});
            } else if(1 == mode){ // 便民药房
                ActivityLauncher.startActivity(PharmacysMapActivity.class,
                        new String[]{selectedOrder.id,selectedOrder.orderType,"SELF"});
            } else if(2 == mode){ // 医院配送
                ActivityLauncher.startActivity(ConfOrdersPresActivity.class,selectedOrder);
            }
        }
    }



}
