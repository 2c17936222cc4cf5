/*
 * Plays video from the shared RecorderManager player onto this view's SurfaceTexture, and keeps
 * its own playState (-1 uninitialized, 0 idle, 1 playing, 2 paused) beside the player's own state.
 * setSource picks a local path or a remote URL, and preparePlayer either resumes the player's
 * current video or resets it and loads the source. The surface callbacks start or reattach output
 * as the surface appears. showLastFrame and applyCropLayout copy the current frame into an overlay
 * ImageView, and the layout methods need setVideoSize with non-zero sizes first.
 */
package com.media.ui.view.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import com.media.camera.MediaPlayerListener;
import com.media.camera.RecorderManager;
import com.media.log.LogUtils;

import java.io.File;

public class TextureVideoView extends BaseTextureView {

    private String tag = "PreviewVideoView";

    private String localPath;
    private String remoteUrl;

    private boolean remote;
    //-1 未初始化，0 空闲，1 播放中，2 暂停
    private int playState = -1;

    private MediaPlayerListener playerCallback;
    private boolean autoPlay;//surface可用时是否自动播放，由外部setPalyAuto设置

    private ImageView imageView;
    /**
     * Set only once a frame has been drawn, and cleared by any new, resized or destroyed surface,
     * so showLastFrame never grabs a bitmap from a surface without a fresh frame.
     */
    private boolean surfaceReady;

    private int videoWidth;
    private int videoHeight;

    /**
     * The current scaling mode: -1 none chosen, 1 crop, 2 fit, 3 stretch. Only the apply*Layout
     * methods change it, and only once the video size is known.
     */
    private int paySizeType = -1;

    public TextureVideoView(Context context) {
        super(context);
        setupView();
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public TextureVideoView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }


    private void setupView() {
        setOpaque(false);
    }


    /**
     * Clears autoPlay and marks the view as playing, so a later surface callback reattaches the
     * surface instead of reinitializing. The player's current video is reused only if a player
     * exists, its state is not -1 and isLocal is true; otherwise the player is reset and loads the
     * source. In both paths the preview surface is set before start or play.
     */
    private void preparePlayer() {
        autoPlay = false;
        playState = 1;
        //全局播放器
        RecorderManager recorderManager = RecorderManager.getInstance();
        recorderManager.setListener(playerCallback);
        boolean local = recorderManager.isLocal();
        recorderManager.setPlaying(false);
        int state = recorderManager.getState();

        //条件满足时直接继续播放，否则重新加载
        boolean isSameVideo = recorderManager.getPlayer() != null && state != -1 && local;
        if (!isSameVideo) {
            recorderManager.reset();
        }
        SurfaceTexture surfaceTexture = getSurfaceTexture();
        Surface surface = new Surface(surfaceTexture);
        recorderManager.setPreview(surface);
        if (isSameVideo) {
            recorderManager.start();
        } else {
            RecorderManager.getInstance().play(remoteUrl, localPath);
        }
    }


    @Override
    protected void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceReady = false;
        String msg = "";
        // The first availability with autoplay requested initializes playback. A view that was
        // never initialized does nothing. Otherwise the existing player is given a Surface on the
        // new texture.
        if (autoPlay && playState == -1) {
            preparePlayer();
            msg = "初始化";

        } else {
            if (playState == -1)
                return;

            SurfaceTexture surfaceTexture = getSurfaceTexture();
            Surface s = new Surface(surfaceTexture);
            RecorderManager.getInstance().setPreview(s);
            msg = "唤醒";

        }

        LogUtils.log(tag, msg);
    }

    public void setSource(ImageView imageView, String mUrl, MediaPlayerListener playManager) {
        this.imageView = imageView;
        localPath = "";
        remoteUrl = "";
        // A path that exists as a file counts as local and anything else as remote; a null mUrl
        // makes the File constructor throw NullPointerException.
        if (new File(mUrl).exists()) {
            //本地地址
            localPath = mUrl;
            remote = false;
        } else {
            remoteUrl = mUrl;
            remote = true;
        }
        this.playerCallback = playManager;

    }

    public boolean seekTo(int seekPos) {
        boolean preSeek = RecorderManager.getInstance().seekTo(seekPos);
        return preSeek;
    }

    @Override
    protected boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceReady = false;
        return false;
    }

    public void pause() {
        playState = 2;
        RecorderManager.getInstance().pause();
    }

    @Override
    protected void onSurfaceTextureUpdated(SurfaceTexture surface) {
        surfaceReady = true;
    }

    @Override
    protected void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        int viewHeight = getHeight();
        int viewWidth = getWidth();
        LogUtils.log(tag, "预览大小发生改变" + " h=" + viewHeight + " w=" + viewWidth);
        applyPayLayout();
        surfaceReady = false;
    }

    //显示最后一帧
    public void showLastFrame() {
        // Pauses if playing, then skips the overlay when there is no image view, no freshly drawn
        // frame, a zero duration or no bitmap, so in those cases the ImageView is left as it was.
        if (playState == 1) {
            pause();
        }
        if (imageView == null)
            return;
        if (!surfaceReady) {
            return;
        }

        int duration = RecorderManager.getInstance().getDuration();
        if (duration == 0)
            return;

        Bitmap bitmap = getBitmap();
        LogUtils.log(tag + "暂停", "bitmap==null？" + (bitmap == null));
        if (bitmap == null)
            return;
        if (transformMatrix != null) {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(transformMatrix);
            imageView.postInvalidate();
        }
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.VISIBLE);
    }

    //继续播放
    public void resume() {
        int state = RecorderManager.getInstance().getState();
        int sizeType = RecorderManager.getInstance().getSizeType();
        LogUtils.log(tag, "继续播放_playState:" + playState + " state:" + state + " type:" + sizeType);
        // Player state -1 releases the player and rebuilds it. An uninitialized view or player
        // state 4 goes through preparePlayer. Any other case just restarts the existing player.
        if (state == -1) {
            RecorderManager.getInstance().setPlaying(false).release();
            preparePlayer();
        } else if (playState == -1) {
            preparePlayer();
        } else if (state == 4) {
            preparePlayer();
        } else {
            playState = 1;
            LogUtils.log(tag, "继续播放");
            RecorderManager.getInstance().start();
        }

    }

    //新的播放源：本视图回到未初始化，全局播放器丢弃之前的视频
    public void prepare() {
        // Setting -1 sends the next autoplay surface callback or the next resume through
        // preparePlayer.
        playState = -1;
        RecorderManager.getInstance().reset();
    }

    //只设置状态，不销毁播放器
    public void setIdle() {
        playState = 0;
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }


    public boolean isRemote() {
        return remote;
    }

    public void refreshLayout() {
        // Restores non-opaque drawing, then reapplies the current mode only when both video
        // dimensions are known.
        setupView();
        if (videoWidth == 0 || videoHeight == 0)
            return;
        applyPayLayout();
    }


    public int getPaySizeType() {
        return paySizeType;
    }

    public int getPlayState() {
        return playState;
    }

    public void applyPayLayout() {
        // -1 shares the fit branch, so fit is the default mode; any other value leaves the matrix
        // unchanged.
        switch (paySizeType) {
            case -1:
            case 2:
                applyFitLayout();
                break;
            case 1:
                applyCropLayout();
                break;
            case 3:
                applyStretchLayout();
                break;
        }
    }

    //裁剪
    public void applyCropLayout() {
        // With an unknown video size the mode is not recorded, so a later applyPayLayout still
        // sees the old value.
        if (videoWidth == 0 || videoHeight == 0)
            return;
        paySizeType = 1;
        setCropMatrix(videoWidth, videoHeight);
        //显示最后的一帧
        if (imageView == null)
            return;
        // Unlike fit and stretch, crop also refreshes the overlay bitmap with the new matrix,
        // without changing the overlay's visibility.
        Bitmap bitmap = getBitmap();
        LogUtils.log(tag + "暂停", "bitmap==null？" + (bitmap == null));
        if (bitmap == null)
            return;

        if (transformMatrix != null) {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(transformMatrix);
            imageView.postInvalidate();
        }
        imageView.setImageBitmap(bitmap);
    }

    //适应 需拉边
    public void applyFitLayout() {
        if (videoWidth == 0 || videoHeight == 0)
            return;
        paySizeType = 2;
        setFitMatrix(videoWidth, videoHeight);
        if (imageView != null) {
            // Only the matrix is updated here; the ImageView's scale type and bitmap stay as they
            // were last set.
            imageView.setImageMatrix(transformMatrix);
        }
    }

    //拉伸充满
    public void applyStretchLayout() {
        if (videoWidth == 0 || videoHeight == 0)
            return;
        paySizeType = 3;
        setStretchMatrix(videoWidth, videoHeight);
        if (imageView != null) {
            imageView.setImageMatrix(transformMatrix);
        }
    }

    //设置自动播放
    public void setPalyAuto(boolean auto) {
        this.autoPlay = auto;
    }
}
