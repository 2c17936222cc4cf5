package com.app.ui.notify;

import android.content.Context;
import android.os.Vibrator;

import modulebase.ui.activity.ModuleApplication;

/**
 * 振动提醒
 */
public class VibrationHelper {
    private static VibrationHelper instance;

    public static synchronized VibrationHelper getInstance() {
        if (instance == null) {
            instance = new VibrationHelper();
        }
        return instance;
    }

    public void vibrate() {
        Vibrator vibrator = (Vibrator) ModuleApplication.appContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(500);
        }
    }
}
