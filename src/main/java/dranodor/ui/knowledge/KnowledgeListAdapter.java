/*
 * Shows a list of doctor knowledge entries, each with author details, a title, like and listen
 * counts, and an optional voice clip with a play indicator and a progress image. Tapping a row
 * opens the detail screen. Tapping the voice row starts or stops playback on the shared
 * MediaPlayerManager, and tapping the like count either sends a praise request or sends the user
 * to login. Playback state lives in playingPosition and isPlaying: the nested listener sets them
 * from player state callbacks, and bindHolder reads them to pick the playing or idle look. Callers
 * push new counts through updateStats, onLiked and addReadNum, which change the matching item and
 * redraw the list.
 */
package dranodor.ui.knowledge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.library.baseui.utile.media.MediaPlayerManager;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import modulebase.ui.activity.ModuleApplication;
import modulebase.utile.image.BitmapUtils;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.know.KnowActionManager;
import dranodor.net.res.know.DocKnowDateRes;
import dranodor.net.res.know.DocKnowRes;
import dranodor.ui.activity.know.MDocKnowDetailActivity;

public class KnowledgeListAdapter extends BaseRecyclerAdapter<DocKnowRes> {

    /**
     * Taken from the first parent in createItemHolder, so it stays null until a holder exists;
     * createProgressBitmap depends on it.
     */
    private Context context;
    /**
     * Set to true by the start callback (state 100) and cleared by pause, stop, completion and
     * error.
     */
    private boolean isPlaying;
    /**
     * Adapter position of the item whose clip is loaded, or -1 for none; each listener branch
     * except error returns early when it is -1.
     */
    private int playingPosition=-1;
    private VoicePlayerListener playerListener;
    /**
     * Passed as the second string argument when opening the detail activity.
     */
    private int category;
    /**
     * Used to check the login state and to look up the login activity class by name.
     */
    private ModuleApplication accountRouter;

    public KnowledgeListAdapter(int category, ModuleApplication accountRouter) {
        super();
        this.category = category;
        this.accountRouter = accountRouter;
        setItemClickable(true);
    }

    @Override
    public void initRecyclerView(Context context, int spanCount) {
        super.initRecyclerView(context, spanCount);
        // Disabling change animations keeps rows from cross-fading on every progress tick, since
        // state 104 calls notifyItemChanged each time; the cast assumes the default animator type.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
    }

    /**
     * 更新点赞数量和收听数量
     * @param majorId 知识id
     * @param likes 点赞数量
     */
    public void updateStats(String majorId, int likes, int readNum) {
        // Linear search by knowledge id; only the first match is updated, and if nothing matches
        // no redraw happens.
        for (DocKnowRes majorRes : list) {
            if (majorRes.snsKnowledge.id.equals(majorId)) {
                majorRes.snsKnowledge.likes=likes;
                majorRes.snsKnowledge.readNum=readNum;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 点赞成功
     */
    public void onLiked(String majorId, int figure) {
        for (DocKnowRes majorRes : list) {
            if (majorRes.snsKnowledge.id.equals(majorId)) {
                majorRes.islikes=true;
                int likes = majorRes.snsKnowledge.likes;
                // A figure of 0 means "increment locally", anything else replaces the count: with
                // 5 likes, figure 0 gives 6 and figure 9 gives 9.
                majorRes.snsKnowledge.likes = figure==0?++likes:figure;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 增加收听数量
     */
    public void addReadNum(String majorId, int figure) {
        for (DocKnowRes majorRes : list) {
            if (majorRes.snsKnowledge.id.equals(majorId)) {
                int readNum = majorRes.snsKnowledge.readNum;
                // Same rule as likes: readNum 12 with figure 0 becomes 13, with figure 20 becomes
                // 20.
                majorRes.snsKnowledge.readNum = figure==0?++readNum:figure;
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        // The cast holds because every holder comes from createItemHolder.
        bindHolder((ViewHolder) holder, position);
    }

    protected ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Cached once so later bitmap decoding and inflation reuse it.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.mdoc_item_know, parent, false);
        return new ViewHolder(view);
    }

    protected void bindHolder(ViewHolder holder, int position) {

        DocKnowRes knowListRes = list.get(position);

        ImageLoader.loadWithPlaceholder(
                context,
                knowListRes.docAvatar,
                GenderAvatarUtil.getDocHeadResIdByGender(knowListRes.docGender),
                holder.headImage);

        holder.nameText.setText(knowListRes.docName);
        holder.titleText.setText(knowListRes.docTitle);
        holder.tagText.setText(knowListRes.moduleName);

        DocKnowDateRes knowDatRes=knowListRes.snsKnowledge;

        holder.contentText.setText(knowDatRes.knowTitle);
        holder.praiseText.setText(knowDatRes.likes+"");

        holder.praiseText.setSelected(knowListRes.islikes);
        holder.praiseText.setOnClickListener(new ChildClickListener(position));

        // The listen label stays blank at zero, e.g. readNum 3 shows "收听 3".
        String seesStr = knowDatRes.readNum==0?"":"收听 "+knowDatRes.readNum;
        holder.seesText.setText(seesStr);

        // Entries without an audio URL hide the whole voice row.
        holder.voiceRow.setVisibility(TextUtils.isEmpty(knowDatRes.knowUrl)? View.GONE : View.VISIBLE);

        holder.lengthText.setText(knowDatRes.getDurationString());

        holder.playIcon.setTag(position);

        holder.voiceRow.setOnClickListener(new ChildClickListener(position));

        // Holders are recycled, so every row not currently playing is explicitly reset to the idle
        // look.
        if (playingPosition == position && isPlaying) {
            showPlayingState(holder.playMsgText, holder.playIcon);
        } else {
            showIdleState(holder.playMsgText, holder.playIcon);
        }

        // A progress of 0 hides the bar; otherwise the cached proBit is reused, or built and
        // stored so later rebinds skip decoding.
        if (knowDatRes.playProgress==0) {//不展示
            holder.progressImage.setVisibility(View.GONE);
        } else {//展示
            Bitmap bitmap = knowDatRes.proBit;
            if (bitmap==null) {
                bitmap = createProgressBitmap(knowDatRes.playProgress);
                knowDatRes.proBit=bitmap;
            }
            holder.progressImage.setImageBitmap(bitmap);
            holder.progressImage.setVisibility(View.VISIBLE);
        }
        // The divider is hidden only under the last row.
        holder.lineView.setVisibility(position==list.size()-1? View.GONE : View.VISIBLE);
        holder.spaceView.setVisibility(View.GONE);

    }

    private Bitmap createProgressBitmap(int progress) {
        // Decodes the background on each call and clips it by the progress percentage through
        // BitmapUtils.clipBitmap.
        Bitmap progressBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.mdoc_know_voice_pro_bg);
        return BitmapUtils.clipBitmap(progressBg, (float) progress);
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        int preIndex = playingPosition ;
        // Nothing is loaded, so the player is left alone.
        if (preIndex == -1) {
            return;
        }

        MediaPlayerManager.getInstance().stop();
        playingPosition =-1;
    }

    private void showIdleState(TextView msgTv, ImageView playIv) {
        msgTv.setText("点击播放");
        playIv.setImageResource(R.drawable.mdoc_play_know_3);
    }

    private void showPlayingState(TextView msgTv, ImageView playIv) {
        msgTv.setText("正在播放");
        Drawable drawable = playIv.getDrawable();
        // If the icon already shows a running animation it is left alone so rebinds do not restart
        // it; a stopped one is started, and a static image is swapped for the animation resource
        // first.
        AnimationDrawable anim = drawable != null && drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : null;
        if (anim != null && anim.isRunning()) {
            return;
        }
        if (anim != null) {
            anim.start();
        } else {
            playIv.setImageResource(R.anim.mdoc_play_know_left);
            anim = (AnimationDrawable) playIv.getDrawable();
            anim.start();
        }
    }

    /**
     * Looks up every child view once per inflated row.
     */
    class ViewHolder extends BaseHolder {

        ImageView headImage;
        TextView nameText;
        TextView titleText;
        TextView tagText;
        TextView contentText;
        ImageView playIcon;
        TextView playMsgText;
        TextView lengthText;
        TextView praiseText;
        TextView seesText;
        View lineView;
        View voiceRow;
        View spaceView;

        ImageView progressImage;//进度

        ViewHolder(View view) {
            super(view);
            progressImage = (ImageView) view.findViewById(R.id.mdoc_know_voice_pro_iv);
            headImage = (ImageView) view.findViewById(R.id.doc_head_iv);
            nameText = (TextView) view.findViewById(R.id.doc_name_tv);
            titleText = (TextView) view.findViewById(R.id.doc_work_tv);
            tagText = (TextView) view.findViewById(R.id.doc_tag_tv);
            contentText = (TextView) view.findViewById(R.id.msg_content_tv);
            playIcon = (ImageView) view.findViewById(R.id.voice_play_iv);
            playMsgText = (TextView) view.findViewById(R.id.voice_play_msg_tv);
            lengthText = (TextView) view.findViewById(R.id.voice_play_length_tv);
            praiseText = (TextView) view.findViewById(R.id.msg_praise_tv);
            seesText = (TextView) view.findViewById(R.id.msg_sees_tv);
            lineView = view.findViewById(R.id.line_view);
            voiceRow = view.findViewById(R.id.mag_voice_il);
            spaceView = view.findViewById(R.id.space_view);
        }

    }

    @Override
    public void onItemChildClick(View view, int position, int i1) {
        // Child clicks are routed by the clicked view's id.
        handleAction(position, view.getId());
    }

    @Override
    public void onItemClick(View view, int position) {
        // The detail screen receives the knowledge id and the category, both as strings.
        ActivityLauncher.startActivity(MDocKnowDetailActivity.class,
                new String[]{list.get(position).snsKnowledge.id,
                String.valueOf(category)});
    }

    protected void handleAction(int position, int id) {
        DocKnowRes knowListRes = list.get(position);
        final DocKnowDateRes knowDatRes = knowListRes.snsKnowledge;
        if (id == R.id.mag_voice_il) {//播放语音
            // Any current clip is stopped first, whichever row was tapped.
            MediaPlayerManager.getInstance().stop();
            // Tapping the row that is already loaded acts as a toggle and only clears the
            // position.
            if (playingPosition == position) {
                // stop play
                playingPosition = -1;
            } else {
                if (playingPosition != -1 && isPlaying) {
                    // stop current first
                    MediaPlayerManager.getInstance().stop();
                    playingPosition = -1;
                }
                // The same lazily created listener instance is installed on every play.
                MediaPlayerManager.getInstance().setOnMediaListener(getPlayerListener());
                double progress = knowDatRes.getProgress();
                AppLog.logWithTag("设置播放进度", progress + "");
                // Set before play so the state callbacks can find the item.
                playingPosition = position;
                // A play is recorded only when the saved progress is zero; a resumed clip starts
                // without recording, and the seek to the saved point happens later in state 100.
                if (progress==0){
                    MediaPlayerManager.getInstance().play(knowDatRes.knowUrl, "");
                    KnowActionManager.getInstance().recordPlay(knowDatRes.id);
                }else {
                    MediaPlayerManager.getInstance().play(knowDatRes.knowUrl, "");
                }
            }
        } else if (id == R.id.msg_praise_tv) {//点赞
            // Without login the user gets a toast and the login activity, looked up by name.
            if (!accountRouter.isLogin()){
                ToastUtil.showToast( "请先登录");
                ActivityLauncher.startActivity(accountRouter.getActivityClass("MAccountLoginActivity"));
            }else {
                // This method does not change islikes or the count; onLiked does that when called.
                if (knowListRes.islikes){
                    ToastUtil.showToast( "你已经点过赞了");
                }else {
                    KnowActionManager.getInstance().praise(knowDatRes.id);
                }
            }

        }
    }

    private VoicePlayerListener getPlayerListener() {
        // Created once and reused for the adapter's lifetime.
        if (playerListener == null) {
            playerListener = new VoicePlayerListener();
        }
        return playerListener;
    }

    /**
     * Turns player state codes into row redraws for the item at playingPosition.
     */
    public class VoicePlayerListener implements MediaPlayerManager.OnMediaListener {

        @Override
        public void onIndexChanged(MediaPlayer mediaPlayer, int currentPlayIndex) { }

        @Override
        public void onInfo(MediaPlayer mediaPlayer1, int i, int i1) {

        }

        @Override
        public void onError(MediaPlayer mediaPlayer1, int i, int i1) {
            // Errors clear the playing flag and redraw all rows, so the playing row falls back to
            // idle.
            isPlaying = false;
            notifyDataSetChanged();
        }

        @Override
        public void onStateChanged(MediaPlayer mediaPlayer, int state, String path) {
            AppLog.logWithTag("播放", "state:" + state + " indexPlay:" + playingPosition);
            switch (state) {

                // On start, when the player is still at second 0 and the item has saved progress,
                // it seeks there to resume.
                case 100://开始播放
                    if (playingPosition == -1) {
                        return;
                    }

                    isPlaying = true;
                    DocKnowRes documentBean2 = list.get(playingPosition);
                    double progress = documentBean2.snsKnowledge.getProgress();
                    // getCurrentPosition returns milliseconds, so dividing by 1000 gives whole
                    // seconds.
                    int current = mediaPlayer.getCurrentPosition() / 1000;
                    if (current == 0 && progress>0){
                        MediaPlayerManager.getInstance().seekTo((int)progress);
                    }

                    notifyItemChanged(playingPosition);
                    break;
                case 101://播放暂停
                    // The flag is cleared before the -1 check, so it resets even with no loaded
                    // item.
                    isPlaying = false;
                    if (playingPosition == -1) {
                        return;
                    }

                    notifyItemChanged(playingPosition);
                    break;
                // Stopping wipes the saved progress and cached bitmap so the bar hides; the row is
                // redrawn before the position is cleared, because the notification needs the old
                // index.
                case 102://播放停止
                    isPlaying = false;
                    if (playingPosition == -1) {
                        return;
                    }
                    DocKnowRes documentBean1 = list.get(playingPosition);
                    DocKnowDateRes knowDatRes = documentBean1.snsKnowledge;
                    knowDatRes.playProgress=0;
                    knowDatRes.proBit=null;
                    notifyItemChanged(playingPosition);
                    playingPosition = -1;
                    break;
                // Completion keeps the progress and the position and only drops the playing look.
                case 103://播放完成
                    isPlaying = false;
                    if (playingPosition == -1) {
                        return;
                    }
                    notifyItemChanged(playingPosition);
                    break;
                case 104://更新播放进度
                    if (playingPosition == -1) {
                        return;
                    }
                    DocKnowRes documentBean = list.get(playingPosition);
                    DocKnowDateRes knowDatRes1 = documentBean.snsKnowledge;
                    // Both values are truncated to whole seconds before the ratio is taken.
                    int currentPosition = mediaPlayer.getCurrentPosition()/1000;
                    int duration = mediaPlayer.getDuration()/1000;
                    // Adding 0.005 before scaling rounds to the nearest percent: 30 of 120 seconds
                    // gives (0.25+0.005)*100 = 25.5, so 25; 119 of 120 gives 99.67, so 99.
                    int cell= (int) ((currentPosition/(double)duration+0.005)*100);
                    // Capped so the clipped bitmap never exceeds its full width.
                    if (cell>100){
                        cell=100;
                    }
                    knowDatRes1.playProgress=cell;
                    // A fresh bitmap replaces the cached one on every tick, so bind always shows
                    // the latest percentage.
                    knowDatRes1.proBit= createProgressBitmap(cell);
                    notifyItemChanged(playingPosition);
                    break;
            }
        }

    }
}
