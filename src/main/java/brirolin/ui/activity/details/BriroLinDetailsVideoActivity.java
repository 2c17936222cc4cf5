/*
 * Shows one video consultation as a patient-side chat screen: a header of case details, a paged
 * reply list, and an action area chosen from the consultation's numeric status. onCreate binds
 * views and then routes the launch intent through onNewIntent, which picks the consultation id and
 * asks the parent class to load it. Loaded info and reply pages come back through callbacks that
 * fill the header and list and call updateButtons to choose the visible panel. The shared info
 * object is changed in place by pay countdown ticks, sent messages, status callbacks and EventBus
 * events, and each of them calls refreshStatus so the panel matches it again.
 */
package brirolin.ui.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.library.baseui.utile.time.DateDiffUtil;
import com.library.baseui.utile.time.DateUtil;
import com.list.library.view.refresh.head.RefreshCustomList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brirolin.R;
import brirolin.net.res.details.ConsultInfoDTO;
import brirolin.net.res.details.ConsultMessage;
import brirolin.net.res.details.ConsultReplyRes;
import brirolin.ui.activity.evaluate.BriroLinEvaluateActivity;
import brirolin.ui.reply.ConsultReplyAdapter;
import brirolin.ui.view.VideoChatKeyboardLayout;

import modulebase.data.consult.ConsultInfo;
import modulebase.db.notify.ConsultNotifier;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.ConsultEvent;
import modulebase.ui.event.ConsultEventMessage;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BriroLinDetailsVideoActivity extends ConsultDetailsActivity {

    private TextView illnessTv;
    private TextView sickTimeTv;
    private TextView consultHelpTv;
    private TextView consultMsgTv;
    private TextView dateTv;
    private TextView replyTv;
    private TextView patInfoTv, lookTv;
    private TextView againTv, evaluateTv;
    private TextView payTimeTv, cancelTv, payTv;
    private TextView consultAgainTv;
    private LinearLayout option1Layout;
    private RelativeLayout option2Layout;
    private LinearLayout option4Layout;
    private LinearLayout option5Layout;
    private TextView consultTagTv;
    private ImageView patAvatarIv;
    private TextView patNameTv;

    private View headView;//会诊头视图
    /**
     * True only while headView is attached to replyList; onReplyListLoaded sets it and
     * dispatchClick reads it.
     */
    private boolean headerShown;

    /**
     * Current consultation record; first set by fillConsultInfo, so the handlers that read it need
     * a load to have finished first.
     */
    private ConsultInfo info;
    private ConsultReplyAdapter replyAdapter;
    /**
     * consultId also keys notification clearing, outgoing sends and the EventBus filter in onBack.
     */
    private String consultId, sourceType;//咨询 id/类型
    private DocRes doctorInfo;
    private VideoChatKeyboardLayout keyboardLayout3;//视频键盘

    private ImagesLayout imagesLayout;

    private RefreshCustomList replyList;

    /**
     * Created during field setup, so the Handler binds to the thread that builds the activity, and
     * its ticks run there.
     */
    private PayCountdownHandler countdownHandler = new PayCountdownHandler();

    /**
     * Ticks once per second while a consultation awaits payment, counting info.payWaitSeconds down
     * and redrawing the pay countdown until it runs out.
     */
    class PayCountdownHandler extends Handler {

        /**
         * Guards against double scheduling: a second start() while ticking would queue a second
         * message chain and make the count fall twice per second.
         */
        private boolean running;

        public void start() {
            if (running) return;
            running = true;
            sendEmptyMessageDelayed(100, 1000);
        }

        public void stop() {
            if (!running) return;
            running = false;
            removeMessages(100);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick takes one second off the shared info, so the countdown lives in the record
            // rather than in the handler.
            info.payWaitSeconds--;
            if (info.payWaitSeconds > 0) {
                showPayCountdown();
                sendEmptyMessageDelayed(100, 1000);
            } else {
                // On expiry the panel is redrawn; updateButtons calls stop() first, which clears
                // running so a later start() can schedule again.
                refreshStatus();
                ToastUtil.showToast("咨询已取消");
                // Tells the target page that the consultation ended, sending type 5 with the
                // current read and praise counts.
                ConsultEventMessage message = new ConsultEventMessage();
                message.setTargets(new String[]{"MDocQueryConsultMePager"});
                message.type = 5;
                message.readCount = info.getReadCount();
                message.praiseCount = info.getPraiseCount();
                message.consultId = consultId;
                EventBus.getDefault().post(message);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brirolin_details_video, true);
        showLeftBack();
        setDefaultBarColor();
        // Views are looked up before initHeadView and initList run, because both of them use
        // lookTv and keyboardLayout3.
        patInfoTv = (TextView) findViewById(R.id.video_pat_tv);
        lookTv = (TextView) findViewById(R.id.video_look_tv);
        option1Layout = (LinearLayout) findViewById(R.id.option_1_ll);
        againTv = (TextView) findViewById(R.id.option_again_tv);
        evaluateTv = (TextView) findViewById(R.id.option_evaluate_tv);
        option2Layout = (RelativeLayout) findViewById(R.id.option_2_rl);
        payTimeTv = (TextView) findViewById(R.id.option_pay_time_tv);
        cancelTv = (TextView) findViewById(R.id.option_cancel_tv);
        payTv = (TextView) findViewById(R.id.option_pay_tv);
        consultAgainTv = (TextView) findViewById(R.id.option_consult_again_tv);
        option4Layout = (LinearLayout) findViewById(R.id.option_4_ll);
        option5Layout = (LinearLayout) findViewById(R.id.option_5_ll);
        keyboardLayout3 = (VideoChatKeyboardLayout) findViewById(R.id.chat_key_board_layout);
        replyList = (RefreshCustomList) findViewById(R.id.lv);
        consultTagTv = (TextView) findViewById(R.id.video_consult_tag_tv);
        lookTv.setOnClickListener(this);
        againTv.setOnClickListener(this);
        evaluateTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        payTv.setOnClickListener(this);
        consultAgainTv.setOnClickListener(this);
        initHeadView();
        initList();
        hideOptions();
        applySavedColors();
        // The first launch goes through the same id-selection path as a later relaunch, so one
        // method handles both.
        onNewIntent(getIntent());
        // Registered after the first load is requested; onDestroy unregisters to match.
        EventBus.getDefault().register(this);

    }

    //取消显示
    private void hideOptions() {
        consultTagTv.setVisibility(View.GONE);
        option1Layout.setVisibility(View.GONE);
        option2Layout.setVisibility(View.GONE);
        keyboardLayout3.setVisibility(View.GONE);
        option4Layout.setVisibility(View.GONE);
        option5Layout.setVisibility(View.GONE);
        consultAgainTv.setVisibility(View.GONE);

        // The keyboard listener is attached again on every call, so each panel reset installs a
        // new VideoKeyboardHandler.
        keyboardLayout3.setOnVideoKeyboardListener(new VideoKeyboardHandler());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        // arg0 is the id from a normal launch, while consultId is the extra a push intent carries,
        // and the push flag is set by any non-empty push extra.
        String consultId0 = getStringExtra("arg0");
        sourceType = getStringExtra("arg1");
        String consultId1 = getStringExtra("consultId");
        boolean fromPush = !TextUtils.isEmpty(getStringExtra("push"));
        // On first entry the field is still empty, so the normal-launch id is taken over.
        if (TextUtils.isEmpty(consultId) && !TextUtils.isEmpty(consultId0)) consultId = consultId0;

        // A push for the consultation already on screen only clears its notification and returns
        // without a reload; consultId1 must be non-null whenever push is set.
        if (fromPush && consultId1.equals(consultId)) {
            ConsultNotifier.clearNotify(this, consultId);
            return;
        }

        // A push for another consultation clears the loading state and both title texts and then
        // switches the id before loading again.
        if (fromPush && !consultId1.equals(consultId)) {//推送ui刷新
            loadingRest();
            setText(1, "");
            setText(2, "");
            consultId = consultId1;
        }

        // A normal relaunch with a different arg0 resets the screen the same way. Example: showing
        // "12" and relaunched with arg0 "15", the id becomes "15" and the title text is cleared.
        if (!fromPush && !TextUtils.isEmpty(consultId)) {
            if (!consultId.equals(consultId0)) {
                loadingRest();
                setText(1, "");
                setText(2, "");
                consultId = consultId0;
            }
        }
        // The id shown is recorded on the application object before the load request goes out.
        application.currentConsultId = consultId;
        sendReply(consultId, false);
    }

    @Override
    public void onBackPressed() {
        // The chat keyboard consumes back first, when it reports that it handled it.
        if (keyboardLayout3.handleBackPressed()) return;
        // When opened with source type 1, back opens the doctor card and does not finish this
        // screen.
        if (MoneyUtil.parseInt(sourceType) == 1 && doctorInfo != null) {
            ActivityLauncher.startActivity(application.getActivityClass("MDocCardActivity"), new String[]{doctorInfo.id});
            return;
        }
        // As the only activity in its task, back opens the main screen and finishes, so the app is
        // not left with nothing to show.
        if (this.isTaskRoot()) {
            ActivityLauncher.startActivity(application.getActivityClass("MainActivity"));
            finish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onConsultInfoLoaded(ConsultInfoDTO dto) {
        // A full load clears this consultation's notification, fills the header, picks the panel
        // and scrolls to the newest reply.
        ConsultNotifier.clearNotify(this, consultId);
        fillConsultInfo(dto);
        refreshStatus();
        scrollToBottom();
    }

    @Override
    protected void onConsultInfoRefreshed(ConsultInfoDTO dto) {
        ConsultNotifier.clearNotify(this, consultId);
        // The refreshed DTO replaces info entirely. Unlike fillConsultInfo, payWaitSeconds
        // is not copied from the DTO here. curStatus must be non-null for the comparison.
        ConsultInfo consultInfo = dto.consultInfo;
        String oldStatus = info.consultStatus;
        String curStatus = consultInfo.consultStatus;
        info = consultInfo;
        info.betweenConsultTime = dto.betweenConsultTime;
        // hideOptions runs only when the status text changed. With the same status the same branch
        // is simply applied again over the panels already visible.
        updateButtons(!curStatus.equals(oldStatus));
    }

    //初始化
    private void fillConsultInfo(ConsultInfoDTO dto) {
        // Unlike the refresh path, this one also copies payWaitSeconds, the value the countdown
        // handler counts down.
        info = dto.consultInfo;
        info.betweenConsultTime = dto.betweenConsultTime;
        info.payWaitSeconds = dto.payWaitSeconds;
        // Example: name "Li", gender "男", age "30" gives 患者资料：Li   男   30岁.
        patInfoTv.setText("患者资料：" + info.getConsulterName(false) + "   " + info.getGender() + "   " + info.consulterAge + "岁");
        String illName = info.illnessName;
        // An empty illness name and an empty hope time both show 未填写 ("not filled in") rather than
        // a blank.
        illName = TextUtils.isEmpty(illName) ? "未填写" : illName;
        illnessTv.setText(illName);

        //病症时间
        if (TextUtils.isEmpty(info.sickTime)) {
            sickTimeTv.setVisibility(View.GONE);
        } else {
            sickTimeTv.setText("患病时长：" + info.sickTime);
            sickTimeTv.setVisibility(View.VISIBLE);
        }
        //描述
        if (TextUtils.isEmpty(info.consultContent)) {
            consultMsgTv.setVisibility(View.GONE);
        } else {
            consultMsgTv.setText("病情主诉：" + info.consultContent);
            consultMsgTv.setVisibility(View.VISIBLE);
        }

        //想得到的帮助
        if (TextUtils.isEmpty(info.hopeHelp)) {
            consultHelpTv.setVisibility(View.GONE);
        } else {
            consultHelpTv.setText("希望获得的帮助：" + info.hopeHelp);
            consultHelpTv.setVisibility(View.VISIBLE);
        }

        //希望就诊时间
        String helpTime = info.hopeTime;
        helpTime = TextUtils.isEmpty(helpTime) ? "未填写" : helpTime;
        dateTv.setText(helpTime);

        ArrayList<String> imageUrls = dto.getImageUrls();
        if (imageUrls == null || imageUrls.size() == 0) {
            imagesLayout.setVisibility(View.GONE);
        } else {
            // Images are shown three per row; an empty or null URL list hides the whole block.
            imagesLayout.setImages(this, imageUrls, 3, true);
            imagesLayout.setVisibility(View.VISIBLE);
        }

        doctorInfo = dto.userDocVo;
        // Without a doctor record the title falls back to 视频咨询 and no title avatar loads; the
        // again buttons in onOtherClick need doctorInfo non-null.
        if (doctorInfo == null) {
            setText(1, "视频咨询");
        } else {
            setText(1, doctorInfo.docName);
            loadTitleImage(true, doctorInfo.docAvatar, doctorInfo.docGender);
        }
        UserPat userPat = dto.userPat;
        // dto.userPat is dereferenced with no check, so it must be present in every loaded DTO.
        ImageLoader.loadWithPlaceholder(this, userPat.patAvatar, GenderAvatarUtil.getPatHeadResIdByGender(userPat.patGender), patAvatarIv);

        patNameTv.setText(userPat.getPatName(false));
        //日期＋回复
        Date date = info.createTime;
        // The date prefix and its separator are both dropped when createTime is null.
        String datTxt = date == null ? "" : DateUtil.formatDate(date) + "  |  ";
        // -2 is never used here; 0 is passed as the default, so an unparsable count shows 暂无回复
        // ("no replies yet"). Example: "3" shows date  |  3回复.
        int replyCount = MoneyUtil.parseInt(info.getReplyCount(), 0);
        String replyTxt = (replyCount == 0 ? "暂无回复" : (replyCount + "回复"));
        replyTv.setText(datTxt + replyTxt);

        //刷新咨询列表
        ConsultEventMessage message = new ConsultEventMessage();
        message.setTargets(new String[]{"MDocQueryConsultMePager"});
        message.type = 1;
        message.consultId = info.id;
        message.replyCount = info.replyCount;
        EventBus.getDefault().post(message);
    }

    /**
     * Full redraw: hide every panel, then show the one that fits the current status.
     */
    private void refreshStatus() {
        updateButtons(true);
    }

    /**
     * The countdown is stopped before any branch runs, and only the status 0 branch starts it
     * again, so it never keeps ticking in another state.
     */
    private void updateButtons(boolean shouldRefresh) {
        if (shouldRefresh) hideOptions();
        countdownHandler.stop();
        String stats = info.consultStatus;
        // -2 is passed as the default for an unparsable status, and no branch below handles it, so
        // such a status shows no panel.
        int iStats = MoneyUtil.parseInt(stats, -2);
        int overTime = info.getOverTime();


        // A status of 0 whose pay window has reached zero is shown as cancelled. Example: status
        // "0" with getOverTime() at 0 shows option4Layout.
        if (iStats == 0 && overTime <= 0) iStats = -1;

        // -3 shows only option5Layout, since the if-else chain below has no -3 branch.
        if (iStats == -3) {
            option5Layout.setVisibility(View.VISIBLE);
        }

        if (iStats == -1) {//已取消
            option4Layout.setVisibility(View.VISIBLE);
        } else if (iStats == 0) {//待支付
            option2Layout.setVisibility(View.VISIBLE);
            // The countdown text is drawn once now, and then once per second by the handler.
            showPayCountdown();
            payTv.setText(info.getPayFee());
            countdownHandler.start();
        } else if (iStats == 1 || iStats == 2) {
            keyboardLayout3.setVideoHint("请等待医生安排，48小时未处理自动退款");
            keyboardLayout3.setUnavailableHint("您暂时无法回复，请耐心等待医生处理");
            keyboardLayout3.setVideoTypeHint("测试视频");
            keyboardLayout3.setVisibility(View.VISIBLE);
            showRemainCount(info.patReplyRemainNumber);
        } else if (iStats == 3) {
            Date consultTime = info.consultTime;
            String consultDay = DateUtil.format(consultTime, DateUtil.DATE_FORMAT);
            String consultHour = DateUtil.format(consultTime, DateUtil.TIME_FORMAT);

            Date now = new Date();
            // Day offsets 0, 1 and 2 add 今天, 明天 or 后天 (today, tomorrow, the day after) to the
            // date. Other offsets get no label.
            int datSpan = DateDiffUtil.getDayDiff(now, consultTime);

            if (datSpan == 2) consultDay = consultDay + "(后天)";
            else if (datSpan == 1) consultDay = consultDay + "(明天)";
            else if (datSpan == 0) consultDay = consultDay + "(今天)";
            String day = consultDay + consultHour;
            // The prefix 医生将视频安排在 is 8 characters long, so the color runs from index 8 to the last
            // character of day, the end index being inclusive.
            Spanned spanned = SpannableUtil.getColorSpan("#EC6768", "医生将视频安排在" + day + "开始<br/>请您合理安排时间", 8, 8 + day.length() - 1);
            keyboardLayout3.setVideoHint(spanned);

            // Below 15, the keyboard offers 进入视频 (enter video) and the title's right text becomes
            // 结束咨询. sendContent case 5 uses the same test.
            int minSpan = info.getVoidInTime();
            String type = minSpan < 15 ? "进入视频" : "测试视频";
            if (minSpan < 15) setText(2, "结束咨询");

            keyboardLayout3.setVideoTypeHint(type);
            keyboardLayout3.setVisibility(View.VISIBLE);
            showRemainCount(info.patReplyRemainNumber);
        } else if (iStats == 4) {
            // Clears the right title text that status 3 may have set.
            setText(2, "");

            //会诊结束，显示剩余回复数
            Integer patReplyRemainNumber = info.patReplyRemainNumber;
            showRemainCount(patReplyRemainNumber);
            // While replies remain, the keyboard stays up with a finished-video hint; at zero or
            // null, option1Layout shows instead.
            if (patReplyRemainNumber != null && patReplyRemainNumber > 0) {
                String endTime = DateUtil.format(info.completeTime, DateUtil.DATE_TIME_FORMAT);
                int pos = 4;
                String endTips = "视频已于" + endTime + "结束";
                // pos 4 is the length of 视频已于, and length minus 3 lands on the last character of
                // endTime, because 结束 is two characters.
                Spanned spanned = SpannableUtil.getColorSpan("#EC6768", endTips, pos, endTips.length() - 3);
                keyboardLayout3.setVideoEnded();
                keyboardLayout3.setVideoHint(spanned);
                keyboardLayout3.setVisibility(View.VISIBLE);
            } else {
                option1Layout.setVisibility(View.VISIBLE);
            }

        } else if (iStats == 6) {

            // Same as status 4, except that no replies left shows consultAgainTv and the right
            // title text is left alone.
            Integer patReplyRemainNumber = info.patReplyRemainNumber;
            showRemainCount(patReplyRemainNumber);
            if (patReplyRemainNumber != null && patReplyRemainNumber > 0) {
                String endTime = DateUtil.format(info.completeTime, DateUtil.DATE_TIME_FORMAT);
                int pos = 4;
                String endTips = "视频已于" + endTime + "结束";
                Spanned spanned = SpannableUtil.getColorSpan("#EC6768", endTips, pos, endTips.length() - 3);
                keyboardLayout3.setVideoEnded();
                keyboardLayout3.setVideoHint(spanned);
                keyboardLayout3.setVisibility(View.VISIBLE);
            } else {
                consultAgainTv.setVisibility(View.VISIBLE);
            }

        }

    }

    private void onRemainChanged(int remainCount) {
        String status = info.consultStatus;
        int iStatus = MoneyUtil.parseInt(status, -2);
        // A cancelled consultation ignores changes to the remaining count, so its panel is not
        // redrawn.
        if (iStatus == -1) return;//已取消

        // At zero the input closes and the whole panel is rebuilt, and showRemainCount inside
        // updateButtons then marks the keyboard unavailable.
        if (remainCount == 0) {
            keyboardLayout3.hideInput();
            refreshStatus();
        } else {
            showRemainCount(remainCount);
        }
    }

    private void showRemainCount(Integer remainCount) {
        // Null and non-positive counts act the same way: the tag hides and the keyboard is marked
        // unavailable.
        if (remainCount == null) {
            consultTagTv.setVisibility(View.GONE);
            keyboardLayout3.setUnavailable(true);
        } else if (remainCount <= 0) {
            consultTagTv.setVisibility(View.GONE);
            keyboardLayout3.setUnavailable(true);
        } else {
            if (remainCount > 0) {
                // The number starts at index 5, and the end index marks its last digit. Example: 3
                // gives 5 to 5, 12 gives 5 to 6.
                Spanned tips = SpannableUtil.getColorSpan("#0893FF", "您还可回复" + remainCount + "条", 5, String.valueOf(remainCount).length() - 1 + 5);
                consultTagTv.setText(tips);
            }
            keyboardLayout3.setUnavailable(false);
            consultTagTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void dispatchClick(int index) {
        // The jump-to-top view shows whenever the header is detached; with the header attached it
        // hides only for index 0.
        if (!headerShown) {
            lookTv.setVisibility(View.VISIBLE);
        } else {
            lookTv.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void showPayCountdown() {
        // Example: 125 gives minutes 2 and seconds 5, shown as 02:05. 605 gives 10:05.
        int overTime = info.getOverTime();
        int min = overTime / 60;
        int sec = overTime % 60;
        String minTxt = "", secTxt;
        if (min < 10) minTxt = "0" + min;
        else minTxt = "" + min;
        secTxt = sec < 10 ? (minTxt + ":" + "0" + sec) : minTxt + ":" + sec;
        secTxt = "请在" + secTxt + "内完成支付超时订单自动取消";
        payTimeTv.setText(secTxt);
    }

    private void scrollToBottom() {
        // Points at a row past the last reply, so the list ends up at its bottom and the footer
        // spacer is in view.
        replyList.setSelection(replyAdapter.getCount() + 1);
    }

    private void initHeadView() {
        // Inflated without a parent and not attached here; onReplyListLoaded adds it once no older
        // page remains.
        headView = LayoutInflater.from(this).inflate(R.layout.item_head_consult_details, null);
        illnessTv = (TextView) headView.findViewById(R.id.pat_ill_name_tv);
        consultMsgTv = (TextView) headView.findViewById(R.id.consult_msg_tv);
        dateTv = (TextView) headView.findViewById(R.id.video_date_tv);
        patAvatarIv = (ImageView) headView.findViewById(R.id.Pat_iv);
        patNameTv = (TextView) headView.findViewById(R.id.pat_name_account_tv);
        replyTv = (TextView) headView.findViewById(R.id.reply_tv);
        imagesLayout = (ImagesLayout) headView.findViewById(R.id.consult_imsge_tv);
        consultHelpTv = (TextView) headView.findViewById(R.id.consult_help_tv);
        sickTimeTv = (TextView) headView.findViewById(R.id.sick_time_tv);
        // lookTv must already be bound, which is why onCreate calls this after its own
        // findViewById calls.
        lookTv.setVisibility(View.GONE);
    }

    private void initList() {
        keyboardLayout3.setViewInit(this);
        // Input stays off until a loaded remaining count turns it on through showRemainCount.
        keyboardLayout3.setUnavailable(true);
        replyAdapter = new ConsultReplyAdapter(application);
        replyAdapter.setUserPat(application.getUserPat());
        replyAdapter.setChatListener(new ChatPanelHandler());
        replyList.setAdapter(replyAdapter);
        replyList.setOnLoadingListener(new PullRefreshHandler());
        // A transparent view 100 pixels high sits below the last reply as a spacer.
        TextView view = new TextView(this);
        view.setHeight(100);
        view.setBackgroundColor(0);
        replyList.addFooterView(view);
        replyList.setHeadType(2);
        replyList.setOnScrollListener(new ScrollListener());
    }

    @Override
    protected void onReplyListLoaded(List<ConsultReplyRes> dataList, boolean refresh, boolean hasMore, boolean success) {
        // The loading footer is dismissed even when the load failed, and a failed load then
        // changes nothing else.
        replyList.dismissFooter();
        if (!success) return;
        int dataSize = dataList.size();
        if (refresh) {
            // A refresh replaces every row and detaches the header, and the header returns below
            // only if this page is also the last.
            replyList.removeHeaderView(headView);
            headerShown = false;
            replyAdapter.setData(dataList);

            // The remaining reply count is worked out again only from a full refreshed page, never
            // from an older page being prepended.
            updateRemainFromReplies(dataList);

            ConsultNotifier.clearNotify(this, consultId);
        } else {
            // Older pages go in at position 0, ahead of what is already shown.
            replyAdapter.addData(0, dataList);
            lookTv.setVisibility(View.VISIBLE);
        }

        // Pull-to-load stays on while older pages remain. The header is detached on refresh and
        // attached again once no older page remains; headerShown tracks this for dispatchClick.
        replyList.setRefreshEnabled(hasMore);
        if (!hasMore) {
            replyList.addHeaderView(headView);
            headerShown = true;
        }
        // Moves to position dataSize, the first row after the newly loaded batch when that batch
        // was prepended.
        replyList.selectPosition(dataSize);
    }

    private void updateRemainFromReplies(List<ConsultReplyRes> dataList) {
        // With no count yet, any reply that carries a doctor record sets the count to 5. With no
        // doctor reply the count stays null.
        if (info.patReplyRemainNumber == null) {
            for (int i = 0; i < dataList.size(); i++) {
                ConsultReplyRes reply = dataList.get(i);
                if (reply.userDocVo != null) {
                    info.patReplyRemainNumber = 5;
                    showRemainCount(info.patReplyRemainNumber);
                    return;
                }
            }

            return;
        }

        // A positive count is already known and is left alone; only zero or below is worked out
        // again from the messages.
        if (info.patReplyRemainNumber > 0) {
            return;
        }

        //下拉刷新用以更新剩余回复
        int patCount = 0;
        // Walks from the end of the list backward, counting patient replies until it reaches a
        // system message that contains 医生赠送给您. Each consultMessage must be non-null.
        for (int i = dataList.size() - 1; i >= 0; i--) {
            ConsultReplyRes replyRes = dataList.get(i);
            ConsultMessage consultMsg = replyRes.consultMessage;
            if ("SYS".equals(consultMsg.getMsgType())) {
                String replyContent = consultMsg.replyContent;
                if (TextUtils.isEmpty(replyContent) || !replyContent.contains("医生赠送给您")) continue;
                Pattern p = Pattern.compile("[^0-9]");
                Matcher m = p.matcher(replyContent);
                // Every non-digit character is removed, so all the digits in the message are
                // joined into one number.
                String num = m.replaceAll("").trim();
                AppLog.log("" + num);
                // Example: a grant message holding 5, followed by two patient replies, leaves 3; a
                // result below zero is clamped to 0.
                int count = MoneyUtil.parseInt(num) - patCount;
                count = count < 0 ? 0 : count;
                info.patReplyRemainNumber = count;
                refreshStatus();
                return;
            } else {
                if (replyRes.userPat != null) patCount++;
            }
        }
    }

    @Override
    protected void sendContent(int requestCode, String content) {
        ConsultMessage consultMessage = null;
        switch (requestCode) {

            case 1: //文本
                consultMessage = replyAdapter.createMessage("TEXT", content, 0);
                break;
            case 2: //图片
                consultMessage = replyAdapter.createMessage("PIC", content, 0);
                // The picture message starts flagged with is7NError, and onAttachmentSent clears
                // the flag once the upload returns a URL.
                consultMessage.is7NError = true;
                break;

            case 4:
                callService();
                return;
            case 5://视频
                boolean chatType0 = "3".equals(info.consultStatus);
                // The video call gets true only in status 3 with getVoidInTime() below 15, the
                // same case where updateButtons shows 进入视频.
                if (chatType0) chatType0 = info.getVoidInTime() < 15;
                startVideoCall(chatType0, consultId);
                return;
        }
        // Any request code not handled above, 3 included, leaves no message and returns here.
        if (consultMessage == null) return;
        //展示消息
        ConsultReplyRes replyRes = new ConsultReplyRes();
        // The adapter size before the add becomes the local key, which onMessageSent matches to
        // copy the server's content into the row.
        replyRes.clientStr = String.valueOf(replyAdapter.getCount());
        consultMessage.clientStr = replyRes.clientStr;
        replyRes.consultMessage = consultMessage;
        replyRes.userPat = application.getUserPat();
        replyAdapter.addReply(replyRes);
        sendMessage(consultMessage);
        scrollToBottom();
    }

    @Override
    protected void onAttachmentSent(AttaRes attaRes, String k, boolean success) {
        if (!success) {
            // The key k finds the pending row; a failed upload marks it failed and sends nothing.
            replyAdapter.setSendFailed(k);
            return;
        }

        ConsultMessage consultMessage = replyAdapter.findMessage(k);
        if (consultMessage == null) {
            ToastUtil.showToast("上传失败");
            return;
        }
        // Once the upload succeeds, the message text is replaced by the attachment URL, and only
        // then is the message sent.
        consultMessage.replyContent = attaRes.getUrl();
        consultMessage.is7NError = false;
        replyAdapter.notifyDataSetChanged();
        sendMessage(consultMessage);
    }

    @Override
    protected void onMessageSent(ConsultMessage message, String k, boolean success) {
        // Send state 0 marks success and 2 marks failure, on the row that k finds.
        int status = success ? 0 : 2;
        replyAdapter.updateSendState(k, status);
        if (!success) return;

        int replyCount = MoneyUtil.parseInt(info.getReplyCount(), 0);
        // Example: "7" becomes "8"; an unparsable count becomes "1".
        info.replyCount = String.valueOf(replyCount + 1);
        info.upDateReplynum();
        // Unboxing into onRemainChanged's int parameter needs patReplyRemainNumber to be non-null
        // at this point.
        onRemainChanged(info.patReplyRemainNumber);
        if (message != null && !TextUtils.isEmpty(message.clientStr)) {
            for (int i = 0; i < replyAdapter.getData().size(); i++) {
                ConsultReplyRes replyRes = replyAdapter.getData().get(i);
                String clientStr1 = replyRes.clientStr;
                // Copies the sent message's content into the local row whose clientStr matches,
                // and stops at the first match.
                if (message.clientStr.equals(clientStr1)) {
                    replyAdapter.getData().get(i).consultMessage.replyContent = message.replyContent;
                    replyAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        //刷新咨询列表
        ConsultEventMessage message2 = new ConsultEventMessage();
        message2.setTargets(new String[]{"MDocQueryConsultMePager"});
        message2.type = 1;
        message2.consultId = info.id;
        message2.replyCount = info.replyCount;
        EventBus.getDefault().post(message2);
    }

    @Override
    protected void onStatusChanged(int status, ConsultInfo consultInfo) {
        switch (status) {
            case 5:
                info.consultStatus = "-3";
                break;
            case 6:
                // Status 6 zeroes the remaining count and sets status 4, so refreshStatus shows
                // option1Layout, then posts type 2 to the list page.
                info.patReplyRemainNumber = 0;
                info.consultStatus = "4";
                loadMore();

                ConsultEventMessage message = new ConsultEventMessage();
                message.setTargets(new String[]{"MDocQueryConsultMePager"});
                message.consultId = info.id;
                message.type = 2;
                EventBus.getDefault().post(message);

                break;
        }
        // Every status code, including ones the switch does not handle, ends in a full panel
        // redraw.
        refreshStatus();//刷新button
    }

    @Override
    protected void onRightClick() {
        showActionDialog(2);
    }

    @Override
    protected void onTitleClick() {
        if (doctorInfo == null) return;
        ActivityLauncher.startActivity(application.getActivityClass("MDocCardActivity"), new String[]{doctorInfo.id});
    }

    @Override
    protected void onOtherClick(int id) {
        if (id == R.id.video_look_tv) {
            replyList.setSelection(0);
        } else if (id == R.id.option_again_tv || id == R.id.option_consult_again_tv) {
            // Both again buttons pass the doctor id and name, so doctorInfo must have been loaded.
            ActivityLauncher.startActivity(application.getActivityClass("MDocCardActivity"), new String[]{doctorInfo.id, doctorInfo.docName});
        } else if (id == R.id.option_evaluate_tv) {
            ActivityLauncher.startActivity(BriroLinEvaluateActivity.class, new String[]{info.consultType, info.id});
        } else if (id == R.id.option_cancel_tv) {
            showActionDialog(1);
        } else if (id == R.id.option_pay_tv) {
            String fee = info.payFee;
            // Passes the literal "4", the id, the fee and the remaining pay time as a string.
            ActivityLauncher.startActivity(application.getActivityClass("PayConsultActivity"), new String[]{"4", info.id, fee, info.getOverTime() + ""});
        }
    }

    @Override
    public void onDialogBack(int type, int curIndex, String... params) {
        // Acts only on choice index 2, and switches on the inherited dialogType field, not on the
        // type argument.
        if (curIndex != 2) return;
        switch (dialogType) {
            case 1:
                sendByType(5, consultId);
                break;
            case 2:
                sendByType(6, consultId);
                break;
            case 3:
                copyServicePhone();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent event) {
        // Events meant for another class, or for another consultation id, are ignored.
        if (!event.isTarget(getClass())) return;
        if (!consultId.equals(event.consultId)) return;

        switch (event.type) {
            case 12:
                reloadMessages();
                info.consultStatus = "-1";
                refreshStatus();
                break;
            case 11:
                info.consultStatus = "-1";
                info.payStatus = "0";
                refreshStatus();
                break;
            case 7:
                info.consultStatus = "2";
                refreshStatus();
                break;
            case 6:
                info.consultStatus = "6";
                refreshStatus();
                break;
            case 13:
                loadMore();
                break;
            case 14:
                reloadMessages();
                // Type 14 reloads the messages; if its text mentions 视频时间 (video time), loadMore
                // also runs.
                if (!TextUtils.isEmpty(event.content) && event.content.contains("视频时间")) {
                    loadMore();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping here keeps a queued tick from changing info and posting events after the screen
        // is gone.
        countdownHandler.stop();
        EventBus.getDefault().unregister(this);
    }

}
