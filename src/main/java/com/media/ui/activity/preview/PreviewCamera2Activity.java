/*
 * Full-screen preview driven by the shared Camera2Manager singleton: onPause destroys the camera,
 * and onResume restarts it once the PreviewC2Layout's preview view reports it is available.
 */
package com.media.ui.activity.preview;

import android.os.Bundle;

import com.media.camera.capture.Camera2Manager;
import com.media.ui.view.camera.camera2.PreviewC2Layout;

public class PreviewCamera2Activity extends PreviewBaseActivity {

    private PreviewC2Layout previewLayout;

    protected void initLayout(){
        applyWindowSettings();
        previewLayout = new PreviewC2Layout(this);
        setContentView(previewLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
    }

    /**
     * Calls destroy on the shared manager at every pause, so onResume has to start the thread and
     * the preview again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Camera2Manager.getInstance().destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (previewLayout == null) {
            return;
        }
        // When the view is ready, the camera thread starts before startPreview. Otherwise only the
        // view's surface listener is installed and nothing starts here.
        if (previewLayout.getPreviewView().isAvailable()) {
            Camera2Manager.getInstance().startCameraThread();
            Camera2Manager.getInstance().startPreview(this);
        } else {
            previewLayout.getPreviewView().setSurfaceListener();
        }
    }

}
