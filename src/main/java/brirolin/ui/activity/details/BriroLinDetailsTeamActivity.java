/*
 * Shows one team consultation as a chat screen: a header view with the patient, illness, images
 * and team doctors sits above a paged list of replies, with a reply keyboard below. The base
 * activity loads the data through sendAnswer and sendMessage and calls back into the on...Loaded
 * and on...Sent overrides here, which fill the header, grow the reply list and switch the bottom
 * controls. Consult status decides which bottom controls are visible, and updateButtonsByStatus
 * re-derives them whenever info.consultStatus or the reply quota changes. EventBus carries status
 * changes both ways: ConsultEvent messages come in through onBack, and ConsultEventMessage updates
 * go out so other list screens can refresh their counts.
 */
package brirolin.ui.activity.details;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.utile.time.DateUtil;
import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;
import com.library.baseui.view.text.TextViewHelper;
import com.list.library.view.refresh.head.RefreshCustomList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import brirolin.R;
import brirolin.net.res.details.ConsultInfoDTO;
import brirolin.net.res.details.ConsultMessage;
import brirolin.net.res.details.ConsultReplyRes;
import brirolin.ui.activity.evaluate.BriroLinEvaluateActivity;
import brirolin.ui.reply.ConsultReplyAdapter;
import brirolin.ui.consult.list.team.TeamDocAdapter;

import modulebase.data.consult.ConsultInfo;
import modulebase.data.doc.team.TeamDetailsRes;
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
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BriroLinDetailsTeamActivity extends ConsultDetailsActivity {
    private String consultId;
    /**
     * Loaded consult record; it stays null until bindConsultInfo runs, and the status, reply-count
     * and praise handlers all read and change it afterwards.
     */
    private ConsultInfo info;
    /**
     * Doctor id taken from the loaded data; the doctor-card launches pass it, so they open with a
     * null id if no doctor was returned.
     */
    private String docId;
    private TeamDetailsRes teamDetails;
    private RecyclerView teamDocRecycler;
    private TextView patNameText;
    private TextView patIllnessText;
    private TextView sickTimeText;
    private TextView consultMsgText;
    private TextView helpText;
    private TextView teamDocCountText;
    private TextView teamDocExpandText;
    private ImageView teamDocExpandIcon;
    private ImageView patAvatarIcon;
    private TextView patAccountText;
    private TextView replyText;
    private ImagesLayout imagesLayout;

    private TextView picLimitText;
    private TextView waitText;
    private TextView overdueText;
    private TextView againText;
    private LinearLayout consultCancelLayout;
    private TextView evaluateText;
    private TextView checkDetailText;
    private RelativeLayout choicenessLayout;
    private TextView zanText;
    private TextView see;

    private ChatKeyboardLayout keyboardLayout2;

    private ConsultReplyAdapter replyAdapter;
    private RefreshCustomList listView;

    private UserPat userPat;
    /**
     * Set from the loaded data and after a successful praise; a true value blocks a second praise
     * request in onClick.
     */
    private boolean isPraised;
    private boolean teamDocExpanded;
    private TeamDocAdapter teamDocAdapter;
    /**
     * True when the viewer is not the account that owns the consult; it is set from the "arg1"
     * extra, reset to false when a new consult id arrives, and can only be raised to true by
     * bindConsultInfo.
     */
    private boolean isPatientView;

    /**
     * True when the list is showing its top, the consult details header; it controls whether the
     * "check detail" button is shown.
     */
    private boolean isListTop = false;
    private TextView ask;

    /**
     * Launch origin from the "arg1" extra; onBackPressed parses it to choose where back navigation
     * goes.
     */
    private String fromType;
    /**
     * Consult details header; onReplyListLoaded attaches it only once the oldest page of replies
     * is loaded.
     */
    private View headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before setKeyboard and the listener calls, because those fields are
        // still null until it runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brirolin_details_team,true);

        initViews();
        showLeftBack();
        setDefaultBarColor();
        setText(1, "");
        setTextAndColor(2, 0xFF0893FF, "");
        setKeyboard(keyboardLayout2);
        listView.setOnLoadingListener(new PullRefreshHandler());
        keyboardLayout2.setVoiceForbid(false);
        applySavedColors();

        consultId = getStringExtra("arg0");
        fromType = getStringExtra("arg1");
        // Only the exact string "1" marks the patient-side view; a null or any other origin value
        // gives false.
        isPatientView = "1".equals(fromType);

        // userPat has to be read before initListView, because the reply adapter is given it there.
        userPat = application.getUserPat();
        initListView();

        // Sends the launch intent through the same path as later intents, so the first load and
        // the currentConsultId update happen in one place.
        onNewIntent(getIntent());

        // Registered last, so onBack cannot run before the views and consultId are set.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        consultCancelLayout = (LinearLayout) findViewById(R.id.consult_cancel_ll);
        picLimitText = (TextView) findViewById(R.id.pic_limit_tv);
        evaluateText = (TextView) findViewById(R.id.option_evaluate_tv);
        overdueText = (TextView) findViewById(R.id.option_overdue_tv);
        waitText = (TextView) findViewById(R.id.conslt_wait_tv);
        againText = (TextView) findViewById(R.id.consult_again_tv);
        choicenessLayout = (RelativeLayout) findViewById(R.id.operation_choiceness_rl);
        see = (TextView) findViewById(R.id.consult_see_tv);
        zanText = (TextView) findViewById(R.id.consult_zan_tv);
        ask = (TextView) findViewById(R.id.ask_doc_tv);
        keyboardLayout2 = (ChatKeyboardLayout) findViewById(R.id.chat_key_board_layout);
        patNameText = (TextView) findViewById(R.id.pat_name_tv);
        checkDetailText = (TextView) findViewById(R.id.check_detail_tv);
        listView = (RefreshCustomList) findViewById(R.id.lv);

        patNameText.setOnClickListener(this);
        ask.setOnClickListener(this);
        againText.setOnClickListener(this);
        evaluateText.setOnClickListener(this);
        zanText.setOnClickListener(this);
        checkDetailText.setOnClickListener(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        String newConsultId = getStringExtra("consultId");
        if (TextUtils.isEmpty(newConsultId)) {
            newConsultId = getStringExtra("arg0");
        }
        // A different non-empty id switches the screen to another consult: the loading state and
        // right title are reset and the viewer flag goes back to false, so it can be derived again
        // from the new data. An empty or equal id keeps the current consult and only reloads it.
        if (!TextUtils.isEmpty(newConsultId) && !newConsultId.equals(consultId)) {
            loadingRest();
            setText(2, "");
            consultId = newConsultId;
            isPatientView = false;
        }
        // Published on the application, which lets other code tell that this consult is open;
        // onDestroy clears it to "".
        application.currentConsultId = consultId;
        sendAnswer(consultId);
    }

    @Override
    protected void onLoginNew() {
        // After a new login the same consult is reloaded from scratch so that user-dependent
        // fields are derived again.
        loadingRest();
        sendAnswer(consultId);
    }

    @SuppressLint("WrongConstant")
    public void initListView() {
        //添加 聊天界面
        replyAdapter = new ConsultReplyAdapter(application);
        replyAdapter.setChatListener(new ChatPanelHandler());
        listView.setAdapter(replyAdapter);
        // Replaces the loading listener set in onCreate with the base class handler, and adds the
        // base scroll listener, which reports list position changes.
        listView.setOnLoadingListener(new ConsultDetailsActivity.PullRefreshHandler());
        listView.setOnScrollListener(new ConsultDetailsActivity.ScrollListener());

        // A transparent 100px footer keeps the last reply clear of the bottom controls.
        TextView footer = new TextView(this);
        footer.setHeight(100);
        footer.setBackgroundColor(0x00000000);
        listView.addFooterView(footer);
        listView.setHeadType(2);
        replyAdapter.setUserPat(userPat);

        // Inflated without a parent because the list attaches it as a header later, in
        // onReplyListLoaded.
        headView = LayoutInflater.from(this).inflate(R.layout.item_head_consult_team_details, null);
        headView.findViewById(R.id.video_date_ll).setVisibility(View.GONE);

        patIllnessText = (TextView) headView.findViewById(R.id.pat_ill_name_tv);
        consultMsgText = (TextView) headView.findViewById(R.id.consult_msg_tv);
        patAvatarIcon = (ImageView) headView.findViewById(R.id.Pat_iv);
        patAccountText = (TextView) headView.findViewById(R.id.pat_name_account_tv);
        replyText = (TextView) headView.findViewById(R.id.reply_tv);
        teamDocRecycler = (RecyclerView) headView.findViewById(R.id.team_doc_rv);
        teamDocCountText = (TextView) headView.findViewById(R.id.team_doc_count_tv);
        teamDocExpandText = (TextView) headView.findViewById(R.id.team_doc_expand_tv);
        teamDocExpandIcon = (ImageView) headView.findViewById(R.id.team_doc_expand_iv);
        helpText = (TextView) headView.findViewById(R.id.consult_help_tv);
        sickTimeText = (TextView) headView.findViewById(R.id.sick_time_tv);
        headView.findViewById(R.id.team_doc_expand_ll).setOnClickListener(this);
        imagesLayout = (ImagesLayout) headView.findViewById(R.id.consult_imsge_tv);

        // Team doctors are shown in a four-column grid; the adapter decides whether all members or
        // only part of them appear, through setShowAll.
        teamDocRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        teamDocAdapter = new TeamDocAdapter(this);
        teamDocRecycler.setAdapter(teamDocAdapter);
    }

    @Override
    protected void onConsultInfoLoaded(ConsultInfoDTO dto) {
        // Loading the details counts as reading the consult, so its pending notification is
        // cleared.
        ConsultNotifier.clearNotify(this, consultId);
        bindConsultInfo(dto);
        scrollToBottom();
    }

    @Override
    protected void onKeyboardShown(boolean show) {
        if (show) {
            scrollToBottom();
        }
    }

    private void scrollToBottom() {
        // Selects one past the adapter count; with the header in front of the rows, that index
        // lands on the last reply or the footer.
        listView.setSelection(replyAdapter.getCount() + 1);
    }

    /**
     * 绑定图文会诊详情数据
     */
    private void bindConsultInfo(ConsultInfoDTO dto) {
        // Requires dto.consultInfo, dto.teamInfo with a non-null members list and dto.userPat,
        // because each of them is dereferenced without a null check below.
        info = dto.consultInfo;
        teamDetails = dto.teamInfo;
        info.payWaitSeconds = dto.payWaitSeconds;
        isPraised = dto.isPraise();
        // With no logged-in user the comparison uses "", so any consult owner id other than ""
        // makes this the patient-side view. Example: the logged-in id "12" against owner "34"
        // gives true.
        if (!(userPat != null ? userPat.id : "").equals(dto.userPat.id)) {
            isPatientView = true;
        }

        // The adapter is told whose messages count as the viewer's own, so it has to be set before
        // any replies are shown.
        replyAdapter.setSelf(isPatientView);
        patNameText.setText(info.getConsulterName(isPatientView) + "" +
                "   " + info.getGender() + "   " + info.consulterAge + "");
        patIllnessText.setText(info.illnessName);
        sickTimeText.setText(info.sickTime + "");
        consultMsgText.setText(info.consultContent + "");
        helpText.setText("希望获得的帮助：" + info.hopeHelp);
        //团队成员
        teamDocAdapter.setData(teamDetails.members);
        teamDocCountText.setText(teamDetails.members.size() + "");
        ArrayList<String> imgUrl = dto.getImageUrls();
        // The images block is hidden when the list is null or empty; otherwise it is shown in
        // three columns.
        if (imgUrl != null && imgUrl.size() != 0) {
            imagesLayout.setImages(this, imgUrl, 3, true);
            imagesLayout.setVisibility(View.VISIBLE);
        } else {
            imagesLayout.setVisibility(View.GONE);
        }

        DocRes docInfo = dto.userDocVo;
        loadTitleImage(false, "", "");
        if (docInfo != null) {
            docId = docInfo.id;
            info.deptName = docInfo.deptName;
        }

        ImageLoader.loadWithPlaceholder(this, dto.userPat.patAvatar, GenderAvatarUtil.getPatHeadResIdByGender(dto.userPat.patGender), patAvatarIcon);
        patAccountText.setText(dto.userPat.getPatName(isPatientView));
        // An unparseable reply count is shown as 0, which shows only the date part.
        showReplyTime(MoneyUtil.parseInt(info.getReplyCount(), 0), info.createTime);
        updateButtonsByStatus();
        //刷新会诊列表
        ConsultEventMessage event = new ConsultEventMessage();
        event.setTargets("MDocQueryConsultMePager");
        event.type = 1;
        // Type 1 tells the consult list page to update this consult's reply count.
        event.consultId = info.id;
        event.replyCount = info.replyCount;
        EventBus.getDefault().post(event);
        //精选 访问量更新
        if (info.isChoice) {
            ConsultEventMessage updateMessage = new ConsultEventMessage();
            updateMessage.setTargets("MDocQueryConsultChoicenessPager", "MDocCardActivity");
            updateMessage.type = 8;
            updateMessage.readCount = info.getReadCount();
            updateMessage.praiseCount = info.getPraiseCount();
            updateMessage.consultId = consultId;
            EventBus.getDefault().post(updateMessage);
        }
    }

    /**
     * Builds "date  |  count". Example: a date with count 5 gives "<date>  |  5"; a null date with
     * count 5 gives "5"; a date with count 0 gives "<date>  |  " with nothing after the bar.
     */
    private void showReplyTime(int count, Date time) {
        String show = "";
        if (time != null)
            show = DateUtil.formatDate(time) + "  |  ";
        if (count == 0)
            show += "";
        else
            show = show + count + "";
        replyText.setText(show);
    }

    /**
     * 根据会诊状态更新发送内容按钮,
     */
    @SuppressLint("WrongConstant")
    private void updateButtonsByStatus() {
        // An unparseable status becomes -2 and falls into the final else branch, which hides the
        // listed controls.
        int status = MoneyUtil.parseInt(info.consultStatus, -2);
        // Cancelled consult: only the cancel notice is shown and the function returns early, so
        // none of the branches below run.
        if (status == -1) {
            picLimitText.setVisibility(View.GONE);
            waitText.setVisibility(View.GONE);
            againText.setVisibility(View.GONE);
            overdueText.setVisibility(View.GONE);
            evaluateText.setVisibility(View.GONE);
            consultCancelLayout.setVisibility(View.VISIBLE);
            keyboardLayout2.setVisibility(View.GONE);
            choicenessLayout.setVisibility(View.GONE);
            return;
        }

        // Paid or accepted consults, and status 3 before anyone has replied, show the waiting
        // notice with the auto-cancel time, and reply input is hidden.
        if (status == 1 || status == 2 || (status == 3 && TextUtils.isEmpty(info.lastReplierId))) {
            picLimitText.setVisibility(View.GONE);
            againText.setVisibility(View.GONE);
            consultCancelLayout.setVisibility(View.GONE);
            overdueText.setVisibility(View.GONE);
            waitText.setVisibility(View.VISIBLE);
            evaluateText.setVisibility(View.GONE);
            keyboardLayout2.setVisibility(View.GONE);
            choicenessLayout.setVisibility(View.GONE);

            waitText.setText("请耐心等待医生回复  " + info.get48HowTime() + "未回复自动取消");
        } else if (status == 3) {

            waitText.setVisibility(View.GONE);
            againText.setVisibility(View.GONE);
            consultCancelLayout.setVisibility(View.GONE);
            overdueText.setVisibility(View.GONE);
            evaluateText.setVisibility(View.GONE);
            choicenessLayout.setVisibility(View.GONE);
            updateReplyHint(info.getReplynum(), true);

        } else if (status == 4) {
            picLimitText.setVisibility(View.GONE);
            waitText.setVisibility(View.GONE);
            againText.setVisibility(View.GONE);
            consultCancelLayout.setVisibility(View.GONE);
            overdueText.setVisibility(View.GONE);

            keyboardLayout2.setVisibility(View.GONE);
            choicenessLayout.setVisibility(View.GONE);
            evaluateText.setVisibility(View.VISIBLE);
        } else if (status == 6) {
            picLimitText.setVisibility(View.GONE);
            waitText.setVisibility(View.GONE);
            againText.setVisibility(View.GONE);
            consultCancelLayout.setVisibility(View.GONE);
            evaluateText.setVisibility(View.GONE);

            keyboardLayout2.setVisibility(View.GONE);
            choicenessLayout.setVisibility(View.GONE);
            overdueText.setVisibility(View.VISIBLE);
        } else {
            consultCancelLayout.setVisibility(View.GONE);
            picLimitText.setVisibility(View.GONE);

            waitText.setVisibility(View.GONE);
            againText.setVisibility(View.GONE);
            choicenessLayout.setVisibility(View.GONE);
            overdueText.setVisibility(View.GONE);

            keyboardLayout2.setVisibility(View.GONE);
        }
    }


    /**
     * 判断是否可以回复
     */
    @SuppressLint("WrongConstant")
    private void updateReplyHint(Integer limit, boolean iChoice) {
        AppLog.logWithTag("numm", limit + "  ");
        if (limit <= -1) {
            picLimitText.setVisibility(View.GONE);
            keyboardLayout2.setVisibility(View.VISIBLE);
        } else if (limit == 0 && !iChoice) {
            picLimitText.setVisibility(View.GONE);
            keyboardLayout2.setVisibility(View.GONE);
        } else if (limit == 0 && iChoice) {
            picLimitText.setVisibility(View.VISIBLE);
            keyboardLayout2.setVisibility(View.GONE);
            keyboardLayout2.closeKeyboard();
            picLimitText.setText("您的回复条数已用完，暂无法回复");
        } else {
            // The second row holds the text parts that get colored; only its middle part carries
            // the number.
            String content[][] = new String[][]{{"", "", ""}, {"", "" + limit, ""}};
            Spanned hintSpan = SpannableUtil.buildColorText(content[0], content[1]);
            picLimitText.setText(hintSpan);
            picLimitText.setVisibility(View.VISIBLE);
            keyboardLayout2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onReplyListLoaded(List<ConsultReplyRes> result, boolean refresh, boolean hasMore, boolean success) {
        // The loading footer is dismissed on failure too, so the spinner never stays on screen.
        listView.dismissFooter();
        if (!success) {
            return;
        }
        // A refresh replaces the list and removes the header first, so it is never attached twice;
        // a later page holds older replies and is put in front of the existing ones.
        if (refresh) {
            //图文会诊详情
            listView.removeHeaderView(headView);
            replyAdapter.setData(result);
            ConsultNotifier.clearNotify(this, consultId);
        } else {
            replyAdapter.addData(0, result);
        }
        // Pull-to-load stays enabled while older pages remain, and the details header is attached
        // only once there are none, so it always sits above the oldest reply.
        listView.setRefreshEnabled(hasMore);
        if (!hasMore) {
            listView.addHeaderView(headView);
        }
        if (result.size() > 1)
            isListTop = false;
        // Keeps the view at the join between the newly added rows and the rows already there, so
        // prepending older replies does not make the list jump.
        listView.selectPosition(result.size());
    }

    @Override
    protected void sendContent(int sendType, String content) {
        ConsultMessage message = null;
        switch (sendType) {
            case 1:
                message = replyAdapter.createMessage("TEXT", content, 0);
                break;
            case 2:
                message = replyAdapter.createMessage("", content, 0);
                // Marks a message whose content is not yet an uploaded URL; onAttachmentSent
                // clears the flag once the upload returns a URL.
                message.is7NError = true;
                break;
            case 3:
                message = replyAdapter.createMessage("AUDIO", content, 0);
                message.is7NError = true;
                break;
        }

        if (message == null) return;
        ConsultReplyRes reply = new ConsultReplyRes();
        // The local tag is the adapter size before the add. Example: 4 rows give "4", and that tag
        // later matches the server result in onMessageSent and onAttachmentSent.
        reply.clientStr = String.valueOf(replyAdapter.getCount());
        message.clientStr = reply.clientStr;
        reply.consultMessage = message;
        reply.userPat = userPat;

        // The reply is shown right away, before the network call returns, so its send state is
        // updated later by tag.
        replyAdapter.addReply(reply);
        sendMessage(message);
        scrollToBottom();
    }

    @Override
    protected void onMessageSent(ConsultMessage result, String tag, boolean success) {
        // Send state 0 marks the reply as sent and 2 as failed, using the tag given when the
        // message was sent.
        int state = success ? 0 : 2;
        replyAdapter.updateSendState(tag, state);
        if (!success)
            return;

        // The remaining quota is decremented first so that updateButtonsByStatus redraws the reply
        // hint with the new count.
        info.upDateReplynum();
        updateButtonsByStatus();
        // Example: a reply count of "7" becomes "8"; an unparseable count is treated as 0, so it
        // becomes "1".
        int replyCount = MoneyUtil.parseInt(info.getReplyCount(), 0);
        replyCount++;
        info.replyCount = String.valueOf(replyCount);
        showReplyTime(replyCount, info.createTime);
        // The local copy is found by its clientStr tag and given the server's replyContent, for
        // example a stored file URL in place of a local path.
        if (result != null && !TextUtils.isEmpty(result.clientStr)) {
            for (int i = 0; i < replyAdapter.getData().size(); i++) {
                if (result.clientStr.equals(replyAdapter.getData().get(i).clientStr)) {
                    replyAdapter.getData().get(i).consultMessage.replyContent = result.replyContent;
                    replyAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        ConsultEventMessage event = new ConsultEventMessage();
        event.setTargets("MDocQueryConsultChoicenessPager");
        event.type = 1;
        event.consultId = info.id;
        event.replyCount = info.replyCount;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onAttachmentSent(AttaRes result, String tag, boolean success) {
        if (!success) {
            replyAdapter.setSendFailed(tag);
            return;
        }
        ConsultMessage msg = replyAdapter.findMessage(tag);
        // The tagged message can no longer be found, so nothing is sent.
        if (msg == null) {
            ToastUtil.showToast("");
            return;
        }
        msg.replyContent = result.getUrl();
        msg.is7NError = false;
        replyAdapter.notifyDataSetChanged();

        sendMessage(msg);
    }

    @Override
    protected void onStatusChanged(int sendType, ConsultInfo consult) {
        switch (sendType) {
            // Successful refresh.
            case 1://成功刷新
                // Reloads this consult and tells the list page, with type 2, that this consult
                // changed.
                sendAnswer(consultId);
                ConsultEventMessage event = new ConsultEventMessage();
                event.setTargets("MDocQueryConsultMePager");
                event.consultId = info.id;
                event.type = 2;
                EventBus.getDefault().post(event);
                break;
            // Cancelled.
            case 3://已取消
                // Updated locally without reloading; "-1" takes the cancelled branch in
                // updateButtonsByStatus.
                info.consultStatus = "-1";
                updateButtonsByStatus();
                ConsultEventMessage event1 = new ConsultEventMessage();
                event1.setTargets("MDocQueryConsultMePager");
                event1.type = 5;
                event1.consultId = info.id;
                EventBus.getDefault().post(event1);
                break;
            // A successful praise adds one to the count shown; an unparseable count gives 1.
            case 4:
                int zan = MoneyUtil.parseInt(info.getPraiseCount(), 0);
                zan++;
                info.praiseCount = String.valueOf(zan);
                zanText.setText(String.valueOf(zan));
                isPraised = true;
                zanText.setSelected(isPraised);

                ConsultEventMessage praiseMessage = new ConsultEventMessage();
                praiseMessage.setTargets("MDocQueryConsultChoicenessPager", "MDocCardActivity");
                praiseMessage.type = 8;
                praiseMessage.readCount = info.getReadCount();
                praiseMessage.praiseCount = info.getPraiseCount();
                praiseMessage.consultId = consultId;
                praiseMessage.praised = true;
                EventBus.getDefault().post(praiseMessage);
                break;
        }
    }


    @SuppressLint("WrongConstant")
    @Override
    protected void dispatchClick(int type) {
        boolean isNullChat = type == 0;
        if (!isNullChat) {
            isListTop = false;
            checkDetailText.setVisibility(View.VISIBLE);
            // Index 2 of the compound drawables is the right-hand drawable, so the arrow is added
            // only the first time the button is shown.
            if (checkDetailText.getCompoundDrawables()[2] == null) TextViewHelper.setTextDrawable(this, checkDetailText, R.drawable.arrow_top, "", 2);
        } else {
            isListTop = true;
            checkDetailText.setVisibility(View.GONE);
        }
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // The base handler runs first, so it can handle clicks that have no branch here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.pat_name_tv) {
            // Clicking the patient name does nothing in the patient-side view.
            if (isPatientView) return;
        } else if (id == R.id.team_doc_expand_ll) {
            // Toggles between showing part of the team and all of it; the arrow turns 180 degrees
            // while expanded and back to 0 when collapsed.
            teamDocExpanded = !teamDocExpanded;
            if (teamDocExpanded) {
                teamDocExpandText.setText("");
                teamDocExpandIcon.animate().rotation(180);
            } else {
                teamDocExpandText.setText("");
                teamDocExpandIcon.animate().rotation(0);
            }
            teamDocAdapter.setShowAll(teamDocExpanded);
        } else if (id == R.id.option_cancel_tv) {//取消
            // Opens dialog type 1; confirming it in onDialogBack sends the cancel request.
            showActionDialog(1);
        } else if (id == R.id.ask_doc_tv) {
            ActivityLauncher.startActivity(application.getActivityClass("MDocCardActivity"), new String[]{docId});
        } else if (id == R.id.consult_again_tv) {//再次申请
            ActivityLauncher.startActivity(application.getActivityClass("MDocCardActivity"), new String[]{docId});
        } else if (id == R.id.option_consult_tv) {//咨询
            ActivityLauncher.startActivity(application.getActivityClass("MDocCardActivity"), new String[]{docId});
        } else if (id == R.id.option_pay_tv) {//付款
            // The payment screen gets, in this order: "3", the consult id, the fee and the over
            // time as text.
            String[] s = {"3", info.id, info.payFee, info.getOverTime() + ""};
            ActivityLauncher.startActivity(application.getActivityClass("PayConsultActivity"), s);
        } else if (id == R.id.option_evaluate_tv) {//评价
            String[] s = new String[]{info.consultType, info.id};
            ActivityLauncher.startActivity(BriroLinEvaluateActivity.class, s);
        } else if (id == R.id.consult_zan_tv) {//赞
            // A guest is sent to the login screen, and no praise request is made.
            if (!isLogin) {
                ActivityLauncher.startActivity(application.getActivityClass("MAccountLoginActivity"));
                ToastUtil.showToast("");
                return;
            }
            if (isPraised) {
                ToastUtil.showToast("");
            } else {
                // Request type 4; its result arrives in onStatusChanged case 4.
                sendByType(4, info.id);
            }
        } else if (id == R.id.check_detail_tv) {//查看详情
            if (!isListTop) {
                // Position 0 is the details header, so this jumps back to the consult information.
                listView.setSelection(0);
                isListTop = true;
                checkDetailText.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onRightClick() {
        // Opens the service details for the base class's consultInfo, not the info field loaded
        // here.
        ActivityLauncher.startActivity(ConsultServiceDetailsActivity.class, consultInfo);
    }

    @Override
    protected void onTitleClick() {
        // The title opens the doctor's card only when details are loaded, the consult is a doctor
        // consult and a doctor id is known.
        if (info == null) return;
        if (!info.isDocConsult()) {
            return;
        }
        if (TextUtils.isEmpty(docId))
            return;
        ActivityLauncher.startActivity(application.getActivityClass("MDocCardActivity"), new String[]{docId});
    }

    @Override
    public void onDialogBack(int index, int key, String... input) {
        // Only button key 2 confirms; any other key closes the dialog without acting on it.
        if (key != 2)
            return;
        switch (dialogType) {
            case 1:
                // Dialog 1 comes from the cancel click, so confirming sends request type 3, whose
                // result is handled in onStatusChanged case 3.
                sendByType(3, consultId);
                break;
            case 2:
                int type = 2;
                // Dialog 2 sends request type 2 for "PLATFORMPIC" consults and type 1 for every
                // other consult type.
                if (!"PLATFORMPIC".equals(info.consultType)) {
                    type = 1;
                }
                sendByType(type, consultId);
                break;
        }
    }

    /**
     * EventBus用于接收会诊事件的回调方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent event) {
        // Events aimed at other screens or other consults are ignored. consultId must be set here,
        // because it is the receiver of equals.
        if (!event.isTarget(getClass())) {
            return;
        }
        if (!consultId.equals(event.consultId)) {
            return;
        }
        switch (event.type) {
            case 1:
                // A reply arriving while the consult is still paid or accepted moves it to status
                // 3 in the display before the reload returns.
                String status = info.consultStatus;
                if ("1".equals(status) || "2".equals(status)) {
                    info.consultStatus = "3";
                    updateButtonsByStatus();
                }
                sendAnswer(consultId);
                break;
            case 2:
                sendAnswer(consultId);
                break;
            // Timed out.
            case 6://超时
                info.consultStatus = "6";
                updateButtonsByStatus();
                break;
            case 7:
                info.consultStatus = "2";
                updateButtonsByStatus();
                break;
            // Cancelled.
            case 9://取消
                info.consultStatus = "-1";
                updateButtonsByStatus();
                break;
            case 10:
                info.consultStatus = "-1";
                info.payStatus = "0";
                updateButtonsByStatus();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation depends on where the screen was opened from. Origin 1 does a normal back
        // and returns at once; 2 clears back to the query screen; 3 reopens the doctor card. Any
        // other value, including an unparseable one, skips to the task-root check.
        switch (MoneyUtil.parseInt(fromType)) {
            case 1:
                super.onBackPressed();
                return;
            case 2:
                ActivityLauncher.startActivityClearTop(application.getActivityClass("MDocQueryActivity"));
                break;
            case 3:
                ActivityLauncher.startActivity(application.getActivityClass("MDocCardActivity"), new String[]{docId});
                break;
        }
        // When this is the last activity in the task, the main screen is started so the app does
        // not close.
        if (isTaskRoot()) {
            ActivityLauncher.startActivity(application.getActivityClass("MainActivity"));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the open-consult marker that onNewIntent set.
        application.currentConsultId = "";
    }
}
