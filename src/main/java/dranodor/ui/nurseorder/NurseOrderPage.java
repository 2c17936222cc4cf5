/*
 * Lists nurse service orders of one status, with pull-to-refresh and paging, and handles the
 * actions on each order. Managers are built with this page as listener, and onBack dispatches
 * their results by request code, replacing or extending the adapter's rows by page. An order
 * action stores the chosen order, then either opens another screen or shows a shared confirm
 * dialog whose answer is routed by dialogAction. An EventBus subscription, registered in onInit
 * and removed in onDestroy, reloads the list when an event targets this class.
 */
package dranodor.ui.nurseorder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import modulebase.net.captcha.SysCommentRequest;
import modulebase.ui.page.ListBasePage;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.nurse.CancelManager;
import dranodor.net.manager.nurse.NurseOrderManager;
import dranodor.net.res.nurse.NetOrdersDetailsRes;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.nurse.order.NursingOrderDetailsActivity;
import dranodor.ui.activity.pay.NurseServicePayActivity;
import dranodor.ui.model.IndexItem;
import dranodor.ui.nurse.NetOrderAdapter;

import com.list.library.listener.OnItemClickListener;
import com.list.library.listener.LoadingListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
* 功能:护士服务单
*/

public class NurseOrderPage extends ListBasePage implements OnItemClickListener, NetOrderAdapter.OnOrderActionListener{

    private int                         statusType;
    /**
     * Hides the base page's context with the Activity that the dialogs, colors and layout manager
     * use.
     */
    private Activity                    context;
    private NurseOrderManager           orderManager;
    private NetOrdersDetailsRes         orderDetails;
    private NetOrderAdapter             orderAdapter;
    private ConfirmDialog               dialog;
    private SwipeRefreshLayout          refreshLayout;
    private SysCommentRequest           callManager;
    /**
     * Records which prompt the shared dialog shows, so onDialogBack can act on it: 0 for cancel, 1
     * for call, -1 before either.
     */
    private int                         dialogAction = -1;
    private CancelManager               cancelManager;
    /**
     * Null until fetched. The value "nothing" marks a number that was fetched but empty, so later
     * taps show a toast without another request.
     */
    private String                      servicePhone;

    public NurseOrderPage(Activity context, int type) {
        super(context,true);
        this.statusType=type;
        this.context=context;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mdoc_page_nurse_order);
        initRecycler();
        doRequest();
        // Registration happens after the first request and must stay paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initRecycler(){
        orderAdapter =new NetOrderAdapter(1);
        refreshLayout=(SwipeRefreshLayout) findViewById(R.id.view_sl);
        refreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.mbaseHomophony1));
        RecyclerView recyclerView=(RecyclerView) findViewById(R.id.view_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.setRecyclerView(recyclerView);
        orderAdapter.setRefreshLayout(refreshLayout);
        orderAdapter.setLoadMoreEnabled(true);
        orderAdapter.setOnLoadingListener(new RefreshListener());
        orderAdapter.setListener(this);
        orderAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onBack(int what, Object socket, String msg, String code) {
        // Any response ends a pull-to-refresh spinner, whatever request it answers.
        if(refreshLayout!=null &&refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
        dismissLoadingDialog();
        switch (what) {
            case 1035:
                List<NetOrdersDetailsRes> data = (List<NetOrdersDetailsRes>) socket;
                // The first page replaces the adapter data and later pages append to it.
                // hasNextPage decides whether load-more stays on, and the empty page appears only
                // when no rows are listed at all.
                if(orderManager.isFirstPage()){
                    orderAdapter.setData(data);
                }else{
                    orderAdapter.addData(data);
                }
                orderAdapter.setHasMore(orderManager.hasNextPage());
                showEmptyPageWithText(orderAdapter.getDataCount() == 0, "没有查询到您的订单", false);
                break;
            case 1036:
                ToastUtil.showToast(msg);
                // A list failure marks the page load as failed as well as showing the message.
                loadingFailed();
                break;
            case 1037:
                ToastUtil.showToast(msg);
                dismissLoadingDialog();
                break;
            case 1038:
                // The result must be a non-null Boolean for the unboxing; true reloads the list
                // from page one.
                boolean success=(Boolean)socket;
                if(success){
                    doRequest();
                }
                break;
            case 6200:
                dismissLoadingDialog();
                servicePhone=(String)socket;
                if(TextUtils.isEmpty(servicePhone)){
                    // The marker stops callService from requesting again, and showCallDialog shows
                    // a toast for it.
                    servicePhone="nothing";
                    ToastUtil.showToast( "抱歉，暂未开通");
                }else{
                    showCallDialog();
                }
                break;
            case 6301:
                dismissLoadingDialog();
                break;
        }
        // Runs for every code, so the adapter's loading state is reset after any response.
        orderAdapter.onLoadingComplete();
        super.onBack(what, socket, msg, code);
    }

    @Override
    public void doRequest() {
        if(orderManager==null){
            orderManager=new NurseOrderManager(this);
        }
        // Resetting the page first makes every doRequest a reload from page one, which is why the
        // 1035 handler then replaces the rows.
        orderManager.resetPage();
        orderManager.setStatus(statusType);
        orderManager.request();
    }

    @Override
    public void onOrderAction(int type, NetOrdersDetailsRes orders) {
        // Kept because the dialogs answer later through onDialogBack, and cancelOrder reads the id
        // from it.
        this.orderDetails=orders;
        switch (type){
            case 0:
                showCancelDialog();
                break;
            case 1:
                callService();
                break;
            case 2:
                // Types 2 and 5 open the same payment screen and differ only in the flag "0" or
                // "1".
                ActivityLauncher.startActivity(NurseServicePayActivity.class,orderDetails,"0");
                break;
            case 3:
                ActivityLauncher.startActivity(MDocCardActivity.class,new String[]{orderDetails.docId});
                break;
            case 4:
                // The evaluation screen is found by class name through app and gets "0" and the
                // order id.
                ActivityLauncher.startActivity(app.getActivityClass("BriroLinEvaluateActivity"),new String[]{"0",orderDetails.id});
                break;
            case 5:
                ActivityLauncher.startActivity(NurseServicePayActivity.class,orderDetails,"1");
                break;
        }
    }

    @Override
    public void onDialogBack(int what, int position, String... values) {
        // Only position 2 triggers anything, and dialogAction decides whether that means
        // cancelling the order or dialing the number.
        if(position==2){
            if(dialogAction==0){
                cancelOrder();
            }else if(dialogAction==1){
                ActivityLauncher.dial(servicePhone);
            }
        }
    }

    private void cancelOrder() {
        if(cancelManager==null){
            cancelManager=new CancelManager(this);
        }
        cancelManager.setOrderId(orderDetails.id);
        cancelManager.request();
    }

    private void showCancelDialog(){
        // Set before the dialog shows, so its answer goes to cancelOrder.
        dialogAction=0;
        if(dialog==null){
            dialog=new ConfirmDialog(context);
        }
        dialog.setButtons("暂不", "确定");
        dialog.setMessage("确定取消服务");
        // 17 is the value of Gravity.CENTER, so the message is centred.
        dialog.setMsgGravity(17);
        dialog.setButtonColors(0xff999999, 0xffff4859);
        dialog.setOnDialogBackListener(this);
        dialog.show();
    }

    private void callService(){
        // The number is fetched only once; later taps reuse the cached value, including the
        // "nothing" marker.
        if(TextUtils.isEmpty(servicePhone)){
            showLoadingDialog();
            if(callManager==null){
                callManager = new SysCommentRequest(this);
            }
            callManager.setKeyHosTelNum();
            callManager.request();
        }else{
            showCallDialog();
        }
    }

    private void showCallDialog(){
        if(TextUtils.isEmpty(servicePhone)|| servicePhone.equals("nothing")){
            ToastUtil.showToast( "抱歉，暂未开通");
        }else{
            if(dialog==null){
                dialog=new ConfirmDialog(context);
            }
            // The shared dialog switches to call mode, so a confirm now dials servicePhone.
            dialogAction=1;
            dialog.setMessage("拨打客服电话" +"\n\n"+servicePhone );
            dialog.setButtons("取消","拨打");
            dialog.setMsgGravity(17);
            dialog.setOnDialogBackListener(this);
            dialog.show();
        }
    }

    @Override
    public void onItemClick(View view, int i) {
        // The details screen gets the order's service title and then its id.
        ActivityLauncher.startActivity(NursingOrderDetailsActivity.class,new String[]{((NetOrdersDetailsRes)orderAdapter.getItem(i)).serveTitle,((NetOrdersDetailsRes)orderAdapter.getItem(i)).id});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IndexItem event) {
        //只处理发给本页面的事件
        if (!event.isTarget(getClass().getName()))
            return;
        // A matching event reloads the list from the first page.
        doRequest();
    }

    class RefreshListener implements LoadingListener {

        @Override
        public void onLoading(boolean pullToRefresh) {
            // Pull-to-refresh starts again at page one; load-more skips the reset, so the manager
            // carries on from its current paging.
            if (pullToRefresh){
                orderManager.resetPage();
            }
            orderManager.request();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the page once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
