/*
 * Drives the "mine" page. onInit binds the layout and sends every row's click to onClick, and
 * onShow refills the name, avatar, info line, version and invite code from the cached user.
 * Requests started here report back through onBack(int, Object, String, String), which switches on
 * the command number. A single ConfirmDialog serves both the call-helper and logout prompts, and
 * pendingAction records which one is open so onDialogBack acts correctly. EventBus is registered
 * in onInit and unregistered in onDestroy. A RefreshEvent clears the consult badge, and an
 * ActionEvent reruns onShow.
 */
package maccount.ui.message2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;

import maccount.R;
import maccount.net.api.account.LogoutApi;
import maccount.net.help.HelpDetailsTask;
import maccount.net.invite.InviteCodeGenerateTask;
import maccount.net.res.help.HelpDetailsRes;
import maccount.ui.activity.account.MAccountAccountActivity;
import maccount.ui.activity.complaints.MComplaintsActivity;
import maccount.ui.activity.help.HelpActivity;
import maccount.ui.activity.help.UserEvaluationWebActivity;
import maccount.ui.activity.user.MAccountInviteActivity;

import modulebase.db.newmsg.MsgCountBean;
import modulebase.db.newmsg.NewMsgService;
import modulebase.net.appversion.AppUpdater;
import modulebase.net.captcha.SysCommentRequest;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.event.ActionEvent;
import modulebase.ui.event.RefreshEvent;
import modulebase.ui.page.ListBasePage;
import modulebase.ui.view.bar.AppBarLayoutCustom;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppInfo;
import modulebase.utile.other.EmptyViewUtil;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//我的
public class MinePage extends ListBasePage implements View.OnClickListener {
    private ImageView avatarView;
    private TextView nameView, infoView, consultSizeView, userNameTitleView, versionView,inviteCodeView;
    private LinearLayout orderMoreLayout;
    private ImageView orderMoreIcon;
    private UserPat user;
    private ConfirmDialog dialog;
    private LogoutApi mineRequest;
    private SysCommentRequest helperCallRequest;
    /**
     * 1 marks the helper-call prompt and 2 the logout prompt; it is -1 until either is shown, and
     * this class never resets it after a choice.
     */
    public int pendingAction = -1;
    /**
     * Null or empty until fetched; it becomes "nothing" when the fetch returns empty, so later
     * taps show a toast instead of fetching again.
     */
    private String helperPhone;
    private AppBarLayoutCustom appBar;
    private HelpDetailsTask msgNoticeHelper;
    private InviteCodeGenerateTask inviteRequest;
    public MinePage(Context context) {
        super(context);
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.maccount_page_mine);
        avatarView = findViewById(R.id.user_head_iv);
        nameView = findViewById(R.id.user_name_tv);
        infoView = findViewById(R.id.user_info_tv);
        versionView = findViewById(R.id.version_tv);
        consultSizeView = findViewById(R.id.consult_size_tv);
        userNameTitleView = findViewById(R.id.user_name_title_tv);
        orderMoreLayout = findViewById(R.id.order_more_ll);
        orderMoreIcon = findViewById(R.id.order_more_iv);
        inviteCodeView=findViewById(R.id.mine_invite_code_value_tv);
        inviteCodeView.setOnClickListener(this);
        findViewById(R.id.app_msg_user_evaluation_rl).setOnClickListener(this);

        orderMoreIcon.setOnClickListener(this);
        appBar = findViewById(R.id.bar_layout);
        appBar.setAppBarChangeListener(new AppBarOffsetListener());

        // The extra order row and its toggle icon start hidden; order_more_iv clicks toggle the
        // row.
        orderMoreLayout.setVisibility(View.GONE);
        orderMoreIcon.setVisibility(View.GONE);

        findViewById(R.id.user_rl).setOnClickListener(this);
        findViewById(R.id.my_registration_tv).setOnClickListener(this);
        findViewById(R.id.my_consult_tv).setOnClickListener(this);
        findViewById(R.id.my_net_outpatient_tv).setOnClickListener(this);
        findViewById(R.id.my_recipe_tv).setOnClickListener(this);
        findViewById(R.id.my_nurse_tv).setOnClickListener(this);
        findViewById(R.id.mine_invite_code_rl).setOnClickListener(this);//邀请有礼

        findViewById(R.id.pats_ll).setOnClickListener(this);
        findViewById(R.id.health_address_ll).setOnClickListener(this);
        findViewById(R.id.health_record_ll).setOnClickListener(this);
        findViewById(R.id.my_plus_tv).setOnClickListener(this);
        findViewById(R.id.pay_record_rl).setOnClickListener(this);
        findViewById(R.id.about_account_rl).setOnClickListener(this);
        findViewById(R.id.check_version_rl).setOnClickListener(this);
        findViewById(R.id.app_about_rl).setOnClickListener(this);
        findViewById(R.id.call_helper_rl).setOnClickListener(this);
        findViewById(R.id.out_login_tv).setOnClickListener(this);

        findViewById(R.id.my_prescription_rl).setOnClickListener(this);
        findViewById(R.id.photo_renewing_rl).setOnClickListener(this);
        findViewById(R.id.app_msg_notice_rl).setOnClickListener(this);
        findViewById(R.id.app_msg_complaints_rl).setOnClickListener(this);
        findViewById(R.id.my_medical_tv).setOnClickListener(this);
        findViewById(R.id.my_mall_orders_tv).setOnClickListener(this);
        mineRequest = new LogoutApi(this);
        helperCallRequest = new SysCommentRequest(this);
        // Registered once per onInit and undone in onDestroy; both @Subscribe onBack overloads
        // receive events only between the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPageStop() {
       // Stopping the page reruns onShow, which refreshes the user data on display.
       onShow();
    }

    @Override
    public void onShow() {
        user = app.getUserPat();
        if (user == null) return;
        // nameView stays null until onInit has run, so calls made before initialization end here.
        if (nameView == null) return;
        ImageLoader.loadWithPlaceholder(
                app, user.patAvatar, GenderAvatarUtil.getPatHeadResIdByGender(user.patGender), avatarView);
        nameView.setText(user.patName);
        userNameTitleView.setText(user.patName);
        // getUserInfo must return at least two entries, which are joined with two spaces.
        infoView.setText(user.getUserInfo()[0]+"  "+user.getUserInfo()[1]);
        versionView.setText("v "+ AppInfo.getInstance().getVersionName());
        // Mode 1 runs on every show, so an empty invite code triggers a generation request each
        // time the page appears.
        MinePage.this.handleInviteAction(1);

        RefreshEvent event = new RefreshEvent();
        event.type = 0;
        event.setTargets(new Class[]{MinePage.class});
        // The event goes straight to onBack without being posted on EventBus, and it targets this
        // class, so the badge reset runs on every show.
        onBack(event);
    }

    /**
     * Mode 1 runs on show, mode 2 after a code arrives and mode 3 on a tap of the invite row.
     * Example with an empty code: mode 1 hides the value view and requests with "false", mode 3
     * shows loading and requests with "true", and mode 2 does nothing.
     */
    private void handleInviteAction(int mode) {
        String text=user.inviteCode;
        switch (mode){
            case 1:
                if(TextUtils.isEmpty(text)){
                    updateInviteState(false);
                    // INVISIBLE, unlike GONE, keeps the row's space while no code exists.
                    inviteCodeView.setVisibility(View.INVISIBLE);
                }
                else{
                    inviteCodeView.setText(text);
                    inviteCodeView.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if(!TextUtils.isEmpty(text)){
                    inviteCodeView.setText(text);
                    inviteCodeView.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if(TextUtils.isEmpty(text)){
                    showLoadingDialog();
                    updateInviteState(true);
                }
                else{
                    ActivityLauncher.startActivity(MAccountInviteActivity.class);
                }
                break;
        }
    }



    private void updateInviteState(boolean modify) {
        // The task is created on first use and reused for every later request.
        if (inviteRequest == null) {
            inviteRequest = new InviteCodeGenerateTask(this);
        }
        // The boolean is sent as the string "true" or "false".
        inviteRequest.request(String.valueOf(modify));
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.user_rl) {
            //跳转账号
            ActivityLauncher.startActivity(app.getActivityClass("MAccountUserDataActivity"));
        } else if (vId == R.id.mine_invite_code_rl) {
            handleInviteAction(3);
        }
        else if(vId==R.id.mine_invite_code_value_tv){
            // Copies whatever the view currently shows, which is the cached invite code once
            // handleInviteAction has set it.
            EmptyViewUtil.copyText(inviteCodeView.getText().toString(),context);
            ToastUtil.showToast("邀请码已复制");
        }
        else if (vId == R.id.my_registration_tv) {
            //跳转挂号
            ActivityLauncher.startActivity(app.getActivityClass("HospitaliPatQueryActivity"), new String[]{"108"});
        } else if (vId == R.id.my_consult_tv) {
            //跳转咨询
            ActivityLauncher.startActivity(app.getActivityClass("MyConsultActivity"), new String[]{"2"});
        } else if (vId == R.id.my_net_outpatient_tv) {
            //跳转网络门诊
            ActivityLauncher.startActivity(app.getActivityClass("MRoomOrderActivity"));
        } else if (vId == R.id.my_recipe_tv) {
            ActivityLauncher.startActivity(app.getActivityClass("ExaminationTypeActivity"));
        } else if (vId == R.id.my_nurse_tv) {
            //跳转护理
            ActivityLauncher.startActivity(app.getActivityClass("MyServiceActivity"));
        } else if (vId == R.id.pats_ll) {
            //跳转就诊人
            ActivityLauncher.startActivity(app.getActivityClass("CardsActivity"));
        }  else if (vId == R.id.health_record_ll) {
            //健康档案
            ActivityLauncher.startActivity(app.getActivityClass("MMineRecordsActivity"));
        } else if (vId == R.id.health_address_ll) {
            //健康地址
            ActivityLauncher.startActivity(app.getActivityClass("ExpressAddrsActivity"));
        } else if (vId == R.id.my_plus_tv) {
            ActivityLauncher.startActivity(app.getActivityClass("MMinePlusActivity"));
        } else if (vId == R.id.pay_record_rl) {
            //跳转支付记录
            ActivityLauncher.startActivity(app.getActivityClass("MMinePayRecordActivity"));
        } else if (vId == R.id.about_account_rl) {
            //跳转账号
            ActivityLauncher.startActivity(MAccountAccountActivity.class);
        } else if (vId == R.id.check_version_rl) {
            //跳转检查版本更新
            AppUpdater.getInstance().setActivity((Activity) context).setMode(2).request();
        }  else if (vId == R.id.app_about_rl) {
            //跳转帮助中心
            ActivityLauncher.startActivity(HelpActivity.class,new String[]{"1"});
        }
        else if (vId == R.id.order_more_iv) {
            // Each tap flips the extra order row and rotates the icon to 180 degrees when opening
            // and back to 0 when closing.
            if (orderMoreLayout.getVisibility() == View.GONE) {
                orderMoreLayout.setVisibility(View.VISIBLE);
                orderMoreIcon.animate().rotation(180);
            } else {
                orderMoreLayout.setVisibility(View.GONE);
                orderMoreIcon.animate().rotation(0);
            }
        }
        // This starts a second if chain that runs after the first one for every click; resource
        // ids are distinct, so at most one branch across both chains acts.
        if (vId == R.id.app_msg_notice_rl) {
            //跳转系统公告
            if(msgNoticeHelper==null){
                // The notice task is built once, with setNotificationGuide applied before its
                // first request, and later taps only call request again.
                msgNoticeHelper=new HelpDetailsTask(this);
                msgNoticeHelper.setNotificationGuide();
            }
            msgNoticeHelper.request();
        } else if (vId == R.id.app_msg_complaints_rl) {
            //跳转投诉政策
            ActivityLauncher.startActivity(MComplaintsActivity.class);
        } else if (vId == R.id.photo_renewing_rl) {
            //跳转续方
            ActivityLauncher.startActivity(app.getActivityClass("HospitaliPatQueryActivity"), new String[]{"109"});
        } else if (vId == R.id.my_prescription_rl) {
            //跳转处方
            ActivityLauncher.startActivity(app.getActivityClass("MePreActivity"));
        } else if (vId == R.id.call_helper_rl) {
            //拨打客服电话
            if (TextUtils.isEmpty(helperPhone)) {
                // The first tap fetches the number behind a loading dialog; later taps reuse
                // helperPhone, including the "nothing" marker.
                showLoadingDialog();
                helperCallRequest.setKeyHosTelNum();
                helperCallRequest.request();
            } else {
                callHelper();
            }
        } else if (vId == R.id.out_login_tv) {
            // The dialog is shared with callHelper and keeps whatever was set on it last, so every
            // setting the logout prompt needs is applied again here.
            if (dialog == null) {
                dialog = new ConfirmDialog(context);
            }
            // Marks the open dialog as the logout prompt for onDialogBack.
            pendingAction = 2;
            dialog.setButtons("取消", "退出");
            dialog.setMessage("确定退出登录");
            dialog.setMsgGravity(Gravity.CENTER);
            dialog.setButtonColors(0xff999999, 0xffff4859);
            dialog.setOnDialogBackListener(this);
            dialog.show();
        } else if (vId == R.id.my_medical_tv) {
            //跳转医院订单
            ActivityLauncher.startActivity(app.getActivityClass("HealthyOrderListActivity"));
        } else if(vId==R.id.app_msg_user_evaluation_rl){
            //跳转用户吐槽
            ActivityLauncher.startActivity(UserEvaluationWebActivity.class);
        }
        else if (vId == R.id.my_mall_orders_tv) {
            //健康商城
            ActivityLauncher.startActivity(app.getActivityClass("HealthyWebMallActivity"),new String[]{"2"});
        }
    }


    private void callHelper() {
        // The "nothing" marker means the fetch found no number, so it is treated like empty and
        // only shows a toast.
        if (!TextUtils.isEmpty(helperPhone) && !helperPhone.equals("nothing")) {
            if (dialog == null) {
                dialog = new ConfirmDialog(context);
            }
            pendingAction = 1;
            dialog.setMessage("拨打客服电话\n\n" + helperPhone);
            dialog.setButtons("取消", "拨打");
            dialog.setMsgGravity(Gravity.CENTER);
            dialog.setOnDialogBackListener(this);
            dialog.show();
        } else {
            ToastUtil.showToast("抱歉，暂未开通");
        }
    }

    @Override
    public void onDialogBack(int option, int userChoose, String... params) {
        // userChoose 2 is the second button in both prompts, and pendingAction decides whether it
        // dials or sends the logout request.
        if (pendingAction == 1 && userChoose == 2) {
            ActivityLauncher.dial(helperPhone);
        }
        if (pendingAction == 2 && userChoose == 2) {
            mineRequest.request();
            // The loading dialog is dismissed at the start of the next onBack call.
            showLoadingDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent event) {
        if (!event.isTarget(this)) return;
        // Events aimed at other targets, or arriving while logged out, are ignored.
        if (!isLoggedIn()) return;
        //更新消息数量
        if (event.type == 0) {
            // Type 0 sets the consult badge to zero, hides it and resets the stored message counts
            // through the bean.
            MsgCountBean bean=NewMsgService.getMsgCountBean();
            consultSizeView.setText(String.valueOf(0));
            consultSizeView.setVisibility(View.GONE);
            bean.resetCount();
        }
    }

    @Override
    public void onBack(int command, Object object, String error,String resultCode) {
        // Every result first dismisses any loading dialog, whichever request started it.
        dismissLoadingDialog();
        switch (command) {
            case 30012:
                // Clears the cached user and opens MainActivity with the argument "1".
                user = null;
                dismissLoadingDialog();
                ActivityLauncher.startActivity(app.getActivityClass("MainActivity"), new String[]{"1"});
                break;
            case 6200:
                dismissLoadingDialog();
                // The result object must be a String; an empty value becomes the "nothing" marker
                // so the fetch is not repeated.
                helperPhone = (String) object;
                if (TextUtils.isEmpty(helperPhone)) {
                    helperPhone = "nothing";
                    ToastUtil.showToast("抱歉，暂未开通");
                } else {
                    callHelper();
                }
                break;
           // With no cached user this branch returns early, so super.onBack is skipped.
           case 1:
               //获取邀请码返回
                if(user==null)return;
                String inviteCode=(String)object;
                user.inviteCode =inviteCode;
                app.setUserPat(user);
                handleInviteAction(2);
                // Only a non-empty code with resultCode "true" opens the invite screen; mode 3
                // requests with "true", mode 1 with "false".
                if(!TextUtils.isEmpty(inviteCode)&&"true".equals(resultCode)){
                    ActivityLauncher.startActivity(MAccountInviteActivity.class);
                }
                resultCode = "";
               break;
            case 2:
                resultCode = "";
                break;
            case 800:
                HelpDetailsRes bean=(HelpDetailsRes)object;
                // A null result shows a toast and returns, which skips super.onBack.
                if(bean==null){
                    ToastUtil.showToast("后台配置地址不能为空");
                    return;
                }
                MBaseWeb web=new MBaseWeb();
                // newsType "URL" makes the content a link opened as web type 1; any other value
                // treats the content as HTML with type 2.
                if("URL".equals(bean.newsType)){
                   web.url=bean.content;
                   web.title=bean.title;
                   web.type=1;
                }
                else{
                    web.htmlCode=bean.content;
                    web.title=bean.title;
                    web.type=2;
                }
                ActivityLauncher.startActivity(MBaseWebFlyActivity.class,web);
                break;
        }
        // Every branch except the two early returns passes the result on to the base page.
        super.onBack(command, object, error,resultCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActionEvent event) {
        // Only ActionEvents that name this class's full name trigger a refresh.
        if (!event.isTarget(getClass().getName())) return;
        onShow();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after the base teardown stops both @Subscribe handlers from receiving
        // further events.
        EventBus.getDefault().unregister(this);
    }

    class AppBarOffsetListener implements AppBarLayoutCustom.AppBarChangeListener {
        @Override
        public void onAppBarChanged(AppBarLayout appBarLayout, int state, int offset, int maxHeight) {
            // Example: an offset of -150 with maxHeight 300 gives alpha 0.5, so the title fades in
            // as the bar collapses and is fully opaque at -maxHeight.
            int abOffset = Math.abs(offset);
            float value = (float) abOffset / (float) maxHeight;
            userNameTitleView.setAlpha(value);
        }
    }
}
