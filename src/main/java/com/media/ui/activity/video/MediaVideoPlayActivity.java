/*
 * Plays a single video whose path arrives as the "arg0" intent extra, first showing a thumbnail,
 * then handing the path to a TextureVideoView along with a listener. Player events arrive through
 * PlayerListener.onInfo, which drives the loading spinner, the play button icon, the progress bar,
 * the seek bar and the time label. Clicks reach onViewClicked, which toggles the on-screen chrome,
 * play or pause, the three display-size modes and an orientation lock. Views are bound only after
 * the path check in onCreate, so later callbacks that can run after an early finish guard against
 * a null videoView.
 */
package com.media.ui.activity.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.app.R;
import com.media.camera.MediaPlayerListener;
import com.media.camera.NetworkSpeedMonitor;
import com.media.camera.RecorderManager;
import com.media.config.data.DataConfig;
import com.media.log.ActivityTransitions;
import com.media.log.LogUtils;
import com.media.log.TimeUtils;
import com.media.log.ViewImageCache;
import com.media.ui.activity.media.ImagePreviewBaseActivity;
import com.media.ui.view.video.TextureVideoView;

public class MediaVideoPlayActivity extends ImagePreviewBaseActivity {
    private String logTag = "MediaVideoPlayActivity";

    private PlayerListener playerListener = new PlayerListener();
    private View contentView;
    private TextureVideoView videoView;
    private ImageView thumbnailView2;
    private ImageView thumbnailView;
    private ProgressBar loadingProgressBar;
    private TextView backTextView;
    private View planView;
    private ImageView playButton;
    private ProgressBar videoProgressBar;
    private SeekBar seekBar;
    private TextView timeTextView;
    private ImageView lockButton;
    private ImageView sizeButton;
    private LinearLayout sizeLayout;
    /**
     * Holds the default, full and center size options in that order, so index i matches size type
     * i + 1 in updateSizeButtons.
     */
    private TextView[] sizeTextViews = new TextView[3];
    /**
     * Boxed on purpose: null means the loading state has never been set, which lets the first
     * updateLoading call always take effect.
     */
    private Boolean controlsVisible;
    /**
     * Toggled by the lock button and read by updateOrientation; false lets the system rotate
     * freely.
     */
    private boolean orientationLocked = false;
    /**
     * Records the rotation in degrees at the moment the lock was applied; it stays at its last
     * value after unlocking.
     */
    private int screenAngle = 0;
    /**
     * Created anew for each startPlayback call and read by the seek bar listener when logging
     * progress changes.
     */
    private NetworkSpeedMonitor speedMonitor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_activity_media_video_play);
        setupStatusBar();
        Intent intent = getIntent();
        // An empty or missing path ends the activity before any view is bound, which is why
        // onPause and onConfigurationChanged check videoView for null.
        String path = intent.getStringExtra("arg0");
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }

        contentView = findViewById(R.id.content);
        videoView = (TextureVideoView) findViewById(R.id.video_view);
        thumbnailView = (ImageView) findViewById(R.id.video_view_iv);
        thumbnailView2 = (ImageView) findViewById(R.id.video_view2_iv);
        loadingProgressBar = (ProgressBar) findViewById(R.id.progress_il);
        videoView.setOnClickListener(this);
        backTextView = (TextView) findViewById(R.id.bar_back_tv);
        backTextView.setOnClickListener(this);
        planView = findViewById(R.id.plan_rl);
        playButton = (ImageView) findViewById(R.id.video_iv);
        playButton.setOnClickListener(this);
        videoProgressBar = (ProgressBar) findViewById(R.id.video_pb);
        seekBar = (SeekBar) findViewById(R.id.video_sb);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        timeTextView = (TextView) findViewById(R.id.video_time_tv);
        lockButton = (ImageView) findViewById(R.id.video_lock_iv);
        lockButton.setOnClickListener(this);
        sizeButton = (ImageView) findViewById(R.id.video_size_iv);
        sizeButton.setOnClickListener(this);
        sizeLayout = (LinearLayout) findViewById(R.id.video_size_ll);
        sizeTextViews[0] = ((TextView) findViewById(R.id.video_size_default_tv));
        sizeTextViews[0].setOnClickListener(this);
        sizeTextViews[1] = ((TextView) findViewById(R.id.video_size_full_tv));
        sizeTextViews[1].setOnClickListener(this);
        sizeTextViews[2] = ((TextView) findViewById(R.id.video_size_center_tv));
        sizeTextViews[2].setOnClickListener(this);
        // Only the exact string "false" turns autoplay off; a missing extra gives null, and
        // !"false".equals(null) is true, so playback starts automatically.
        String auto = intent.getStringExtra("arg1");
        String thumbnailPath = intent.getStringExtra("arg2");

        startPlayback(path, !"false".equals(auto), thumbnailPath);
    }

    /**
     * Resets every control to an empty state before the player reports anything, so the first
     * progress event from onInfo fills in real values.
     */
    private void startPlayback(String path, boolean auto, String thumbnailPath) {
        thumbnailView2.setVisibility(View.GONE);
        showThumbnail(thumbnailPath);
        // The cache is read by showThumbnail just above, so it is cleared only after its bitmap or
        // drawable has been applied to the thumbnail.
        ViewImageCache.getInstance().clear();
        videoView.setSource(thumbnailView, path, playerListener);
        videoView.prepare();
        // Setting the play icon here, before any event arrives, keeps it consistent with the value
        // onInfo sets once playback actually starts.
        if (auto) {
            videoView.setPalyAuto(true);
            LogUtils.log(logTag, "自动播放");
            playButton.setImageResource(R.mipmap.media_video_play);
        } else {
            playButton.setImageResource(R.mipmap.media_video_stop);
        }
        speedMonitor = new NetworkSpeedMonitor(this);
        timeTextView.setText("00:00:00/00:00:00");
        // A max of 0 keeps both bars empty until the progress event supplies the duration.
        videoProgressBar.setMax(0);
        videoProgressBar.setProgress(0);
        seekBar.setMax(0);
        seekBar.setProgress(0);
        // Shows the spinner while preparing; updateLoading only makes it visible when the video
        // view reports a remote source.
        updateLoading(true);
        sizeLayout.setVisibility(View.GONE);
        videoProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Dispatches every click registered in onCreate by view id; each branch returns so that only
     * one action runs per click.
     */
    @Override
    protected void onViewClicked(int id) {
        if (id == R.id.video_view) {
            // Outside fullscreen, tapping the video also closes the size picker so it is not left
            // open when the chrome toggles.
            if (!fullscreen) {
                sizeLayout.setVisibility(View.GONE);
            }
            toggleChrome(contentView, backTextView, planView);
            return;
        }
        if (id == R.id.bar_back_tv) {
            finish();
            return;
        }
        if (id == R.id.video_iv) {
            togglePlay();
            return;
        }
        // Opening the picker refreshes the highlight so it matches the layout mode the video view
        // currently uses.
        if (id == R.id.video_size_iv) {
            if (sizeLayout.getVisibility() == View.VISIBLE) {
                sizeLayout.setVisibility(View.GONE);
            } else {
                sizeLayout.setVisibility(View.VISIBLE);
                updateSizeButtons();
            }
            return;
        }
        if (id == R.id.video_size_default_tv) {
            videoView.applyCropLayout();
            updateSizeButtons();
            return;
        }
        if (id == R.id.video_size_full_tv) {
            videoView.applyFitLayout();
            updateSizeButtons();
            return;
        }
        if (id == R.id.video_size_center_tv) {
            videoView.applyStretchLayout();
            updateSizeButtons();
            return;
        }
        // The icon shows the new lock state, and updateOrientation then pins the current rotation
        // or releases it.
        if (id == R.id.video_lock_iv) {
            orientationLocked = !orientationLocked;
            int resId = R.mipmap.media_screen_unlock;
            if (orientationLocked) {
                resId = R.mipmap.media_screen_lock;
            }
            lockButton.setImageResource(resId);
            updateOrientation();
        }
    }

    /**
     * Receives player callbacks from the video view; onPrepared and onError do nothing, so all
     * state changes go through onVideoSizeChanged and onInfo.
     */
    class PlayerListener implements MediaPlayerListener {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer, int sessionId) {

        }

        /**
         * Passes the decoded size to the view before reapplying its layout, so the layout is
         * computed from the new dimensions.
         */
        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int w, int h) {
            LogUtils.log(logTag, "视频 w=" + w + " h=" + h);
            videoView.setVideoSize(w, h);
            videoView.applyPayLayout();
        }

        @Override
        public void onError(MediaPlayer mediaPlayer, int what, int extra) {
        }

        @Override
        public void onInfo(MediaPlayer mediaPlayer, int what, String extra) {
            LogUtils.log(logTag, what + "");
            // Each code maps to a fixed UI effect; codes 105, 106 and 104 return at once, while
            // 102 deliberately falls into the 101 and 103 branch.
            switch (what) {
                case 105:
                    updateLoading(true);
                    return;
                case 106:
                    updateLoading(false);
                    return;
                case 100:
                    LogUtils.log(logTag, "开始播放");
                    updateLoading(false);
                    playButton.setImageResource(R.mipmap.media_video_play);
                    break;
                // Progress update: both bars take the duration as their max, so position and max
                // share one millisecond scale.
                case 104:
                    if (mediaPlayer.isPlaying()) {
                        updateLoading(false);
                    }
                    int duration = mediaPlayer.getDuration();
                    videoProgressBar.setMax(duration);
                    seekBar.setMax(duration);
                    int position = mediaPlayer.getCurrentPosition();
                    videoProgressBar.setProgress(position);
                    seekBar.setProgress(position);
                    // Milliseconds are divided down to whole seconds before formatting; for
                    // example 65999 ms becomes 65, so the label truncates rather than rounds.
                    String pos = TimeUtils.formatDuration(position / 1000);
                    String dur = TimeUtils.formatDuration(duration / 1000);
                    timeTextView.setText(pos + "/" + dur);
                    return;
                // End of playback: the view is set idle and both bars are pushed to the full
                // duration so they read complete, e.g. "t/t" for a duration t.
                case 102:
                    videoView.setIdle();
                    playButton.setImageResource(R.mipmap.media_video_stop);
                    duration = mediaPlayer.getDuration();
                    videoProgressBar.setProgress(duration);
                    seekBar.setProgress(duration);
                    String t1 = TimeUtils.formatDuration(duration / 1000);
                    timeTextView.setText(t1 + "/" + t1);
                    // In fullscreen the chrome is toggled once more so the controls change state
                    // when the video ends.
                    if (fullscreen) {
                        toggleChrome(contentView, backTextView, planView);
                    }
                    // falls through: playback end is handled like a stop
                case 101:
                case 103:
                    updateLoading(false);
                    playButton.setImageResource(R.mipmap.media_video_stop);
                    break;
            }
        }
    }

    /**
     * The icon defaults to the play image and is switched to the stop image only when a playing
     * video is paused.
     */
    private void togglePlay() {
        int resId = R.mipmap.media_video_play;
        // States -1, 0 and 2 all resume playback, state 1 pauses, and any other state leaves
        // playback alone but still sets the play icon.
        switch (videoView.getPlayState()) {
            case -1:
            case 0:
            case 2:
                videoView.resume();
                // The spinner is shown on resume only when the shared recorder manager reports
                // state -1 or 4.
                int playState = RecorderManager.getInstance().getState();
                if (playState == -1 || playState == 4) {
                    updateLoading(true);
                }
                break;
            case 1:
                videoView.pause();
                resId = R.mipmap.media_video_stop;
                break;
        }
        playButton.setImageResource(resId);
    }

    /**
     * Remembers where a drag began so a rejected seek can put the thumb back.
     */
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        int startProgress = 0;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LogUtils.log(logTag, "修改进度 结束拖动");
            int curr = seekBar.getProgress();
            // Seeks only when the thumb actually moved; for example, starting at 3000 and
            // releasing at 9000 calls seekTo(9000), and if that returns false the bar jumps back
            // to 3000.
            if (startProgress != curr) {
                boolean seek = videoView.seekTo(curr);
                if (!seek) {
                    MediaVideoPlayActivity.this.seekBar.setProgress(startProgress);
                }
                return;
            }
        }

        /**
         * Logs both user drags and the programmatic updates from onInfo, adding the current
         * network speed to each entry.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int max = seekBar.getMax();
            LogUtils.log(logTag, "修改进度" + progress + "/" + max + " 网速：" + speedMonitor.getSpeedKbps() + " kb/s");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            LogUtils.log(logTag, "修改进度 开始拖动");
            startProgress = seekBar.getProgress();
        }

    }

    /**
     * Skips repeated requests for the state already set; the first call always applies because
     * controlsVisible starts as null.
     */
    private void updateLoading(boolean show) {
        if (controlsVisible != null && controlsVisible && show) {
            return;
        }
        if (controlsVisible != null && !controlsVisible && !show) {
            return;
        }
        controlsVisible = show;
        if (controlsVisible) {
            // Even when loading, the spinner appears only for remote sources; local playback keeps
            // it hidden.
            loadingProgressBar.setVisibility(videoView.isRemote() ? View.VISIBLE : View.GONE);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * With no thumbnail path the view is left untouched and stays as laid out.
     */
    private void showThumbnail(String thumbnailPath) {
        if (TextUtils.isEmpty(thumbnailPath)) {
            return;
        }
        LogUtils.log(logTag, "显示缩略图");
        Bitmap bitmap = ViewImageCache.getInstance().getBitmap();
        Drawable drawable = ViewImageCache.getInstance().getDrawable2();
        boolean hasImage = false;
        // The bitmap and drawable are both applied when present, so the cached drawable wins over
        // the bitmap; the image loader is used only when the cache holds neither.
        if (bitmap != null) {
            thumbnailView.setImageBitmap(bitmap);
            ActivityTransitions.setTransitionName(thumbnailView);
            hasImage = true;
        }
        if (drawable != null) {
            thumbnailView.setImageDrawable(drawable);
            ActivityTransitions.setTransitionName(thumbnailView);
            hasImage = true;
        }
        if (!hasImage) {
            DataConfig.getBuild().setImageLoading(MediaVideoPlayActivity.this, thumbnailPath, thumbnailView);
        }

        thumbnailView.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights the option matching the view's current size type; a type of 2 gives index 1,
     * highlighting the "full" entry, while any type outside 1 to 3 highlights none.
     */
    private void updateSizeButtons() {
        int index = videoView.getPaySizeType() - 1;
        for (int i = 0; i < sizeTextViews.length; i++) {
            if (i == index) {
                sizeTextViews[i].setBackgroundColor(0xFF7EB445);
            } else {
                sizeTextViews[i].setBackgroundColor(0x333333);
            }
        }
    }

    private void updateOrientation() {
        if (!orientationLocked) {
            LogUtils.log(logTag, "锁定屏幕方向-可以旋转");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return;
        }
        // Pins whichever rotation the display shows at the moment of locking, so a landscape
        // screen stays landscape rather than snapping to portrait.
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                screenAngle = 0;
                LogUtils.log(logTag, "锁定屏幕方向-：竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Surface.ROTATION_90:
                screenAngle = 90;
                LogUtils.log(logTag, "锁定屏幕方向-：左横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Surface.ROTATION_180:
                screenAngle = 180;
                LogUtils.log(logTag, "锁定屏幕方向-：反向竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case Surface.ROTATION_270:
                screenAngle = 270;
                LogUtils.log(logTag, "锁定屏幕方向-：右横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
        }
    }

    /**
     * Adds the slide-out exit animation to every close, including the back button, which
     * onBackPressed routes through here.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.media_right_out);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The null check covers an activity that finished in onCreate before the video view was bound.
     */
    @Override
    protected void onPause() {
        if (videoView != null) {
            videoView.showLastFrame();
        }
        super.onPause();
    }

    /**
     * Releases the shared recorder manager even if onCreate ended early, since this runs
     * regardless of whether playback started.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecorderManager.getInstance().release();
    }

    /**
     * Rotation is handled without recreating the activity, so the video view recomputes its layout
     * for the new screen size here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.log(logTag, "屏幕旋转");
        if (videoView == null) return;
        videoView.refreshLayout();
    }

}
