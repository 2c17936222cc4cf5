/*
 * Sets up a full-screen, title-less, translucent window whose orientation comes from the "arg0"
 * string extra; subclasses call applyWindowSettings before setContentView.
 */
package com.media.ui.activity.preview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.view.Window;
import android.view.WindowManager;

public class PreviewBaseActivity extends Activity {

    /**
     * Raw "arg0" value, or null when the launching intent does not carry it.
     */
    private String orientationMode; //屏幕模式

    /**
     * Must run before setContentView, because requestWindowFeature is rejected once content is
     * set. "1" to "4" each request one fixed orientation; null or any other value leaves
     * orientation unchanged.
     */
    protected void applyWindowSettings() {
        orientationMode = getIntent().getStringExtra("arg0");
        requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏
        if ("1".equals(orientationMode)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //横屏
        }
        if ("2".equals(orientationMode)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE); //反向横屏
        }
        if ("3".equals(orientationMode)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //竖屏
        }
        if ("4".equals(orientationMode)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT); //反向竖屏
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT); //透明模式
    }

}
