/*
 * Full-screen preview built on CameraCapture. onCreate sets up the window, adds a PreviewC1Layout
 * and hands the camera the layout's surface view sized to the whole display in pixels; the layout
 * also receives the camera. onPause and onResume then call into that camera and layout. Their null
 * checks return early when the fields are unset.
 */
package com.media.ui.activity.preview;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.media.camera.legacy.CameraCapture;
import com.media.ui.view.camera.camera1.PreviewC1Layout;

public class PreviewCameraActivity extends PreviewBaseActivity {

    private CameraCapture cameraManager; //相机Camera管理控制
    private PreviewC1Layout previewLayout;

    protected void initLayout() {
        applyWindowSettings();

        PreviewC1Layout layout = new PreviewC1Layout(this);
        setContentView(layout);
        initCamera(layout);
    }

    /**
     * Also stores the layout in the field that onResume reads. setupViews runs before the surface
     * view is handed over; for example, a 1080x2340 display passes width 1080 and height 2340.
     */
    protected void initCamera(PreviewC1Layout previewLayout) {
        cameraManager = new CameraCapture(this);
        this.previewLayout = previewLayout;
        //预览大小设置
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        previewLayout.setupViews(this, false);
        cameraManager.setSurfaceView(previewLayout.getSurfaceView(), screenWidth, screenHeight);
        previewLayout.setCameraManager(cameraManager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cameraManager == null) {
            return;
        }
        cameraManager.chooseCameraId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraManager == null) {
            return;
        }
        if (previewLayout == null) {
            return;
        }
        // An available preview gets resetZoom on the camera; otherwise the layout's releasePreview
        // is called instead.
        if (previewLayout.isPreviewAvailable()) {
            cameraManager.resetZoom();
        } else {
            previewLayout.releasePreview();
        }
    }
}
