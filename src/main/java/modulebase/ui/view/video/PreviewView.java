package modulebase.ui.view.video;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 前置摄像头预览
 */
public class PreviewView extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private boolean surfaceReady;
    private boolean previewRequested;

    public PreviewView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * 开始预览；界面未就绪时在就绪后开始
     */
    public void startPreview() {
        previewRequested = true;
        if (!surfaceReady || camera != null) {
            return;
        }
        try {
            camera = Camera.open(frontCameraId());
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            release();
        }
    }

    public void stopPreview() {
        previewRequested = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void release() {
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    private int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (previewRequested) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        release();
    }
}
