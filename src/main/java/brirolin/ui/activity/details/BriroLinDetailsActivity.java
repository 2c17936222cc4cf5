/*
 * Shows one consultation as a chat-style page: a header with the patient's illness details, a
 * paged list of replies, and a bottom area whose buttons depend on the consult's status. Data
 * arrives through inherited callbacks: onConsultInfoLoaded fills the shared info, isSelf, praised
 * and docId fields and then runs updateOperationView, and onReplyListLoaded fills the adapter.
 * Outgoing messages are added to the adapter first and matched back by clientStr when
 * onMessageSent or onAttachmentSent reports. Status changes come from local actions
 * (onStatusChanged) and from EventBus events, and counts are posted on EventBus to the pages named
 * in each message's targets. onCreate must run initViews before initList and read consultId before
 * onNewIntent starts the first load.
 */
package brirolin.ui.activity.details;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;
import com.library.baseui.utile.time.DateUtil;
import com.library.baseui.view.text.TextViewHelper;
import com.list.library.view.refresh.head.RefreshCustomList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import brirolin.R;
import brirolin.net.res.details.ConsultInfoDTO;
import brirolin.net.res.details.ConsultMessage;
import brirolin.net.res.details.ConsultReplyRes;
import brirolin.ui.activity.evaluate.BriroLinEvaluateActivity;
import brirolin.ui.reply.ConsultReplyAdapter;

import modulebase.data.consult.ConsultInfo;
import modulebase.db.notify.ConsultNotifier;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.ConsultEvent;
import modulebase.ui.event.ConsultEventMessage;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.ui.view.key.ChatKeyboardLayout;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.EmptyViewUtil;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Builds on ConsultDetailsActivity and uses its inherited members: application, isLogin,
 * dialogType, sendReply, sendMessage, sendByType, showActionDialog, setText and loadTitleImage.
 */
public class BriroLinDetailsActivity extends ConsultDetailsActivity {
    private TextView patNameTv;
    private ChatKeyboardLayout chatKeyboard;
    private TextView checkDetailTv;

    private TextView consultSickNameTv;
    private TextView consultSickHelpTv;
    private TextView consultSickTimeTv;

    private TextView consultMsgTv;

    private TextView replyTv;

    private ConsultReplyAdapter adapter;
    private RefreshCustomList listView;


    private LinearLayout cancelLayout;
    private TextView cancelTv;
    private TextView picLimitTv;
    private RelativeLayout optionTypesLayout;
    private TextView payTimeTv;
    private TextView optionCancelTv;
    private TextView optionPayTv;
    private LinearLayout evaluateLayout;
    private TextView optionEvaluateTv;
    private TextView optionConsultTv;
    private TextView consultAgainTv;
    private TextView waitTv;
    private RelativeLayout choicenessLayout;
    private TextView seeTv;
    private TextView zanTv;
    private TextView askDocTv;

    private ImagesLayout imagesLayout;
    private UserPat userPat;

    private TextView patNameAccountTv;
    private ImageView patImageView;
    private View dividerView;

    private String consultId;
    private String sourceType;
    /**
     * Set to true in bindConsultInfo when the consult's patient id differs from the current user's
     * patient id. It is reset to false only when onNewIntent switches to another consultId. It
     * decides the patient labels, the adapter's mode and the status-6 panel.
     */
    private boolean isSelf;
    /**
     * Set from the loaded consult and set to true after a successful praise (sendType 4). It
     * blocks a second praise in onClick.
     */
    private boolean praised;

    private View headerView;

    /**
     * Taken from the consult's doctor object. It stays null when there is no doctor, and it is the
     * argument passed when opening MDocCardActivity.
     */
    private String docId;
    /**
     * Null until the first onConsultInfoLoaded. updateOperationView, onStatusChanged, the pay
     * click and the ConsultEvent handler all read it without a null check, so they rely on that
     * first load having finished.
     */
    private ConsultInfo info;
    /**
     * True while the header details are scrolled into view. It hides checkDetailTv and is reset
     * when a multi-row reply page loads or dispatchClick collapses the details.
     */
    private boolean detailsExpanded = false;

    /**
     * At most one payment countdown is kept. A new one cancels the old, and onDestroy cancels it
     * so no tick touches destroyed views.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra true argument selects an inherited setContentView overload.
        setContentView(R.layout.activity_brirolin_details, true);

        // The views must be found before the listeners below and initList use them.
        initViews();
        showLeftBack();
        setDefaultBarColor();
        setKeyboard(chatKeyboard);

        listView.setOnLoadingListener(new PullRefreshHandler());
        chatKeyboard.setVoiceForbid(false);
        applySavedColors();

        // The first launch passes the consult id as "arg0" and the entry point as "arg1".
        // sourceType later drives onBackPressed and the header hint.
        consultId = getStringExtra("arg0");
        sourceType = getStringExtra("arg1");
        // May be null when nobody is logged in. bindConsultInfo then compares against an empty id.
        userPat = application.getUserPat();

        // The adapter and header must exist before any load result arrives.
        initList();
        // Sends the launching intent down the same path as a later re-delivered intent, so the
        // first load and every reload share one code path.
        onNewIntent(getIntent());

        EventBus.getDefault().register(this);
    }

    private void initViews() {
        cancelLayout = (LinearLayout) findViewById(R.id.consult_cancel_ll);
        cancelTv = (TextView) findViewById(R.id.consult_cancel_tv);
        picLimitTv = (TextView) findViewById(R.id.pic_limit_tv);
        optionTypesLayout = (RelativeLayout) findViewById(R.id.option_types_rl);
        payTimeTv = (TextView) findViewById(R.id.consult_pay_time_tv);
        optionCancelTv = (TextView) findViewById(R.id.option_cancel_tv);
        optionPayTv = (TextView) findViewById(R.id.option_pay_tv);
        evaluateLayout = (LinearLayout) findViewById(R.id.option_evaluate_ll);
        optionConsultTv = (TextView) findViewById(R.id.option_consult_tv);
        optionEvaluateTv = (TextView) findViewById(R.id.option_evaluate_tv);
        waitTv = (TextView) findViewById(R.id.conslt_wait_tv);
        consultAgainTv = (TextView) findViewById(R.id.consult_again_tv);
        choicenessLayout = (RelativeLayout) findViewById(R.id.operation_choiceness_rl);
        seeTv = (TextView) findViewById(R.id.consult_see_tv);
        dividerView = findViewById(R.id.view);
        zanTv = (TextView) findViewById(R.id.consult_zan_tv);
        askDocTv = (TextView) findViewById(R.id.ask_doc_tv);

        chatKeyboard = (ChatKeyboardLayout) findViewById(R.id.chat_key_board_layout);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        checkDetailTv = (TextView) findViewById(R.id.check_detail_tv);
        listView = (RefreshCustomList) findViewById(R.id.lv);

        patNameTv.setOnClickListener(this);
        optionCancelTv.setOnClickListener(this);
        askDocTv.setOnClickListener(this);
        consultAgainTv.setOnClickListener(this);
        optionConsultTv.setOnClickListener(this);
        optionPayTv.setOnClickListener(this);
        optionEvaluateTv.setOnClickListener(this);
        zanTv.setOnClickListener(this);
        checkDetailTv.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs before the extras below are read.
        refreshIntent(intent);

        // A "consultId" extra takes priority. "arg0" is only the fallback.
        String intentConsultId = getStringExtra("consultId");
        if (TextUtils.isEmpty(intentConsultId)) {
            intentConsultId = getStringExtra("arg0");
        }
        // Resets the page only when the intent names a different consult. On the call from
        // onCreate the id usually equals the one just read, so the state is kept.
        if (!TextUtils.isEmpty(intentConsultId) &&
                !intentConsultId.equals(consultId)) {
            loadingRest();
            setText(1, "");
            setText(2, "");
            consultId = intentConsultId;
            // A new consult starts as not-self until bindConsultInfo decides again.
            isSelf = false;
        }

        // Records which consult is open. onDestroy clears it again.
        application.currentConsultId = consultId;
        sendReply(consultId, isSelf);
    }

    @Override
    protected void onLoginNew() {
        // After a new login the whole consult is reloaded, because isSelf and praise state depend
        // on the user.
        loadingRest();
        sendReply(consultId, isSelf);
    }

    /**
     * Sets up the adapter, list listeners, the footer spacer and the header view. The header is
     * built here but only attached by onReplyListLoaded.
     */
    @SuppressLint("WrongConstant")
    public void initList() {
        adapter = new ConsultReplyAdapter(application);
        adapter.setChatListener(new ChatPanelHandler());
        listView.setAdapter(adapter);
        listView.setOnLoadingListener(new PullRefreshHandler());

        listView.setOnScrollListener(new ScrollListener());
        // A transparent 100-pixel footer leaves blank space below the last reply.
        TextView footerView = new TextView(this);
        footerView.setHeight(100);
        footerView.setBackgroundColor(0);
        listView.addFooterView(footerView);

        listView.setHeadType(2);
        adapter.setUserPat(userPat);

        // Inflated with no parent. It is added to the list only once no older replies remain.
        this.headerView = LayoutInflater.from(this).inflate(R.layout.item_head_consult_details, null);
        this.headerView.findViewById(R.id.video_date_ll).setVisibility(View.GONE);
        consultSickNameTv = (TextView) this.headerView.findViewById(R.id.pat_ill_name_tv);
        consultMsgTv = (TextView) this.headerView.findViewById(R.id.consult_msg_tv);
        consultSickHelpTv = (TextView) this.headerView.findViewById(R.id.consult_help_tv);
        consultSickTimeTv = (TextView) this.headerView.findViewById(R.id.sick_time_tv);
        patImageView = (ImageView) this.headerView.findViewById(R.id.Pat_iv);
        patNameAccountTv = (TextView) this.headerView.findViewById(R.id.pat_name_account_tv);
        replyTv = (TextView) this.headerView.findViewById(R.id.reply_tv);
        imagesLayout = (ImagesLayout) this.headerView.findViewById(R.id.consult_imsge_tv);

        // Entry point 5 hides the illness hint row in the header.
        if (MoneyUtil.parseInt(sourceType) == 5) {
            headerView.findViewById(R.id.ill_hint_rl).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onConsultInfoLoaded(ConsultInfoDTO consultInfo) {
        // Clears any pending notification for this consult now that it is open.
        ConsultNotifier.clearNotify(this, consultId);

        bindConsultInfo(consultInfo);
        scrollToBottom();
    }

    @Override
    protected void onKeyboardShown(boolean showKeyboard) {
        if (showKeyboard) {
            scrollToBottom();
        }
    }

    private void scrollToBottom() {
        // With the header attached, list positions run header, replies, footer. With 5 replies,
        // count + 1 is 6, which is the footer.
        listView.setSelection(adapter.getCount() + 1);
    }

    /**
     * Copies the loaded DTO into the page's shared state and header views, then refreshes the
     * bottom actions and informs other pages.
     */
    private void bindConsultInfo(ConsultInfoDTO ci) {
        info = ci.consultInfo;
        // Stores the wait seconds on info, so later code that holds only info can read them.
        info.payWaitSeconds = ci.payWaitSeconds;
        praised = ci.isPraise();

        // Without a logged-in patient the id is empty. Any consult whose patient id is not empty
        // then sets isSelf.
        String patId = userPat != null ? userPat.id : "";
        UserPat pat = ci.userPat;
        // pat must not be null here. A null pat.id also makes equals false and sets isSelf. The
        // flag is only ever set, never cleared, in this method.
        if (!patId.equals(pat.id))
            isSelf = true;
        adapter.setSelf(isSelf);

        //名称
        patNameTv.setText("" + info.getConsulterName(isSelf) + "   " + info.getGender() + "   " + info.consulterAge + "");
        String illName = info.illnessName;
        // A missing illness name shows as blank instead of "null".
        if (TextUtils.isEmpty(illName))
            illName = "";
        consultSickNameTv.setText(illName);

        EmptyViewUtil.setText("", info.sickTime, consultSickTimeTv);
        EmptyViewUtil.setText("", info.consultContent, consultMsgTv);
        EmptyViewUtil.setText("希望获得的帮助：", info.hopeHelp, consultSickHelpTv);
        //设置图片
        ArrayList<String> pics = ci.getImageUrls();
        // With no image URLs the image grid is hidden rather than left empty.
        if (pics == null || pics.size() == 0) {
            imagesLayout.setVisibility(View.GONE);
        } else {
            imagesLayout.setImages(this, pics, 3, true);
            imagesLayout.setVisibility(View.VISIBLE);
        }
        DocRes docVo = ci.userDocVo;
        // These checks pick the title by consult type. PLATFORMPIC shows the department with no
        // avatar, and the others show the doctor's name and avatar when a doctor exists. A type
        // matching none of the checks leaves the title unchanged.
        if ("PLATFORMPIC".equals(info.consultType)) {
            setText(1, ci.stdDeptName);
            loadTitleImage(false, "", "");
        }

        if (("").equals(info.consultType) && docVo == null) {
            setText(1, "");
            loadTitleImage(false, "", "");
        }

        if (("").equals(info.consultType) && docVo != null) {
            setText(1, docVo.docName);
            loadTitleImage(true, docVo.docAvatar, docVo.docGender);
        }

        if ("CONTINUATION_CONSULT".equals(info.consultType) && docVo != null) {
            setText(1, docVo.docName);
            loadTitleImage(true, docVo.docAvatar, docVo.docGender);
            cancelTv.setText("");
        }
        // docId and deptName are updated only when a doctor object came back.
        if (null != docVo) {
            docId = docVo.id;
            info.deptName = docVo.deptName;
        }
        ImageLoader.loadWithPlaceholder(this, pat.patAvatar, GenderAvatarUtil.getPatHeadResIdByGender(pat.patGender), patImageView);
        patNameAccountTv.setText(pat.getPatName(isSelf));
        // A reply count that cannot be parsed counts as 0.
        setReplyInfo(MoneyUtil.parseInt(info.getReplyCount(), 0), info.createTime);
        // Must run after info and isSelf are set, because the button states read both.
        updateOperationView();

        // Posts the fresh reply count as type 1 to MDocQueryConsultMePager.
        ConsultEventMessage msg = new ConsultEventMessage();
        msg.setTargets("MDocQueryConsultMePager");
        msg.type = 1;
        msg.consultId = info.id;
        msg.replyCount = info.replyCount;
        EventBus.getDefault().post(msg);

        // Selected consults also post their read and praise counts as type 8 to the
        // selected-consults pager and the doctor card.
        if (info.isChoice) {
            ConsultEventMessage msg2 = new ConsultEventMessage();
            msg2.setTargets("MDocQueryConsultChoicenessPager", "MDocCardActivity");
            msg2.type = 8;
            msg2.readCount = info.getReadCount();
            msg2.praiseCount = info.getPraiseCount();
            msg2.consultId = consultId;
            EventBus.getDefault().post(msg2);
        }
    }

    /**
     * Joins the creation date and reply count. For example, a date with 3 replies gives "<date>  |
     * 3", a date with 0 replies gives "<date>  |  ", and no date with 0 replies gives an empty
     * text.
     */
    private void setReplyInfo(int replyCount, Date createTime) {
        String createTimeStr = createTime != null ? DateUtil.formatDate(createTime) + "  |  " : ("");
        String replyCountStr = replyCount == 0 ? "" : replyCount + "";
        replyTv.setText(createTimeStr + replyCountStr);
    }

    /**
     * 开始倒计时
     * @param seconds 倒计时时间
     */
    public void startCountdown(int seconds) {
        // The countdown is given in whole seconds; for example, 90 becomes 90000 ms, which ticks
        // about 90 times at the one-second step.
        long max = (long) (seconds * 1000);
        // Cancels any running timer first, so repeated updateOperationView calls never leave two
        // timers updating the same text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer( max, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                payTimeTv.setText("" + formatCountdown(millisUntilFinished) + "内完成支付,超时订单自动取消");
                // Keeps info's remaining time in step with the visible countdown, so a rebuild of
                // the view does not restart from the original value.
                info.reduceTime();
                AppLog.log("");
            }

            @Override
            public void onFinish() {
                ToastUtil.showToast("");
                // When time runs out the consult is reloaded to get its new status. Type 5 is
                // posted so MDocQueryConsultMePager updates its entry.
                sendReply(consultId, isSelf);
                ConsultEventMessage msg = new ConsultEventMessage();
                msg.setTargets("MDocQueryConsultMePager");
                msg.type = 5;
                msg.readCount = info.getReadCount();
                msg.praiseCount = info.getPraiseCount();
                msg.consultId = consultId;
                EventBus.getDefault().post(msg);
            }
        };
        countDownTimer.start();
    }

    /**
     * 格式化倒计时
     * @param ms 毫秒
     */
    public static String formatCountdown(long ms) {
        SimpleDateFormat formatter = new SimpleDateFormat("");
        // Formats the remaining milliseconds in UTC, so a duration is not shifted by the device's
        // time zone offset.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(ms);
    }

    @SuppressLint("WrongConstant")
    private void updateOperationView() {
        // A status that cannot be parsed becomes -2 and falls to the default branch, which hides
        // every action.
        int status = MoneyUtil.parseInt(info.consultStatus, -2);
        // A selected consult viewed by someone other than its patient (isSelf) is always shown as
        // status 6, whatever the server status says.
        if (isSelf && info.isChoice)
            status = 6;

        switch (status) {
            // Status -1 shows only the cancelled notice.
            case -1:
                picLimitTv.setVisibility(View.GONE);
                optionTypesLayout.setVisibility(View.GONE);
                evaluateLayout.setVisibility(View.GONE);
                waitTv.setVisibility(View.GONE);
                consultAgainTv.setVisibility(View.GONE);
                choicenessLayout.setVisibility(View.GONE);
                chatKeyboard.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.VISIBLE);
                break;
            // Status 0 shows the pay and cancel options. The countdown and its label appear only
            // while getOverTime is above 0.
            case 0:
                cancelLayout.setVisibility(View.GONE);
                picLimitTv.setVisibility(View.GONE);
                optionTypesLayout.setVisibility(View.GONE);
                evaluateLayout.setVisibility(View.GONE);
                waitTv.setVisibility(View.GONE);
                consultAgainTv.setVisibility(View.GONE);
                choicenessLayout.setVisibility(View.GONE);
                chatKeyboard.setVisibility(View.GONE);
                optionTypesLayout.setVisibility(View.VISIBLE);

                int s = info.getOverTime();
                if (s > 0) {
                    startCountdown(info.getOverTime());
                }

                payTimeTv.setVisibility( s <= 0 ? View.GONE:View.VISIBLE);
                optionPayTv.setText(info.getPayFee());
                break;
            // Status 3 with a last replier shows the reply allowance. For example, status "3" with
            // an empty lastReplierId falls through to the waiting message of statuses 1 and 2.
            case 3:
                if (!TextUtils.isEmpty(info.lastReplierId)) {
                    cancelLayout.setVisibility(View.GONE);
                    optionTypesLayout.setVisibility(View.GONE);
                    waitTv.setVisibility(View.GONE);
                    choicenessLayout.setVisibility(View.GONE);
                    consultAgainTv.setVisibility(View.GONE);
                    evaluateLayout.setVisibility(View.GONE);
                    setText(2, "");
                    // The hasdoc flag is true only here, which turns an allowance of 0 into the
                    // "no replies left" notice.
                    updateReplyHint(info.getReplynum(), true);
                    break;
                }
                // 尚无医生回复时按等待回复处理
            case 1:
            case 2:
                cancelLayout.setVisibility(View.GONE);
                picLimitTv.setVisibility(View.GONE);
                optionTypesLayout.setVisibility(View.GONE);
                evaluateLayout.setVisibility(View.GONE);
                consultAgainTv.setVisibility(View.GONE);
                choicenessLayout.setVisibility(View.GONE);
                chatKeyboard.setVisibility(View.GONE);
                waitTv.setVisibility(View.VISIBLE);
                waitTv.setText("请等待医生回复  " + info.get48HowTime() + "未回复自动退款");
                break;
            // Status 4 offers evaluation only once the reply allowance is 0. updateReplyHint then
            // decides the keyboard and hint.
            case 4:
                cancelLayout.setVisibility(View.GONE);
                optionTypesLayout.setVisibility(View.GONE);
                waitTv.setVisibility(View.GONE);
                choicenessLayout.setVisibility(View.GONE);
                setText(2, "");
                consultAgainTv.setVisibility(View.GONE);
                evaluateLayout.setVisibility(info.getReplynum() == 0 ? View.VISIBLE : View.GONE);

                updateReplyHint(info.getReplynum(), false);
                break;
            // Status 6 has two forms. For a selected consult seen by another user (isSelf) it
            // shows read and praise counts. Otherwise it behaves like status 4, offering "consult
            // again" when the allowance is 0.
            case 6:
                if (isSelf) {
                    cancelLayout.setVisibility(View.GONE);
                    picLimitTv.setVisibility(View.GONE);
                    optionTypesLayout.setVisibility(View.GONE);
                    evaluateLayout.setVisibility(View.GONE);
                    waitTv.setVisibility(View.GONE);
                    consultAgainTv.setVisibility(View.GONE);
                    chatKeyboard.setVisibility(View.GONE);
                    choicenessLayout.setVisibility(View.VISIBLE);
                    seeTv.setText("" + info.getReadCount());
                    zanTv.setText(info.getPraiseCount());
                    zanTv.setSelected(praised);
                } else {
                    cancelLayout.setVisibility(View.GONE);
                    optionTypesLayout.setVisibility(View.GONE);
                    waitTv.setVisibility(View.GONE);
                    choicenessLayout.setVisibility(View.GONE);
                    evaluateLayout.setVisibility(View.GONE);
                    consultAgainTv.setVisibility(info.getReplynum() == 0 ? View.VISIBLE : View.GONE);

                    updateReplyHint(info.getReplynum(), false);
                }
                break;
            default:
                cancelLayout.setVisibility(View.GONE);
                picLimitTv.setVisibility(View.GONE);
                optionTypesLayout.setVisibility(View.GONE);
                evaluateLayout.setVisibility(View.GONE);
                waitTv.setVisibility(View.GONE);
                consultAgainTv.setVisibility(View.GONE);
                choicenessLayout.setVisibility(View.GONE);
                chatKeyboard.setVisibility(View.GONE);
        }
    }

    @SuppressLint("WrongConstant")
    private void updateReplyHint(Integer replynum, boolean hasdoc) {
        AppLog.logWithTag("numm", replynum + "  ");
        // An allowance of -1 or below shows the keyboard without the count hint.
        if (replynum <= -1) {
            picLimitTv.setVisibility(View.GONE);
            chatKeyboard.setVisibility(View.VISIBLE);
        } else if (replynum == 0 && !hasdoc) {
            picLimitTv.setVisibility(View.GONE);
            chatKeyboard.setVisibility(View.GONE);
        } else if (replynum == 0 && hasdoc) {
            picLimitTv.setVisibility(View.VISIBLE);
            chatKeyboard.setVisibility(View.GONE);
            chatKeyboard.closeKeyboard();
            picLimitTv.setText("您的回复条数已用完，暂无法回复");
        } else {
            // A positive allowance, for example 2, is shown as the second of three coloured
            // segments, and the keyboard stays usable.
            Spanned hintSpanned = SpannableUtil.buildColorText(
                    new String[]{"", "", ""},
                    new String[]{"", replynum + "", ""});
            picLimitTv.setText(hintSpanned);
            picLimitTv.setVisibility(View.VISIBLE);
            chatKeyboard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onReplyListLoaded(List<ConsultReplyRes> replyList, boolean sendUnread, boolean hasMore, boolean success) {
        // The loading footer is dismissed even when the request failed.
        listView.dismissFooter();

        if (!success)
            return;

        // sendUnread marks a full reload: the header is detached, rows are replaced and
        // notifications cleared. Otherwise an older page is put in front at index 0.
        if (sendUnread) {
            // Removing the header first stops it from being added twice when reloads repeat.
            listView.removeHeaderView(headerView);
            adapter.setData(replyList);
            ConsultNotifier.clearNotify(this, consultId);
        } else {
            adapter.addData(0, replyList);
        }

        // Pull-to-refresh loads older pages only while more exist. Once the last page is in, the
        // header is attached above the oldest reply.
        listView.setRefreshEnabled(hasMore);
        if (!hasMore) {
            listView.addHeaderView(headerView);
        }

        if (replyList.size() > 1)
            detailsExpanded = false;

        // Selects the position equal to the number of rows just loaded. For example, after 10
        // older rows are put in front, position 10 is selected.
        listView.selectPosition(replyList.size());
    }

    @Override
    protected void sendContent(int contentType, String sendStr) {
        ConsultMessage message;
        switch (contentType) {
            // Type 1 is text. Types 2 and 3 are media whose content is replaced by the uploaded
            // URL in onAttachmentSent, where is7NError is also cleared. Other types send nothing.
            case 1:
                message = adapter.createMessage("TEXT", sendStr, 0);
                break;
            case 2:
                message = adapter.createMessage("", sendStr, 0);
                message.is7NError = true;
                break;
            case 3:
                message = adapter.createMessage("AUDIO", sendStr, 0);
                message.is7NError = true;
                break;
            default:
                message = null;
                break;
        }
        if (message == null)
            return;

        ConsultReplyRes reply = new ConsultReplyRes();
        // The row count before adding serves as a local key. For example, with 4 rows the new
        // reply gets clientStr "4", and onMessageSent finds the row by that key.
        reply.clientStr = String.valueOf(adapter.getCount());
        message.clientStr = reply.clientStr;
        reply.consultMessage = message;
        reply.userPat = userPat;

        // The reply is shown before the server confirms it. Its send state is updated later from
        // onMessageSent or onAttachmentSent.
        adapter.addReply(reply);
        sendMessage(message);
        scrollToBottom();
    }

    @Override
    protected void onMessageSent(ConsultMessage message, String sendKey, boolean success) {
        // The adapter gets 0 for sent and 2 for failed. Nothing else changes on failure.
        int failCode = success ? 0 : 2;
        adapter.updateSendState(sendKey, failCode);

        if (!success)
            return ;

        // Updates the reply allowance first, so updateOperationView shows the new hint and
        // keyboard state.
        info.upDateReplynum();
        updateOperationView();

        // The count is raised locally instead of reloaded. For example, "7" becomes "8", and an
        // unparsable value becomes 1.
        int count = MoneyUtil.parseInt(info.getReplyCount(), 0) + 1;
        info.replyCount = String.valueOf(count);
        setReplyInfo(count, info.createTime);

        // Copies the server's content onto the first local row with the same clientStr, and only
        // that row.
        if (message != null && !TextUtils.isEmpty(message.clientStr)) {
            int i = 0;
            while (i < adapter.getData().size()) {
                if (message.clientStr.equals(adapter.getData().get(i).clientStr)) {
                    adapter.getData().get(i).consultMessage.replyContent = message.replyContent;
                    adapter.notifyDataSetChanged();
                    break;
                }
                i++;
            }
        }

        // Posts the new reply count as type 1 to the selected-consults pager.
        ConsultEventMessage msg = new ConsultEventMessage();
        msg.setTargets("MDocQueryConsultChoicenessPager");
        msg.type = 1;
        msg.consultId = info.id;
        msg.replyCount = info.replyCount;
        EventBus.getDefault().post(msg);
    }

    @Override
    protected void onAttachmentSent(AttaRes attaRes, String sendKey, boolean success) {
        // A failed upload only marks the row as failed and sends no message.
        if (!success) {
            adapter.setSendFailed(sendKey);
            return;
        }

        // sendKey finds the message created in sendContent. If that row is gone, a toast is shown
        // and the send stops.
        ConsultMessage message = this.adapter.findMessage(sendKey);
        if (message == null) {
            ToastUtil.showToast("");
            return;
        }

        // The uploaded URL replaces the local content before the message itself is sent. The
        // result then arrives in onMessageSent.
        message.replyContent = attaRes.getUrl();
        message.is7NError = false;
        adapter.notifyDataSetChanged();
        sendMessage(message);
    }

    @Override
    protected void onStatusChanged(int sendType, ConsultInfo result) {
        // sendType values match the sendByType calls below: 1 and 2 from the right-button dialog,
        // 3 from the cancel dialog, 4 from the praise click. Type 2 has no case, so nothing is
        // updated locally for it.
        switch (sendType) {
            case 1:
                sendReply(consultId, isSelf);
                ConsultEventMessage msg = new ConsultEventMessage();
                msg.setTargets("MDocQueryConsultMePager");
                msg.consultId = info.id;
                msg.type = 2;
                EventBus.getDefault().post(msg);
                break;
            case 3:
                // A cancel is applied locally as status -1, so the cancelled notice shows without
                // a reload. Type 5 is posted to MDocQueryConsultMePager.
                info.consultStatus = "-1";
                updateOperationView();
                ConsultEventMessage message = new ConsultEventMessage();
                message.setTargets("MDocQueryConsultMePager");
                message.type = 5;
                message.consultId = info.id;
                EventBus.getDefault().post(message);
                break;
            case 4:
                // The praise count is raised locally, for example "12" becomes "13", and the
                // button is locked against a second praise. The new counts are posted as type 8.
                int count = MoneyUtil.parseInt(info.getPraiseCount(), 0) + 1;
                info.praiseCount = String.valueOf(count);
                zanTv.setText(String.valueOf(count));
                praised = true;
                zanTv.setSelected(praised);

                ConsultEventMessage message2 = new ConsultEventMessage();
                message2.setTargets("MDocQueryConsultChoicenessPager", "MDocCardActivity");
                message2.type = 8;
                message2.readCount = info.getReadCount();
                message2.praiseCount = info.getPraiseCount();
                message2.consultId = consultId;
                message2.praised = true;
                EventBus.getDefault().post(message2);
                break;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void dispatchClick(int dispatch) {
        // Dispatch 0 expands the details. Any other value collapses them and shows checkDetailTv
        // again.
        if (dispatch == 0) {
            detailsExpanded = true;
            checkDetailTv.setVisibility(View.GONE);
        } else {
            detailsExpanded = false;
            checkDetailTv.setVisibility(View.VISIBLE);
            // Index 2 of getCompoundDrawables is the right-hand drawable. The arrow is set only
            // when none is attached yet, so it is not set again on every collapse.
            if (checkDetailTv.getCompoundDrawables()[2] == null) TextViewHelper.setTextDrawable(this, checkDetailTv, R.drawable.arrow_top, "", 2);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.pat_name_tv) {
            if (!this.isSelf) {
            }
        } else if (id == R.id.option_cancel_tv) {
            showActionDialog(1);
        } else if (id == R.id.ask_doc_tv || id == R.id.consult_again_tv || id == R.id.option_consult_tv) {
            // All three buttons open the doctor card with docId, which is null if the consult has
            // no doctor.
            ActivityLauncher.startActivity(this.application.getActivityClass("MDocCardActivity"), new String[]{this.docId});
        } else if (id == R.id.option_pay_tv) {
            // The payment page gets "3", the consult id, the fee and the remaining seconds as
            // strings.
            ActivityLauncher.startActivity(this.application.getActivityClass("PayConsultActivity"), new String[]{"3", this.info.id, this.info.payFee, info.getOverTime() + ""});
        } else if (id == R.id.option_evaluate_tv) {
            ActivityLauncher.startActivity(BriroLinEvaluateActivity.class, new String[]{this.info.consultType, this.info.id});
        } else if (id == R.id.consult_zan_tv) {
            // Praising needs a login, then no earlier praise. Only then is sendByType(4) sent, and
            // its result returns in onStatusChanged.
            if (!this.isLogin) {
                ActivityLauncher.startActivity(this.application.getActivityClass("MAccountLoginActivity"));
                ToastUtil.showToast("");
            } else if (this.praised) {
                ToastUtil.showToast("");
            } else {
                sendByType(4, this.info.id);
            }
        } else if (id == R.id.check_detail_tv) {
            // Scrolling to position 0 shows the header details. The button hides until
            // dispatchClick or a new reply page resets detailsExpanded.
            if (!this.detailsExpanded) {
                this.listView.setSelection(0);
                this.detailsExpanded = true;
                this.checkDetailTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onRightClick() {
        showActionDialog(2);
    }

    @Override
    protected void onTitleClick() {
        // The title opens the doctor card only for a doctor consult with a known doctor id.
        if (this.info != null && this.info.isDocConsult() && !TextUtils.isEmpty(this.docId)) {
            ActivityLauncher.startActivity(this.application.getActivityClass("MDocCardActivity"), new String[]{this.docId});
        }
    }

    @Override
    public void onDialogBack(int AlertId, int thisType, String... str) {
        // Acts only when thisType is 2. The inherited dialogType matches the values the cancel
        // button (1) and onRightClick (2) pass to showActionDialog.
        if (thisType == 2) {
            switch (this.dialogType) {
                case 1:
                    sendByType(3, this.consultId);
                    return;
                case 2:
                    // PLATFORMPIC consults send request type 2 and all others send type 1.
                    sendByType("PLATFORMPIC".equals(this.info.consultType) ? 2 : 1, this.consultId);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Set to 1 by the sticky type-13 event. Back then goes straight to MainActivity.
     */
    private int returnToMain;

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // When returnToMain is set, MainActivity is opened and this method returns before finish()
        // runs.
        if (1 == this.returnToMain) {
            ActivityLauncher.startActivityClearTop(this.application.getActivityClass("MainActivity"));
            return;
        }
        // Each entry point returns to its own screen, then falls through to finish(). For example,
        // "3" opens the doctor card with docId. Value 1 uses the default back behaviour. Any other
        // value just finishes.
        switch (MoneyUtil.parseInt(this.sourceType)) {
            case 2:
                ActivityLauncher.startActivityClearTop(this.application.getActivityClass("MDocQueryActivity"));
                break;
            case 3:
                ActivityLauncher.startActivity(this.application.getActivityClass("MDocCardActivity"), new String[]{this.docId});
                break;
            case 4:
                ActivityLauncher.startActivity(this.application.getActivityClass("MDocCardActivity"), new String[]{this.docId, this.sourceType});
                break;
            case 5:
            case 7:
                ActivityLauncher.startActivityClearTop(this.application.getActivityClass("MedicalDocsActivity"));
                break;
            case 6:
                ActivityLauncher.startActivityClearTop(this.application.getActivityClass("MainActivity"));
                break;
            case 1:
                super.onBackPressed();
                return;
        }
        // When no activity lies beneath, MainActivity is opened, so leaving this page still lands
        // inside the app.
        if (isTaskRoot()) {
            ActivityLauncher.startActivity(this.application.getActivityClass("MainActivity"));
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent message) {
        // Handles only events aimed at this class for the open consult. consultId must not be
        // null, and info must already be loaded.
        if (message.isTarget(getClass()) && this.consultId.equals(message.consultId)) {
            switch (message.type) {
                case 1:
                    String consultStatus = this.info.consultStatus;
                    // Type 1 moves a waiting consult (status 1 or 2) to 3, so the reply area
                    // appears at once, then reloads.
                    if ("1".equals(consultStatus) || "2".equals(consultStatus)) {
                        this.info.consultStatus = "3";
                        updateOperationView();
                    }
                    sendReply(this.consultId, this.isSelf);
                    return;
                case 2:
                    sendReply(this.consultId, this.isSelf);
                    return;
                case 6:
                    this.info.consultStatus = "6";
                    updateOperationView();
                    return;
                case 7:
                    this.info.consultStatus = "2";
                    updateOperationView();
                    return;
                case 9:
                    this.info.consultStatus = "-1";
                    updateOperationView();
                    return;
                // Type 10 also resets payStatus to "0" while marking the consult cancelled.
                case 10:
                    this.info.consultStatus = "-1";
                    this.info.payStatus = "0";
                    updateOperationView();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Sticky: a message posted before this activity registered is still delivered when it
     * registers in onCreate.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEventMessage bus) {
        if (bus.isTarget(getClass())) {
            switch (bus.type) {
                case 13:
                    this.returnToMain = 1;
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick or finish callback runs after the views are gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
        // Clears the open-consult id set in onNewIntent.
        this.application.currentConsultId = "";
    }
}
