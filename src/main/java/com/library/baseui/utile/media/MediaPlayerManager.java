package com.library.baseui.utile.media;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's one audio player (voice items): plays a url, pauses, resumes, stops and seeks, and
 * tells its listener the state and, once a second while playing, the progress.
 */
public class MediaPlayerManager {

    /**
     * State codes given to the listener
     */
    public static final int STATE_START = 100;
    public static final int STATE_PAUSE = 101;
    public static final int STATE_STOP = 102;
    public static final int STATE_COMPLETE = 103;
    public static final int STATE_PROGRESS = 104;

    private static MediaPlayerManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private OnMediaListener listener;
    private String path;
    /**
     * Whether the player is prepared, and whether it is to start once it is
     */
    private boolean prepared, startWhenPrepared;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                notifyState(STATE_PROGRESS);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static synchronized MediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public void setOnMediaListener(OnMediaListener listener) {
        this.listener = listener;
    }

    /**
     * Plays the url from its start, stopping what plays now.
     */
    public void play(String url, String tag) {
        stop();
        path = url;
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        prepared = false;
        startWhenPrepared = true;
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                if (m != player) {
                    return;
                }
                prepared = true;
                if (!startWhenPrepared) {
                    return;
                }
                m.start();
                notifyState(STATE_START);
                handler.postDelayed(progress, 1000);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                if (m != player) {
                    return;
                }
                handler.removeCallbacks(progress);
                notifyState(STATE_COMPLETE);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                if (m != player) {
                    return true;
                }
                handler.removeCallbacks(progress);
                if (listener != null) {
                    listener.onError(m, what, extra);
                }
                release();
                return true;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer m, int percent) {
                if (listener != null && m == player) {
                    listener.onStateChanged(m, percent);
                }
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer m, int width, int height) {
                if (listener != null && m == player) {
                    listener.onVideoSizeChanged(m, width, height);
                }
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer m, int what, int extra) {
                if (listener != null) {
                    listener.onInfo(m, what, extra);
                }
                return false;
            }
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            release();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(progress);
            notifyState(STATE_PAUSE);
        }
    }

    public void resume() {
        startWhenPrepared = true;
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            notifyState(STATE_START);
            handler.postDelayed(progress, 1000);
        }
    }

    /**
     * Stops and frees the player; nothing happens when nothing plays.
     */
    public void stop() {
        if (player == null) {
            return;
        }
        MediaPlayer mp = player;
        handler.removeCallbacks(progress);
        if (listener != null) {
            listener.onStateChanged(mp, STATE_STOP, path);
        }
        release();
    }

    /**
     * @param seconds position from the start
     */
    public void seekTo(int seconds) {
        if (player != null) {
            player.seekTo(seconds * 1000);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void notifyState(int state) {
        if (listener != null && player != null) {
            listener.onStateChanged(player, state, path);
        }
    }

    public interface OnMediaListener {

        /**
         * @param state one of the STATE_ codes
         */
        void onStateChanged(MediaPlayer mediaPlayer, int state, String path);

        void onError(MediaPlayer mediaPlayer, int what, int extra);

        default void onIndexChanged(MediaPlayer mediaPlayer, int index) {
        }

        default void onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        }

        /**
         * @param update how much of the stream is buffered, in percent
         */
        default void onStateChanged(MediaPlayer mediaPlayer, int update) {
        }

        default void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        }
    }
}
