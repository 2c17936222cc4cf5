/*
 * Shows the signed-in user's paged message list, marks messages read, and opens the screen each
 * message points to. Paging goes through MessagePageTask and MessageLoadListener, and every
 * network reply comes back through onBack(int, ...), which updates the adapter and the empty view.
 * When an item is clicked, an unread message is marked read, its JSON is parsed, and
 * resolveTargetActivity picks an activity name and sets the shared pushType field. onItemClick
 * then reads pushType to decide which extras to add. TabState events arrive through EventBus, and
 * the page registers for them in onInit and unregisters in onDestroy.
 */
package maccount.ui.message2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import maccount.R;
import maccount.net.message.MessagePageTask;
import maccount.net.message.MessageReadAllTask;
import maccount.net.message.MessageReadTask;
import maccount.net.res.message.MessageBean;
import maccount.net.res.message.MessagePush;
import maccount.ui.activity.notification.NotifSettingsActivity;
import maccount.ui.message.MessageAdapter;
import maccount.ui.model.TabState;

import modulebase.net.captcha.SysCommentRequest;
import modulebase.ui.activity.ModuleApplication;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.page.ListBasePage;
import modulebase.ui.win.dialog.AssistantDialog;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import com.common.json.JsonUtil;
import com.library.baseui.utile.time.DateUtil;
import com.list.library.listener.OnItemClickListener;
import com.list.library.listener.LoadingListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息页
 */
public class MessageListPage
        extends ListBasePage
        implements View.OnClickListener, OnItemClickListener {

    /**
     * Created in initViews and created again lazily in loadData and onBack(TabState); its page
     * state decides whether a list reply replaces or extends the adapter data.
     */
    private MessagePageTask listRequest;//消息列表
    private MessageReadTask readRequest;//消息单个已读

    /**
     * Id of the message most recently sent in a single read request; the 806 reply marks this id
     * read in the adapter.
     */
    private String messageId;


    private TextView msgTimeTv, emptyTv;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MessageAdapter adapter;

    /**
     * Set only at the end of initViews, so loadData does nothing until the views and adapter
     * exist.
     */
    private boolean loaded;


    public MessageListPage(Context context) {
        super(context);
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.maccount_main_page_message);
        initViews();
        // Registration happens after initViews, so a TabState event never finds the views or task
        // unset; onDestroy must unregister it.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        //消息列表
        listRequest = new MessagePageTask(this);
        msgTimeTv = (TextView) findViewById(R.id.msg_time_tv);
        emptyTv = (TextView) findViewById(R.id.empty_tv);
        msgTimeTv.setText(DateUtil.formatDate(null, DateUtil.DATE_TIME_FORMAT));
        findViewById(R.id.assistant_rl).setOnClickListener(this);

        readAllTv = (TextView) findViewById(R.id.read_all_tv);
        messageSettingTv = (TextView) findViewById(R.id.message_setting_tv);
        readAllTv.setOnClickListener(this);
        messageSettingTv.setOnClickListener(this);

        //下拉刷新控件
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        applyDefaultRefreshColors(refreshLayout);

        //滑动列表
        recyclerView = (RecyclerView) findViewById(R.id.reclycle);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);

        //适配视图
        adapter = new MessageAdapter();
        // The cast picks this page's OnItemClickListener role, so taps reach onItemClick below.
        adapter.setOnItemClickListener((OnItemClickListener) this);
        adapter.setRecyclerView(recyclerView);
        adapter.setRefreshLayout(refreshLayout);

        //下拉刷新控件颜色
        applyDefaultRefreshColors(refreshLayout);

        //加载listener
        adapter.setOnLoadingListener(new MessageLoadListener());

        // The adapter is attached only after its listeners are set, so the first load callback
        // already has MessageLoadListener.
        recyclerView.setAdapter(adapter);

        loaded = true;
    }

    @Override
    public void onSelected(int index) {
        loadData();
    }

    @Override
    public void loadData() {
        // Guards against calls from onSelected or onPageStop before onInit has built the views.
        if (!loaded) return;
        if (listRequest == null)//消息列表
            listRequest = new MessagePageTask(this);
        listRequest.request();
    }

    public void markAllRead() {
        if (adapter != null) {
            // An empty adapter means there is nothing to mark, so no request is sent and no
            // loading dialog is shown.
            if (adapter.getItemCount() == 0) {
                ToastUtil.showToast("没有未读消息");
                return;
            }
        }
        if (readAllRequest == null)
            readAllRequest = new MessageReadAllTask(this);
        readAllRequest.request();
        // The dialog is dismissed at the top of onBack, whether the reply is 818 or 819.
        showLoadingDialog();
    }

    //网络返回
    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Runs for every reply code, so any dialog opened by markAllRead or requestAssistant is
        // closed.
        dismissLoadingDialog();
        switch (what) {
            case 800://消息列表成功
                List<MessageBean> msgList = (List<MessageBean>) obj;
                if (adapter == null)
                    return;
                // The first page replaces the shown list and later pages are appended; for
                // example, after a pull-to-refresh resets the task, page one overwrites the old
                // items.
                if (listRequest.isFirstPage())
                    adapter.setData(msgList);
                else
                    adapter.addData(msgList);
                adapter.setHasMore(listRequest.hasNextPage());
                // The empty text and the list are shown in turn: with zero messages only emptyTv
                // is visible, and otherwise only recyclerView.
                emptyTv.setVisibility(adapter.getMessages().size() == 0 ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(adapter.getMessages().size() == 0 ? View.GONE : View.VISIBLE);
                break;
            case 801://消息列表失败
                ToastUtil.showToast(msg);
                loadingFailed();
                break;
            case 806://消息单个已读
                //设置已读
                adapter.markReadById(messageId);
                // Called after both single and bulk read success, once the adapter rows have been
                // updated.
                app.sendAppMessage();
                break;
            case 807://消息单个已读失败
                ToastUtil.showToast(msg);
                break;
            case 818://消息全部已读
                adapter.markAllRead();
                app.sendAppMessage();
                break;
            case 819://消息全部已读失败
                ToastUtil.showToast(msg);
                break;

            case 6200:
                // The URL is cached, so later taps on the assistant row open the dialog without a
                // new request.
                assistantUrl = (String) obj;
                showAssistantDialog();
                break;
            default:
                break;
        }
        // Runs after every reply code, including failures and read replies, so the adapter's
        // loading state always ends.
        adapter.onLoadingComplete();
        super.onBack(what, obj, msg, other);
    }

    @Override
    public void onItemClick(View v, int position) {

        // The item is fetched before any request, because its isread flag and messageJson drive
        // both the read call and the navigation.
        MessageBean msg = adapter.getItem(position);

        if (!msg.isread) {
            if (readRequest == null)
                readRequest = new MessageReadTask(this);
            // Stored in a field because the read reply only carries a result code; onBack uses
            // this id to find the row.
            messageId = adapter.getItem(position).id;
            readRequest.setMessageId(messageId);
            readRequest.request();
        }

        //解析跳转类型和标题
        MessagePush pushBean = JsonUtil.fromJson(msg.messageJson, MessagePush.class);
        // resolveTargetActivity also sets pushType as a side effect, so it must run before the
        // pushType checks below.
        String toWhile = resolveTargetActivity(pushBean.type, pushBean.consultType, pushBean.url);

        // An empty name means the type is unknown, or it is an admin notice with no URL; the tap
        // then only marks the message read.
        if (!TextUtils.isEmpty(toWhile)) {
            Intent intent = new Intent();

            //“push”键值代表推送启动模式，不为空值
            intent.putExtra("push", "true");

            // pushType stays 0 for consult, chat, A2/A3 and CONSULT_VIDEO types, so all of them
            // get these consult extras; an empty consultId falls back to the push id.
            if (pushType == 0) {//接诊
                if (TextUtils.isEmpty(pushBean.consultId))
                    pushBean.consultId = pushBean.id;

                intent.putExtra("consultId", pushBean.consultId);
                intent.putExtra("followId", pushBean.followId);
                intent.putExtra("consultType", pushBean.consultType);
            }
            if (pushType == 1) {//看护
                intent.putExtra("serveTitle", pushBean.serveTitle);
                intent.putExtra("netOrderId", pushBean.appointmentId);
                intent.putExtra("content", pushBean.alertBody);
            }
            // For example, the type RECIPE_AUDIT goes through getMePreActivity, which sets
            // pushType to 2 and returns "MePreDetailsActivity", so arg0 carries recipeOrderId.
            if (pushType == 2) {//取药
                intent.putExtra("arg0", pushBean.recipeOrderId);
            }
            if (pushType == 3) {//报告
                intent.putExtra("arg0", pushBean.hosId);//医院编号
                intent.putExtra("arg1", pushBean.hosPatid);//患者编号  医院内部使用
                intent.putExtra("arg2", pushBean.id);//就诊卡号
                intent.putExtra("arg3", pushBean.idcard);
                intent.putExtra("arg4", pushBean.idcardtype);//证件类型
            }
            if (pushType == 4) {//导诊单
                intent.putExtra("arg0", pushBean.outpatientId);//预约id
                intent.putExtra("arg1", pushBean.bookHosId);//医院id
            }
            if (pushType == 5) {//网医预约
                intent.putExtra("arg0", pushBean.appointmentId);
            }
            if (pushType == 6) {//候诊详情
                intent.putExtra("arg0", "4");
            }

            if (pushType == 7) {//商城待支付
                intent.putExtra("arg0", "3");
                intent.putExtra("arg1", pushBean.orderId);
            }

            if (pushType == 8) {//健康预约单
                intent.putExtra("arg0", pushBean.orderId);
            }

            // Set only for ADMIN_MESSAGE_NOTICE with a URL; the target screen gets an MBaseWeb
            // under the key "bean", with the message title and type 1.
            if (pushType == -1) {
                MBaseWeb baseWeb = new MBaseWeb();
                baseWeb.url = pushBean.url;
                baseWeb.title = pushBean.messageTitle;
                baseWeb.type = 1;

                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", baseWeb);
                intent.putExtras(bundle);
            }

            // The screen name is turned into a class by app.getActivityClass, so these names must
            // match what that lookup knows.
            intent.setClass(ModuleApplication.appContext, app.getActivityClass(toWhile));
            ActivityLauncher.startIntent(intent);
        }
    }

    /**
     * Maps a push type, and for consults the consult type, to an activity name. It sets pushType
     * to choose the extras; the first match in the chain wins.
     */
    private String resolveTargetActivity(String pushBeanType, String consultType, String urlAddress) {
        String toWhile = "";
        // Reset on each call, so a pushType left by an earlier click does not carry over; types
        // that no branch matches return "" with pushType 0.
        pushType = 0;
        if ("ADMIN_MESSAGE_NOTICE".equals(pushBeanType)) {
            if (!TextUtils.isEmpty(urlAddress)) {
                pushType = -1;
                toWhile = getWebFlyActivity();
            }
        } else if ("CONSULT_REPLY".equals(pushBeanType) || "CONSULT_AUTO_COMPLETE".equals(pushBeanType)) {
            // VIDEO and TEAMPIC consults open their own detail screens; any other consultType,
            // null included, opens the plain consult screen.
            if ("VIDEO".equals(consultType))
                toWhile = getConsultVideoActivity();
            else if ("TEAMPIC".equals(consultType))
                toWhile = getConsultTeamActivity();
            else
                toWhile = getConsultActivity();
        } else if ("CONSULT_COMPLETE".equals(pushBeanType)) {//完成
            if ("VIDEO".equals(consultType))
                toWhile = getConsultCompleteVideoActivity();
            else
                toWhile = getConsultCompleteActivity();
        } else if ("CONSULT_CANCEL".equals(pushBeanType)) {//取消
            if ("VIDEO".equals(consultType))
                toWhile = getConsultCancelVideoActivity();
            else
                toWhile = getConsultCancelActivity();
        } else if ("CONSULT_AUTO_CANCEL".equals(pushBeanType)) {//自动取消
            if ("VIDEO".equals(consultType))
                toWhile = getConsultAutoCancelVideoActivity();
            else
                toWhile = getConsultAutoCancelActivity();
        }else if ("FOLLOW_MESSAGE".equals(pushBeanType)) {//直接回复(聊天)
            toWhile = getChatActivity();
        }else if ("QUEUE_NUM_REMIND".equals(pushBeanType)) {//排队详情
            // The queue reminder sets pushType 6 itself, because getQueueActivity does not set it.
            pushType = 6;
            toWhile = getQueueActivity();
        }else if ("A2".equals(pushBeanType)||"A3".equals(pushBeanType)) {//购物客人
            toWhile = getMineDetailActivity();
        }else if ("CONSULT_VIDEO".equals(pushBeanType)) {//发起视频问诊
            toWhile = getVideoConsultActivity();
        }else if ("NURSE_ARRANGE_DISTRIBUTIVER".equals(pushBeanType)) {//看护安排抢单
            toWhile = getNursingOrderActivity();
        }else if ("NURSE_REGISTE_DOC".equals(pushBeanType)) {//看护登记到住院部
            toWhile = getNursingOrderActivity();
        }else if ("NURSE_ARRANGE".equals(pushBeanType)) {//看护安排
            toWhile = getNursingOrderActivity();
        }else if ("NURSE_CANCEL".equals(pushBeanType)) {//看护取消
            toWhile = getNursingOrderActivity();
        }else if ("NURSE_CHANGE_TIME".equals(pushBeanType)) {//看护修改时间
            toWhile = getNursingOrderActivity();
        }else if ("NURSE_DOC_CANCEL".equals(pushBeanType)) {//看护取消
            toWhile = getNursingOrderActivity();
        }else if ("RECIPE_SHIPPING".equals(pushBeanType)) {//取药发货
            toWhile = getMePreActivity();
        }else if ("RECIPE_AUDIT".equals(pushBeanType)) {//取药审核
            toWhile = getMePreActivity();
        }else if ("RECIPE_DISPENSING".equals(pushBeanType)) {//取药配药
            toWhile = getMePreActivity();
        }else if ("BOOK_INSPECTION".equals(pushBeanType)) {//报告核验
            toWhile = getCheckVerifyActivity();
        }else if ("BOOK_CHECK".equals(pushBeanType)) {//报告核验
            toWhile = getCheckExamineActivity();
        }else if ("BOOK_MEDICAL".equals(pushBeanType)) {//导诊
            toWhile = getMedicalActivity();
        }else if ("ONLINE_OUTPATIENT_REMIND".equals(pushBeanType)||
                    "ONLINE_OUTPATIENT_PAY_SUCCESS".equals(pushBeanType)) {//预约病房
            pushType = 4;
            // This name is written inline, not returned by a helper; pushType 4 sends outpatientId
            // and bookHosId.
            toWhile = "MRoomOrderDetailActivity";
        }else if ("SERVE_REFUSE".equals(pushBeanType)||
                "SERVE_ARRANGE".equals(pushBeanType)||
                "SERVE_CANCEL_BY_DOC".equals(pushBeanType)||
                "SERVE_CANCEL_BY_PAT".equals(pushBeanType)||
                "SERVE_CHANGE_TIME".equals(pushBeanType)||
                "SERVE_REMIND_TWO_HOURS_BEFORE".equals(pushBeanType)||
                "SERVE_APPLY".equals(pushBeanType)) {//团队服务详情
            pushType = 5;
            toWhile = getTeamOrdersActivity();
        }else if (TextUtils.equals("SHOP_UNPAY_OVERDUE",pushBeanType)||
                TextUtils.equals("SHOP_SEND",pushBeanType)||
                TextUtils.equals("SHOP_CANCEL",pushBeanType)||
                TextUtils.equals("SHOP_UNPAY_REMIND",pushBeanType)){//商城订单
            pushType = 7;
            toWhile = getHealthyMallActivity();
        }else if (TextUtils.equals("HEALTHCHECK_UNPAY_REMIND",pushBeanType)||
                TextUtils.equals("HEALTHCHECK_REMIND",pushBeanType)||
                TextUtils.equals("HEALTHCHECK_UNPAY_OVERDUE",pushBeanType)||
                TextUtils.equals("HEALTHCHECK_CANCEL",pushBeanType)||
                TextUtils.equals("HEALTHCHECK_MODIFY_TIME",pushBeanType)){//体检服务预约信息
            pushType = 8;
            toWhile = getHealthyOrderActivity();
        }
        return toWhile;
    }

    /**
     * Each of the next five helpers sets pushType as well as returning a name; the consult and
     * chat helpers after them leave it at 0.
     */
    private String getCheckVerifyActivity() {
        pushType = 3;
        return "CheckVerifyDetailActivity";
    }

    private String getCheckExamineActivity() {
        pushType = 3;
        return "CheckExamineDetailActivity";
    }

    private String getMedicalActivity() {
        pushType = 3;
        return "MedicalDetailsActivity";
    }

    private String getMePreActivity() {
        pushType = 2;
        return "MePreDetailsActivity";
    }

    private String getNursingOrderActivity() {
        pushType = 1;
        return "NursingOrderDetailsActivity";
    }

    private String getConsultActivity() {
        return "BriroLinDetailsActivity";
    }//图文

    private String getConsultVideoActivity() {
        return "BriroLinDetailsVideoActivity";
    }//视频

    private String getConsultTeamActivity() {
        return "BriroLinDetailsTeamActivity";
    }//多人

    private String getConsultCompleteActivity() {
        return "BriroLinDetailsActivity";
    }//完成图文

    private String getConsultCompleteVideoActivity() {
        return "BriroLinDetailsVideoActivity";
    }//完成视频

    private String getConsultCancelActivity() {
        return "BriroLinDetailsActivity";
    }//取消图文

    private String getConsultCancelVideoActivity() {
        return "BriroLinDetailsVideoActivity";
    }//取消视频

    private String getConsultAutoCancelActivity() {
        return "BriroLinDetailsActivity";
    }//自动取消图文

    private String getConsultAutoCancelVideoActivity() {
        return "BriroLinDetailsVideoActivity";
    }//自动取消视频

    private String getChatActivity() {
        return "ChatActivity";
    }//直接回复(聊天)

    private String getMineDetailActivity(){
        return "MMInePlusDetailActivity";
    }//购卡通知
    private String getVideoConsultActivity(){
        return "BriroLinDetailsVideoActivity";
    }//视频问诊详情
    private String getQueueActivity(){
        return "HospitaliPatQueryActivity";
    }//候诊详情
    private String getHealthyOrderActivity(){
        return "HealthyOrderDetailsActivity";
    }//体检服务预约
    private String getHealthyMallActivity(){
        return "HealthyWebMallActivity";
    }//商城订单
    private String getWebFlyActivity(){
        return "MBaseWebFlyActivity";//消息盒子
    }
    private String getTeamOrdersActivity(){
        return "TeamOrdersDetailsActivity";//团队服务详情
    }

    private TextView readAllTv, messageSettingTv;
    private SysCommentRequest assistantRequest;
    private String assistantUrl;
    private AssistantDialog assistantDialog;
    private MessageReadAllTask readAllRequest;
    private int pushType;//点击跳转的页面 ： -1为网页 0为接诊 1为看护 2为取药 3为查询报告 4为预约病房  5医网预约  6候诊 7 商城 8体检
    private ConfirmDialog readAllDialog;

    /**
     * The three id checks are separate ifs; one view matches at most one of them.
     */
    @Override
    public void onClick(View v) {
        // The first tap with no cached URL asks the server, and the 6200 reply opens the dialog;
        // later taps show it at once.
        if (v.getId() == R.id.assistant_rl)
            if (TextUtils.isEmpty(assistantUrl))
                requestAssistant();
            else
                showAssistantDialog();
        if (v.getId() == R.id.read_all_tv){//全部已读
            // The confirm dialog is built once and reused; its button result comes back to
            // onDialogBack on this page.
            if (readAllDialog==null){
                readAllDialog=new ConfirmDialog(context);
                readAllDialog.setOnDialogBackListener(this);
                readAllDialog.setContent("提示","确认消息全部已读","取消","确认");
                readAllDialog.setMsgGravity(Gravity.CENTER);
                readAllDialog.setCanceledOnTouchOutside(false);
            }
            readAllDialog.show();
        }
        if (v.getId() == R.id.message_setting_tv){//通知设置
            ActivityLauncher.startActivity(NotifSettingsActivity.class);
        }
    }

    @Override
    public void onDialogBack(int resFlag, int preButton, String... lastType) {//全部已读
        // Only preButton value 2 starts the bulk read; any other value just leaves the dialog
        // closed.
        if(preButton==2){
            markAllRead();
        }
    }

    /**
     * 请求助手
     */
    private void requestAssistant() {
        // The request is built once, setKeyHosTelNum is applied at that time, and the same request
        // is reused for later calls.
        if (assistantRequest == null) {
            assistantRequest = new SysCommentRequest(this);
            assistantRequest.setKeyHosTelNum();
        }
        assistantRequest.request();
        showLoadingDialog();
    }

    /**
     * 显示助手
     */
    private void showAssistantDialog() {
        // The dialog is reused, but its content is set to the current assistantUrl before every
        // show.
        if (assistantDialog == null)
            assistantDialog = new AssistantDialog(context);
        assistantDialog.setContent(assistantUrl);
        assistantDialog.show();
    }

    /**
     * Adapter paging callback: a reload rewinds the task to page one and then requests it, and a
     * plain load asks for the next page; onBack uses isFirstPage to choose replace or append.
     */
    class MessageLoadListener implements LoadingListener {

        @Override
        public void onLoading(boolean isReLoad) {
            if (isReLoad)
                listRequest.resetPage();
            listRequest.request();
        }
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        // Reloads without resetting the page, so the reply replaces the list only if the task is
        // still on its first page.
        loadData();
    }

    /**
     * The shown messages are cleared on start and, for a logged-in user, the first page is loaded
     * again. Fresh data also arrives from onPageStop (a new login), onSelected or a TabState
     * event.
     */
    @Override
    public void onPageStart() {
        // Before onInit the adapter is null, so a start event then does nothing.
        if (adapter != null) {
            adapter.getMessages().clear();
            adapter.notifyDataSetChanged();
            listRequest.resetPage();
            if (isLoggedIn()) loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(TabState state) {
        // Events whose target is another class are ignored, so one TabState broadcast refreshes
        // only the page it names.
        if (!state.isTarget(getClass().getName()))
            return;
        // Only mode 1 for a logged-in user triggers a reload; resetting first makes the reply
        // replace the list rather than append to it.
        if (state.mode == 1 && isLoggedIn()) {
            if (listRequest == null)//消息列表
                listRequest = new MessagePageTask(this);
            listRequest.resetPage();
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onInit and stops events reaching a
        // destroyed page.
        EventBus.getDefault().unregister(this);
    }
}
