/*
 * Capture screen for photo, video and playback, built on the Camera2Manager, RecorderManager and
 * RecorderManager2 singletons and a PreviewC2Layout. Camera2Manager handles preview, flash, camera
 * switching, photos and starting a recording. RecorderManager2 states start and end recording, and
 * RecorderManager plays the recorded file. For playback the camera is released and the player
 * draws into the same preview view's SurfaceTexture. Once playback starts, playingVideo blocks the
 * camera actions. onPause puts both managers into their end states and destroys the camera, and
 * onResume restarts the preview.
 */
package com.media.ui.activity.take;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.base.app.R;
import com.media.camera.MediaPlayerListener;
import com.media.camera.RecorderManager;
import com.media.camera.RecorderManager2;
import com.media.camera.capture.Camera2Manager;
import com.media.log.LogUtils;
import com.media.ui.view.camera.camera2.PreviewC2Layout;

import java.io.File;

public class TakeMedia5Activity extends Activity implements View.OnClickListener {

    /**
     * Tag for the messages logged when an action is refused during playback.
     */
    private String logTag = "VideoPayActivity";

    private PreviewC2Layout previewLayout;
    private String orientationMode; //屏幕模式
    private Button videoButton;

    /**
     * Flipped on each video_btn press; a press that makes it true starts recording.
     */
    private boolean recording; //是否正在录制视频
    /**
     * Set when playback starts; while true, the flash, switch, photo and record presses only log a
     * message.
     */
    private boolean playingVideo; //是否正则播放视频

    /**
     * Same window setup as PreviewBaseActivity plus a translucent navigation bar; onCreate runs it
     * before setContentView, which requestWindowFeature requires.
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
     * Creates the videot folder under external storage when it is missing, then returns a fixed
     * .mp4 path inside it. The same path is given to startRecording and to the player.
     */
    protected String getVideoPath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "videot";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path + File.separator + "测试2.mp4";
    }

    /**
     * Fixed path in the same videot folder, with no folder creation; used for takePicture and
     * passed to the image screen as "arg1".
     */
    protected String getPhotoPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "videot"
                + File.separator + "test.png";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // One if-else chain keyed on the view id, so a click runs at most one branch.
        int vId = v.getId();
        if (vId == R.id.camera_light_tv) {
            if (!playingVideo) { //不是播放视频状态
                Camera2Manager.getInstance().toggleFlash();
            } else {
                LogUtils.log(logTag, "无法相机切换灯光，正在播放视频");
            }
        } else if (vId == R.id.camera_switchover_tv) { //切换镜头
            if (!playingVideo) { //不是播放视频状态
                Camera2Manager.getInstance().switchCamera();
            } else {
                LogUtils.log(logTag, "无法切换摄像头，正在播放视频");
            }
        } else if (vId == R.id.video_rest_tv) { //停止录像
            // Sets RecorderManager state 3, resumes the camera preview, then calls
            // setActivateTouch(false) on the layout.
            RecorderManager.getInstance().setState(3);
            Camera2Manager.getInstance().resumePreview(this);
            previewLayout.setActivateTouch(false);
        } else if (vId == R.id.video_pay_tv) { //播放视频
            // The camera is stopped and released before its preview SurfaceTexture becomes the
            // player's output. The player is then reset, given an empty first source and the video
            // path, a PlaybackListener and the surface, and finally set to state 0.
            playingVideo = true;
            previewLayout.setActivateTouch(true);
            Camera2Manager.getInstance().stopAndRelease();
            RecorderManager.getInstance().reset();
            RecorderManager.getInstance().setSource("", getVideoPath());
            RecorderManager.getInstance().setListener(new PlaybackListener());
            SurfaceTexture surfaceTexture = previewLayout.getPreviewView().getSurfaceTexture();
            Surface surface = new Surface(surfaceTexture);
            RecorderManager.getInstance().setPreview(surface);
            RecorderManager.getInstance().setState(0);
        } else if (vId == R.id.picture_tv) { //拍照
            if (!playingVideo) { //不是播放视频状态
                Camera2Manager.getInstance().takePicture(getPhotoPath());
            } else {
                LogUtils.log(logTag, "无法拍照，正在播放视频");
            }
        } else if (vId == R.id.video_btn) { //开始和暂停录制视频
            if (!playingVideo) { //不是播放视频状态
                // Toggles first, then branches: the first press starts recording to getVideoPath
                // and sets RecorderManager2 state 1. The next press sets state 4 and updates the
                // label.
                recording = !recording;
                if (recording) {
                    Camera2Manager.getInstance().startRecording(this, getVideoPath());
                    RecorderManager2.getInstance().setState(1);
                    videoButton.setText("录制中");
                } else {
                    RecorderManager2.getInstance().setState(4);
                    videoButton.setText("录制停止");
                }
            } else {
                LogUtils.log(logTag, "无法录制，正在播放视频");
            }
        } else if (vId == R.id.camera_image_tv) { //图片
            // Opens TakeMediaImageActivity, forwarding the same "arg0" orientation value and the
            // photo path as "arg1".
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
        setContentView(R.layout.media_activity_take_media5);
        // The layout must contain a PreviewC2Layout with id preview_layout, since onResume and
        // playback use it without a null check.
        previewLayout = findViewById(R.id.preview_layout);
        videoButton = (Button) findViewById(R.id.video_btn);
        videoButton.setOnClickListener(this);
        findViewById(R.id.video_rest_tv).setOnClickListener(this);
        findViewById(R.id.picture_tv).setOnClickListener(this);
        findViewById(R.id.camera_switchover_tv).setOnClickListener(this);
        findViewById(R.id.camera_light_tv).setOnClickListener(this);
        findViewById(R.id.video_pay_tv).setOnClickListener(this);
        findViewById(R.id.camera_image_tv).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        RecorderManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets RecorderManager2 state 4 and RecorderManager state 3 on every pause, whether or not
        // either is active, then destroys the camera.
        RecorderManager2.getInstance().setState(4); //停止录制
        RecorderManager.getInstance().setState(3);
        Camera2Manager.getInstance().destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the camera thread before the preview when the view is available; otherwise only
        // installs the view's surface listener.
        if (previewLayout.getPreviewView().isAvailable()) {
            Camera2Manager.getInstance().startCameraThread();
            Camera2Manager.getInstance().startPreview(this);
        } else {
            previewLayout.getPreviewView().setSurfaceListener();
        }
    }

    /*Mp4文件播放的监听*/
    class PlaybackListener implements MediaPlayerListener {
        @Override
        public void onPrepared(MediaPlayer mp, int duration) {

        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int arg0, int arg1) {
            // Passes the player's reported width and height to the preview view through
            // setVideoSize.
            previewLayout.getPreviewView().setVideoSize(arg0, arg1);
        }

        @Override
        public void onInfo(MediaPlayer mp, int what, String info) {
            LogUtils.log("--", "" + what);
            // Every info code is logged; only code 102 is acted on, moving RecorderManager to
            // state 2.
            if (what == 102) {
                RecorderManager.getInstance().setState(2);
            }
        }

        @Override
        public void onError(MediaPlayer mp, int what, int extra) {

        }
    }

}
