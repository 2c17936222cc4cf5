/*
 * Callbacks for media player events: preparation with a position, errors, info messages and video
 * size changes.
 */
package com.media.camera;

import android.media.MediaPlayer;

public interface MediaPlayerListener {
    void onPrepared(MediaPlayer mediaPlayer, int position);
    void onError(MediaPlayer mediaPlayer, int what, int added);
    void onInfo(MediaPlayer mediaPlayer, int process, String message);
    void onVideoSizeChanged(MediaPlayer mp, int width, int height);
}
