/*
 * A full-screen portrait screen that shows the front camera, or camera 0 if none faces front, in a
 * SurfaceView using the legacy Camera API. onResume opens and configures the camera each time,
 * because onPause releases it. The preview starts from whichever step comes second: onResume when
 * a surface already exists, or surfaceChanged once the camera is open. Destroying the surface
 * releases the recorder and camera and clears the stored views.
 */
package mvideo.ui.activity.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mvideo.R;

public class MVideoActivity extends Activity {
    private MediaRecorder mediaRecorder; // 录制视频的类
    private SurfaceHolder surfaceHolder;
    private boolean recording = false; // 记录是否正在录像，fasle为未录制，true为正在录制
    private SurfaceView surfaceView;

    private Camera camera = null;
    private Camera.Size previewSize = null;

    /**
     * Maps the display rotation to the camera's display angle. For example, upright portrait
     * (ROTATION_0) gives 90 and ROTATION_90 gives 0.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();// 横竖屏 手机选择
    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_video_action);
        initSurface();
    }

    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    private void initSurface() {
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.setKeepScreenOn(true);
        holder.addCallback(new SurfaceCallback());
    }

    // 打开相机
    private void openCamera() {
        int numberOfCameras = Camera.getNumberOfCameras();// 获得摄像头的个数
        // The default is camera 0 when no front-facing camera exists. The loop stops at the first
        // front camera it finds.
        int cameraId = 0;
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);// 得到每颗摄像头的信息
            if (Camera.CameraInfo.CAMERA_FACING_FRONT == info.facing) {// 代表摄像头的见面,
                // CAMERA_FACING_FRONT为前置
                cameraId = i;
                break;
            }
        }
        camera = Camera.open(cameraId); // 使用前置摄像头
        PreviewSizeComparator comparator = new PreviewSizeComparator();

        // 设置预览画面
        Camera.Parameters parameters = camera.getParameters();
        // 设置camera预览的分辨率
        if (previewSize == null) {
            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            // Sizes are sorted by ascending width, so the first one at least 800x480 is the
            // narrowest that meets both limits. For example, from 640x480, 1280x720 and 1920x1080
            // it picks 1280x720. If none qualifies, it falls back to the narrowest size.
            Collections.sort(previewSizes, comparator);
            for (int i = 0; i < previewSizes.size(); i++) {
                Camera.Size p = previewSizes.get(i);
                if (p.width >= 800 && p.height >= 480) {
                    previewSize = p;
                    break;
                }
            }
            if (previewSize == null) {
                previewSize = previewSizes.get(0);
            }
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous-video focus is preferred, then auto. If neither is supported, the camera's
        // default mode stays.
        if (focusModes.contains("continuous-video")) {
            // 对焦
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();// 得到屏幕相对于自然方向的旋转值
        // For example, a phone held upright reports rotation 0, which maps to an angle of 90.
        int orientation = ORIENTATIONS.get(rotation);
        camera.setDisplayOrientation(orientation);// 设置摄影机的方向
    }

    class SurfaceCallback implements SurfaceHolder.Callback {

        // SurfaceHolder被修改的时候回调
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The holder is stored even when no camera is open yet. onResume will use it later to
            // start the preview.
            MVideoActivity.this.surfaceHolder = holder;
            if (null == camera) {
                return;
            }
            startPreview();
        }

        // SurfaceHolder被创建的时候回调
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            MVideoActivity.this.surfaceHolder = holder;
        }

        // SurfaceHolder被销毁的时候回调
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // 如果正在录制，锁定相机
            if (recording) {
                if (camera != null) camera.lock();
            }
            // With the holder cleared, a later onResume opens the camera but leaves the preview to
            // a new surfaceChanged.
            surfaceView = null;
            surfaceHolder = null;
            releaseRecorder();
            releaseCamera();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
        // Covers the case where the surface already exists when returning to the screen, so
        // surfaceChanged will not fire again.
        if (surfaceHolder != null) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            finish();
        }
    }

    @Override
    public void onPause() {
        // The camera is released on every pause, which is why onResume opens it again.
        releaseCamera();
        super.onPause();
    }

    /**
     * 释放MediaRecorder对象
     */
    private void releaseRecorder() {
        if (mediaRecorder != null) {
            // 释放MediaRecorder对象
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * 停止预览，清除预览回调，解锁并释放照相机
     */
    private void releaseCamera() {
        // The null check lets both onPause and surfaceDestroyed call this in either order. The
        // second call returns early because camera is set to null.
        if (null == camera) {
            return;
        }
        camera.stopPreview();
        camera.setPreviewCallback(null);
        camera.unlock();
        camera.release(); // 释放照相机
        camera = null;
    }

    /**
     * 比较器，按宽度升序
     */
    class PreviewSizeComparator implements Comparator<Camera.Size> {

        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            return compareSizes(lhs, rhs);
        }

        public int compareSizes(Camera.Size lhs, Camera.Size rhs) {
            // Only width is compared, so sizes of equal width count as equal. Collections.sort is
            // stable, so those keep their original order.
            if (lhs.width == rhs.width) return 0;
            else if (lhs.width > rhs.width) return 1;
            else return -1;
        }
    }
}
