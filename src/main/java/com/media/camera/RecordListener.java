/*
 * Receives state changes, max-duration, per-second progress and amplitude events from
 * RecorderManager2.
 */
package com.media.camera;

public interface RecordListener {
    void onStateChanged(int state, long elapsedTime);
    void onMaxDurationReached(long maxDuration, long elapsedTime);
    void onProgress(long maxDuration, long elapsedTime);
    void onAmplitude(double amplitude);
}
