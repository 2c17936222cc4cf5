/*
 * Capture screen built on CameraCapture and a PreviewC1Layout, with the RecorderManager singleton
 * used for playback. onCreate sets up the window, reads the display size and creates the camera,
 * then calls initViews, which needs all three. Clicks each call into the camera or the player, and
 * only the video_btn toggle keeps state. onPause stops a running recording, releases the player
 * and calls chooseCameraId. onResume resets zoom or releases the preview.
 */
package com.media.ui.activity.take;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.base.app.R;
import com.media.camera.MediaPlayerListener;
import com.media.camera.RecorderManager;
import com.media.camera.legacy.CameraCapture;
import com.media.log.LogUtils;
import com.media.ui.view.camera.camera1.PreviewC1Layout;

import java.io.File;

public class TakeMediaActivity extends Activity implements View.OnClickListener {

    private PreviewC1Layout previewLayout;
    private CameraCapture cameraManager; //相机Camera管理控制
    private Button videoButton;

    private String orientationMode; //屏幕模式
    /**
     * Starts false; only video_btn and onPause change it.
     */
    private boolean recording = false; //是否正在录制视频

    /**
     * Display width and height in pixels, set in onCreate before initViews sizes the camera
     * surface with them.
     */
    private int previewWidth;
    private int previewHeight;

    /**
     * Same setup as TakeMedia5Activity's, including the translucent navigation bar; must run
     * before setContentView.
     */
    private void configureWindow() {
        //获取屏幕是否横竖屏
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
        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT); //透明模式
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); //透明导航栏
    }

    /**
     * Requires cameraManager, previewWidth and previewHeight to be set already, as onCreate does;
     * the layout is looked up by the id preview_Layout.
     */
    private void initViews() {
        videoButton = (Button) findViewById(R.id.video_btn);
        videoButton.setOnClickListener(this);
        findViewById(R.id.video_rest_tv).setOnClickListener(this);
        findViewById(R.id.picture_tv).setOnClickListener(this);
        findViewById(R.id.camera_switchover_tv).setOnClickListener(this);
        findViewById(R.id.camera_light_tv).setOnClickListener(this);
        findViewById(R.id.camera_image_tv).setOnClickListener(this);
        findViewById(R.id.video_pay_tv).setOnClickListener(this);

        previewLayout = findViewById(R.id.preview_Layout);
        previewLayout.setupViews(this, false);
        cameraManager.setSurfaceView(previewLayout.getSurfaceView(), previewWidth, previewHeight);
        previewLayout.setCameraManager(cameraManager);
    }

    /**
     * Creates videot under external storage if needed and returns a fixed .mp4 name there,
     * distinct from the one TakeMedia5Activity uses, so the two screens work on separate files.
     */
    private String getVideoPath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "videot";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path + File.separator + "测试4.mp4";
    }

    /**
     * Same photo path as in TakeMedia5Activity; this method does not create the folder.
     */
    protected String getPhotoPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "videot"
                + File.separator + "test.png";
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.camera_switchover_tv) {//切换摄像头
            cameraManager.resetFocusState();
        } else if (vId == R.id.picture_tv) {//拍照
            // Writes to the photo path, passing null for both callback arguments.
            cameraManager.takePictureWithCallbacks(getPhotoPath(), null, null);
        } else if (vId == R.id.video_rest_tv) {//停止录像
            // Releases the shared player, then calls clearFocusAreas on the camera.
            RecorderManager.getInstance().release();
            cameraManager.clearFocusAreas();
        } else if (vId == R.id.camera_light_tv) {
            cameraManager.startPreview2();
        } else if (vId == R.id.video_btn) {//开始和暂停录制视频
            // The flag tracks only this button. Start calls takePicture with the video path, stop
            // calls stopRecording, and the label switches between 停止 and 开始. onPause also stops a
            // running recording and resets the flag and label.
            if (!recording) {
                recording = true;
                cameraManager.takePicture(getVideoPath());
                videoButton.setText("停止");
            } else {
                recording = false;
                cameraManager.stopRecording();
                videoButton.setText("开始");
            }
        } else if (vId == R.id.video_pay_tv) {//播放视频
            // Calls chooseCameraId on the camera, then resets the player and gives it an empty
            // first source with the video path, a PlaybackListener and the layout's playback
            // surface. Finally sets it to state 0. No flag blocks the camera buttons afterwards.
            cameraManager.chooseCameraId();
            RecorderManager.getInstance().reset();
            RecorderManager.getInstance().setSource("", getVideoPath());
            RecorderManager.getInstance().setListener(new PlaybackListener());
            RecorderManager.getInstance().setPreview(previewLayout.getSurfacePlay());
            RecorderManager.getInstance().setState(0);
        } else if (vId == R.id.camera_image_tv) {//图片
            // Opens TakeMediaImageActivity with the same "arg0" orientation value and the photo
            // path as "arg1".
            Intent intent = new Intent();
            intent.setClass(this, TakeMediaImageActivity.class);
            intent.putExtra("arg0", orientationMode);
            intent.putExtra("arg1", getPhotoPath());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();
        setContentView(R.layout.media_activity_take_media);
        //预览大小设置
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Full display size, for example 1080 and 2340 on a 1080x2340 screen; logged, then used by
        // initViews.
        previewWidth = dm.widthPixels;
        previewHeight = dm.heightPixels;
        LogUtils.log("-----", "-----widthPixels:" + previewWidth + " heightPixels:" + previewHeight);
        // Must exist before initViews, which passes it to setSurfaceView and to the layout.
        cameraManager = new CameraCapture(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared player before super.onDestroy.
        RecorderManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recording) {
            recording = false;
            cameraManager.stopRecording();
            videoButton.setText("开始");
        }
        // Releases the player on every pause, then calls chooseCameraId, the same call the
        // playback branch makes before playing.
        RecorderManager.getInstance().release();
        cameraManager.chooseCameraId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets zoom when the layout reports its preview available; otherwise calls
        // releasePreview on the layout.
        if (previewLayout.isPreviewAvailable()) {
            cameraManager.resetZoom();
        } else {
            previewLayout.releasePreview();
        }
    }

    /*Mp4文件播放的监听*/
    class PlaybackListener implements MediaPlayerListener {
        @Override
        public void onPrepared(MediaPlayer mp, int duration) {

        }

        @Override
        public void onError(MediaPlayer mp, int arg0, int arg1) {
        }

        @Override
        public void onInfo(MediaPlayer mp, int what, String info) {
            LogUtils.log("--", "" + what);
            // Logs every info code; only 102 is acted on, setting RecorderManager to state 2.
            if (what == 102) {
                RecorderManager.getInstance().setState(2);
            }
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        }
    }

}
