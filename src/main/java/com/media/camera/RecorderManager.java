package com.media.camera;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;

import com.media.log.LogUtils;

/**
 * The one shared video player. It plays a local file or a URL onto the Surface (or SurfaceView)
 * given to setPreview and reports through MediaPlayerListener.onInfo: 100 started, 101 paused,
 * 102 completed, 103 stopped, 104 progress (every second while playing), 105/106 buffering
 * start/end.
 * States (getState): -1 no player or error, 1 playing, 2 paused or completed, 3 stopped,
 * 4 preparing.
 */
public class RecorderManager {
    private static RecorderManager instance;
    private String logTag = "RecorderManager";

    private MediaPlayer player;
    private MediaPlayerListener listener;
    private Object preview;
    private String url, localPath;
    private int state = -1;
    /**
     * Start as soon as the player is prepared.
     */
    private boolean playing;
    private ProgressHandler progressHandler = new ProgressHandler();

    public static RecorderManager getInstance() {
        if (instance == null) {
            instance = new RecorderManager();
        }
        return instance;
    }

    public void setListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * The display target: a Surface or a SurfaceView. It is handed to a running player at once.
     */
    public RecorderManager setPreview(Object preview) {
        this.preview = preview;
        if (player != null) {
            applyPreview();
        }
        return this;
    }

    /**
     * 设置播放源，网络地址或本地路径（本地路径优先）
     */
    public void setSource(String url, String localPath) {
        this.url = url;
        this.localPath = localPath;
    }

    public void play(String url, String localPath) {
        setSource(url, localPath);
        setState(0);
    }

    /**
     * 0 open the source and play, 1 start, 2 pause, 3 stop.
     */
    public void setState(int newState) {
        switch (newState) {
            case 0:
                open();
                break;
            case 1:
                start();
                break;
            case 2:
                pause();
                break;
            case 3:
                stop();
                break;
        }
    }

    public int getState() {
        return state;
    }

    /**
     * The kind of the current source: 0 none, 1 local file, 2 URL.
     */
    public int getSizeType() {
        if (!TextUtils.isEmpty(localPath)) {
            return 1;
        }
        return TextUtils.isEmpty(url) ? 0 : 2;
    }

    public boolean isLocal() {
        return getSizeType() == 1;
    }

    public RecorderManager setPlaying(boolean playing) {
        this.playing = playing;
        return this;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void start() {
        if (player == null || state == -1 || state == 3) {
            open();
            return;
        }
        if (state == 4) {
            playing = true;
            return;
        }
        player.start();
        state = 1;
        playing = true;
        notifyInfo(100);
        progressHandler.startTick();
    }

    public void pause() {
        if (state == 4) {
            playing = false;
        }
        if (state != 1) {
            return;
        }
        player.pause();
        state = 2;
        progressHandler.stopTick();
        notifyInfo(101);
    }

    public boolean seekTo(int millis) {
        if (player == null || state == -1 || state == 3 || state == 4) {
            return false;
        }
        player.seekTo(millis);
        return true;
    }

    public int getDuration() {
        if (player == null || state == -1 || state == 3 || state == 4) {
            return 0;
        }
        return player.getDuration();
    }

    /**
     * Drops the player so that the next play builds a new one. Listener and display stay.
     */
    public void reset() {
        progressHandler.stopTick();
        if (player != null) {
            player.release();
            player = null;
        }
        state = -1;
    }

    public void release() {
        reset();
        playing = false;
        listener = null;
        preview = null;
    }

    private void stop() {
        if (player == null || state == -1) {
            return;
        }
        progressHandler.stopTick();
        player.stop();
        state = 3;
        notifyInfo(103);
    }

    private void open() {
        String source = TextUtils.isEmpty(localPath) ? url : localPath;
        if (TextUtils.isEmpty(source)) {
            return;
        }
        reset();
        player = new MediaPlayer();
        PlayerCallback callback = new PlayerCallback();
        player.setOnPreparedListener(callback);
        player.setOnCompletionListener(callback);
        player.setOnErrorListener(callback);
        player.setOnInfoListener(callback);
        player.setOnVideoSizeChangedListener(callback);
        applyPreview();
        playing = true;
        try {
            player.setDataSource(source);
            state = 4;
            if (!isLocal()) {
                notifyInfo(105);
            }
            player.prepareAsync();
        } catch (Exception e) {
            LogUtils.log(logTag, "播放失败：" + e.getMessage());
            state = -1;
            if (listener != null) {
                listener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void applyPreview() {
        if (preview instanceof Surface) {
            player.setSurface((Surface) preview);
        } else if (preview instanceof SurfaceView) {
            player.setDisplay(((SurfaceView) preview).getHolder());
        }
    }

    private void notifyInfo(int what) {
        if (listener == null) {
            return;
        }
        listener.onInfo(player, what, "");
    }

    class PlayerCallback implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp != player) {
                return;
            }
            state = 2;
            if (listener != null) {
                listener.onPrepared(mp, mp.getDuration());
            }
            if (!isLocal()) {
                notifyInfo(106);
            }
            if (playing) {
                start();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mp != player) {
                return;
            }
            progressHandler.stopTick();
            state = 2;
            playing = false;
            notifyInfo(102);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mp != player) {
                return true;
            }
            progressHandler.stopTick();
            state = -1;
            if (listener != null) {
                listener.onError(mp, what, extra);
            }
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                notifyInfo(105);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                notifyInfo(106);
            }
            return false;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (listener != null && width > 0 && height > 0) {
                listener.onVideoSizeChanged(mp, width, height);
            }
        }
    }

    /**
     * Sends the progress tick (104) once a second while playing.
     */
    class ProgressHandler extends Handler {
        ProgressHandler() {
            super(Looper.getMainLooper());
        }

        void startTick() {
            removeMessages(1);
            sendEmptyMessage(1);
        }

        void stopTick() {
            removeMessages(1);
        }

        @Override
        public void handleMessage(Message msg) {
            if (state != 1) {
                return;
            }
            notifyInfo(104);
            sendEmptyMessageDelayed(1, 1000);
        }
    }
}
