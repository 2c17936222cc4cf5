/*
 * Shows one expert audio answer. It loads the answer's detail and its author doctor, and binds
 * them into the header, text and voice views. The user can open the doctor card, like, share, and
 * play, pause or resume the audio through the shared MediaPlayerManager singleton. Results arrive
 * through onBack: action 908 binds the doctor and item, then posts a RangeItem so list screens can
 * sync their counts. Like and read confirmations come back as RangeItem events on the main thread
 * and rebind the view, while the media listener set in onCreate is removed in onDestroy.
 */
package dranodor.ui.activity.know;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.utile.media.MediaPlayerManager;
import com.library.baseui.utile.time.DateUtil;

import modulebase.net.config.AppUrls;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.win.popup.SharePopup;
import modulebase.utile.image.BitmapUtils;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ShareUtil;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.know.KnowActionManager;
import dranodor.net.manager.know.KnowDetailManager;
import dranodor.net.res.know.DocKnowDateRes;
import dranodor.net.res.know.DocKnowRes;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.model.RangeItem;
import dranodor.ui.voice.VoiceListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MDocKnowDetailActivity extends BaseActivity {

    ImageView avatarIv;
    TextView nameTv;
    TextView workTv;
    TextView hospitalTv;
    TextView deptTv;
    RelativeLayout docLayout;
    TextView sayTitleTv;
    TextView tagTv;
    TextView sayContextTv;

    ImageView voicePlayIv;
    TextView voicePlayMsgTv;
    TextView voiceLengthTv;
    RelativeLayout voiceLayout;

    View lineView;
    TextView timeTv;
    TextView praiseTv;
    TextView seesTv;

    /**
     * Play button state: 0 is idle, 1 is playing and 2 is paused. onClick cycles through these,
     * and the media listener returns it to 0 when playback ends or stops.
     */
    private int playState;
    private SharePopup sharePopup;
    /**
     * Doctor-and-item response set by the 908 callback. Its snsKnowledge is the item that the
     * like, play and progress code read from.
     */
    private DocKnowRes knowRes;
    /**
     * The item currently bound. After bindDoc it is the same object as knowRes.snsKnowledge, and
     * likes and read counts are incremented on it in place.
     */
    private DocKnowDateRes knowDate;
    /**
     * knowId comes from extra arg0. It is used both for the detail request and as the suffix of
     * the share link.
     */
    private String knowId, moduleId;
    private KnowDetailManager docKnowManager;

    private ImageView voiceProgressIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_know_detail, true);
        setBarColor();
        setBarBack();

        setBarTvText(1, "名医知道");
        setBarTvText(2, 0xff0893ff, "分享");

        docLayout = (RelativeLayout) findViewById(R.id.doc_rl);

        avatarIv = (ImageView) findViewById(R.id.doc_iv);
        nameTv = (TextView) findViewById(R.id.doc_name_tv);
        workTv = (TextView) findViewById(R.id.doc_work_tv);
        hospitalTv = (TextView) findViewById(R.id.doc_hos_tv);
        deptTv = (TextView) findViewById(R.id.doc_dept_tv);

        sayTitleTv = (TextView) findViewById(R.id.doc_say_title_tv);
        tagTv = (TextView) findViewById(R.id.doc_tag_tv);
        sayContextTv = (TextView) findViewById(R.id.doc_say_context_tv);

        voiceLayout = (RelativeLayout) findViewById(R.id.mag_voice_il);
        voicePlayIv = (ImageView) findViewById(R.id.voice_play_iv);
        voicePlayMsgTv = (TextView) findViewById(R.id.voice_play_msg_tv);
        voiceLengthTv = (TextView) findViewById(R.id.voice_play_length_tv);

        timeTv = (TextView) findViewById(R.id.msg_time_tv);
        praiseTv = (TextView) findViewById(R.id.msg_praise_tv);
        seesTv = (TextView) findViewById(R.id.msg_sees_tv);
        lineView = findViewById(R.id.line_view);

        voiceProgressIv = (ImageView) findViewById(R.id.know_voice_pro_iv);

        findViewById(R.id.doc_rl).setOnClickListener(this);
        findViewById(R.id.msg_praise_tv).setOnClickListener(this);
        findViewById(R.id.mag_voice_il).setOnClickListener(this);

        // The progress strip stays hidden until the first progress update (state 104) arrives from
        // the player.
        voiceProgressIv.setVisibility(View.GONE);

        knowId = getStringExtra("arg0");
        moduleId = getStringExtra("arg1");

        docKnowManager = new KnowDetailManager(this);

        doRequest();

        // Registering lets onBack(RangeItem) receive like and read-count confirmations. It is
        // undone in onDestroy.
        EventBus.getDefault().register(this);

        // The listener is set on a process-wide singleton, so it replaces any earlier listener. It
        // has to be cleared in onDestroy so callbacks stop reaching this screen.
        MediaPlayerManager.getInstance().setOnMediaListener(new PlayerListener());
    }

    @Override
    protected void option() {
        // The popup is built once and reused. The chosen share channel comes back through
        // onPopupBack.
        if (sharePopup == null) {
            sharePopup = new SharePopup(this);
            sharePopup.setCallback(this);
        }
        sharePopup.showCenter(Gravity.BOTTOM);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void doRequest() {
        docKnowManager.loadDetail(knowId);
        docKnowManager.load();
    }

    /**
     * Does nothing on null. Otherwise it fills the doctor header, using a gender-based placeholder
     * avatar, then copies the response's module name onto the nested item so bindKnow can show it
     * as the tag.
     */
    private void bindDoc(DocKnowRes knowRes) {
        if (knowRes == null)
            return;

        ImageLoader.loadWithPlaceholder(this, knowRes.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(knowRes.docGender), avatarIv);

        nameTv.setText(knowRes.docName);
        workTv.setText(knowRes.docTitle);
        hospitalTv.setText(knowRes.docHosName);
        deptTv.setText(knowRes.docDeptName);

        DocKnowDateRes knowDate =knowRes.snsKnowledge;
        knowDate.moduleName = knowRes.moduleName;
        bindKnow(knowDate);
    }

    /**
     * Rebinds every item field. It runs again after each like or read confirmation so the counts
     * and the liked state refresh. An empty description hides the body text view.
     */
    private void bindKnow(DocKnowDateRes knowDate) {
        this.knowDate = knowDate;

        sayTitleTv.setText(this.knowDate.knowTitle);
        tagTv.setText(this.knowDate.moduleName);
        String contTV=this.knowDate.description;
        sayContextTv.setText(contTV);
        sayContextTv.setVisibility(TextUtils.isEmpty(contTV)?View.GONE:View.VISIBLE);

        timeTv.setText(DateUtil.format(this.knowDate.createTime,DateUtil.DATE_FORMAT));
        praiseTv.setText(this.knowDate.likes + "");
        // The liked state comes from the outer response, not from the item, so the like handler
        // sets knowRes.islikes before rebinding.
        praiseTv.setSelected(knowRes.islikes);

        // A zero read count shows nothing, while a count of 12 shows "12人听过".
        String readText = this.knowDate.readNum == 0 ? "" : this.knowDate.readNum + "人听过";
        seesTv.setText(readText);
        // The label goes back to the idle text on every rebind, whatever the current play state.
        voicePlayMsgTv.setText("点击播放");
        voiceLengthTv.setText(this.knowDate.getDurationString());
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.doc_rl) { // 医生
            // Opens the doctor card only once an item with a non-empty doctor id is bound.
            if (knowDate != null && !TextUtils.isEmpty(knowDate.docId))
                ActivityLauncher.startActivity(MDocCardActivity.class, knowDate.docId);
        } else if (id == R.id.msg_praise_tv) {
            // A second like is refused locally. Otherwise a progress dialog stays up until the
            // like confirmation (RangeItem minValue 0) dismisses it.
            if (knowRes.islikes) {
                ToastUtil.showToast("您已点赞");
            } else {
                dialogShow();
                KnowActionManager.getInstance().praise(knowRes.snsKnowledge.id);
            }
        } else if (id == R.id.mag_voice_il) {
            // From idle, playback starts from the item's URL. A play is recorded only when the
            // saved progress is 0, so replaying a partly heard item is not counted again. Seeking
            // to the saved position happens later, in the listener's prepare step.
            if (playState == 0) {
                if(knowRes.snsKnowledge.getProgress()==0){
                    //记录播放量
                    MediaPlayerManager.getInstance().play(knowDate.knowUrl,"");
                    KnowActionManager.getInstance().recordPlay(knowRes.snsKnowledge.id);
                }else{
                    //有进度
                    MediaPlayerManager.getInstance().play(knowDate.knowUrl,"");
                }
                startVoice();
                playState = 1;
            } else if (playState == 1) {
                // Pause and resume keep the same source; only the animation and playState change.
                MediaPlayerManager.getInstance().pause();
                stopVoice();
                playState = 2;
            } else if (playState == 2) {
                MediaPlayerManager.getInstance().resume();
                startVoice();
                playState = 1;
            }
        }
    }

    @Override
    public void onBack(int action, Object object, String msg, String obj) {
        switch (action) {
            case 908://知道详情里的医生信息
                knowRes = (DocKnowRes) object;
                bindDoc(knowRes);
                loadingSucceed();
                setBarTvText(2, "分享");
                // Sends the current likes and read count to the three target screens. minValue -1
                // marks a stats sync, label carries the item id, count carries the likes and
                // maxValue carries the read count. The search and album lists handle -1 by
                // updating that row.
                RangeItem rangeItem = new RangeItem();
                rangeItem.minValue = -1;
                rangeItem.label = knowDate.id;
                rangeItem.count = knowDate.likes;
                rangeItem.maxValue = knowDate.readNum;
                rangeItem.setTargets(MDocCardActivity.class, VoiceListFragment.class, MDocKnowSearchActivity.class);
                EventBus.getDefault().post(rangeItem);
                break;
            // Any other action counts as a failed load.
            default:
                loadingFailed();
                break;
        }
        super.onBack(action, object, msg, "");
    }


    @Override
    public void onPopupBack(int action, int id, Object object) {
        // Action 101 is the share choice; id selects the channel handled in share.
        if (action == 101) { //分享
            share(id);
        }
    }

    /**
     * 分享
     */
    private void share(int shareId) {
        // Sharing needs both the doctor and the item to be loaded.
        if (knowRes == null || knowDate == null)
            return;
        // The link is the base URL with the item id appended.
        String shareUrl = AppUrls.getBaseUrl() + knowId;
        String shareIcon = knowRes.docAvatar;
        String title = knowDate.description;//知道的描述
        // Without a description, the title falls back to the hospital and doctor name. For
        // example, hospital H and doctor D give "听听H D 怎么说".
        if(TextUtils.isEmpty(title)) {
            title = "听听"+ knowRes.docHosName  +" "+knowRes.docName+ " 怎么说";
            AppLog.logWithTag("----医生名片---", title);
        }

        String abstractStr=title;
        // The summary keeps at most the first 30 characters; a 45-character title keeps characters
        // 0 to 29.
        if(!TextUtils.isEmpty(abstractStr) && abstractStr.length()>30)
            abstractStr = abstractStr.substring(0,30);
        // Id 1 shares to moments and id 2 to a friend; any other id does nothing.
        switch (shareId) {
            case 1:
                ShareUtil.getInstance().shareToMoments(this, knowDate.knowTitle, abstractStr, shareUrl, shareIcon, GenderAvatarUtil.getDocHeadResIdByGender(knowRes.docGender));
                break;
            case 2:
                ShareUtil.getInstance().shareToFriend(this, knowDate.knowTitle,  abstractStr, shareUrl, shareIcon, GenderAvatarUtil.getDocHeadResIdByGender(knowRes.docGender));
                break;
        }
    }

    //开始播放语音
    public void startVoice() {
        // Setting the resource first makes the drawable the left-facing animation before it is
        // cast and started. An animation that is already running is left alone.
        voicePlayIv.setImageResource(R.drawable.mdoc_play_know_left);
        AnimationDrawable animationDrawable = (AnimationDrawable) voicePlayIv.getDrawable();
        if (animationDrawable.isRunning())
            return;
        animationDrawable.start();
    }

    //停止播放语音
    public void stopVoice() {
        // Stops the animation and returns it to its first frame, so the icon rests in a static
        // pose. A stopped animation is skipped.
        AnimationDrawable animationDrawable = (AnimationDrawable) voicePlayIv.getDrawable();
        if (!animationDrawable.isRunning())
            return;
        animationDrawable.stop();
        animationDrawable.selectDrawable(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RangeItem t) {
        // Only events addressed to this activity are handled. minValue 0 confirms a like, raising
        // the count by one and marking the item liked. minValue 1 adds one read. Each case is
        // followed by a full rebind.
        if (!t.isTarget(this)) return;
        switch (t.minValue) {
            case 0://点赞 0
                dialogDismiss();
                knowRes.islikes=true;
                knowDate.likes++;
                bindKnow(knowDate);
                break;
            case 1://点击知道详情，阅读+1
                knowDate.readNum++;
                bindKnow(knowDate);
                break;
        }
    }

    /**
     * Receives state changes from the shared player. 100 means it is ready, 101, 102 and 103
     * return the screen to idle, and 104 reports periodic progress.
     */
    class PlayerListener implements MediaPlayerManager.OnMediaListener {
        @Override
        public void onStateChanged(MediaPlayer mp, int playWhat, String obj) {
            switch (playWhat){
                case 100://准备播放
                    // On prepare, if the position is still at second 0 and the item has saved
                    // progress, the player seeks to that value so a replay resumes.
                    double progress=knowRes.snsKnowledge.getProgress();
                    double currentPosition=mp.getCurrentPosition()/1000;
                    if(currentPosition==0&&progress>0){
                        MediaPlayerManager.getInstance().seekTo((int) progress);
                    }
                    voicePlayMsgTv.setText("正在播放");
                    break;
                // State 102 also hides the progress strip, then falls through to the shared idle
                // reset.
                case 102:
                    voiceProgressIv.setVisibility(View.GONE);
                case 101:
                case 103:
                    playState = 0;
                    voicePlayMsgTv.setText("点击播放");
                    stopVoice();
                    break;
                case 104://更新进度
                    // Both times become whole seconds through integer division before widening.
                    // Example: 125000 ms total and 50000 ms played give 50/125 = 0.4; adding 0.005
                    // gives 0.405, and times 100 gives 40.5, cast to 40. Audio shorter than a
                    // second gives 0/0, which is NaN and casts to 0.
                    double durationLong=mp.getDuration()/1000;
                    double duraS=mp.getCurrentPosition()/1000;
                    int  duration= (int) ((duraS/durationLong+0.005)*100);
                    // The value is capped at 100 and saved as the item's playProgress.
                    if(duration>100) duration=100;
                    knowRes.snsKnowledge.playProgress=duration;
                    Bitmap bitmap=buildProgressBitmap(duration);
                    voiceProgressIv.setImageBitmap(bitmap);
                    voiceProgressIv.setVisibility(View.VISIBLE);
                    break;
            }
        }
        /**
         * Decodes the strip background on every update and clips it by the percentage through
         * BitmapUtils.
         */
        private Bitmap buildProgressBitmap(int duration){
            Bitmap bitmapBg=BitmapFactory.decodeResource(getResources(), R.mipmap.mdoc_know_voice_pro_bg);
            return BitmapUtils.clipBitmap(bitmapBg,(float) duration);
        }
        @Override
        public void onStateChanged(MediaPlayer mp,int update){

        }
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width,int height){

        }
        @Override
        public void onError(MediaPlayer mp, int what, int extra){

        }
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before stopping. Playback is stopped only when it was playing or
        // paused.
        MediaPlayerManager.getInstance().setOnMediaListener(null);
        if (playState != 0)
            MediaPlayerManager.getInstance().stop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
