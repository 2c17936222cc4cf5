/*
 * Provides a single app-wide camera controller that binds Camera2Base to a PreviewC2View and turns
 * its hooks into view and listener behavior. The view's SurfaceTexture becomes the preview
 * surface, and its size drives preview size selection. Background-thread messages are copied to a
 * handler on the thread that created the instance, where messages 20 and 21 become FileCallback
 * calls. The capturing flag, set by takePicture, blocks focus and zoom until preview, resume,
 * flash or switch clears it. Callers set the view and start the camera thread before startPreview.
 */
package com.media.camera.capture;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Size;
import android.view.MotionEvent;
import android.view.Surface;

import com.media.camera.FileCallback;
import com.media.ui.view.camera.camera2.PreviewC2View;

import java.io.File;

public class Camera2Manager extends Camera2Base  {
    private String tag = "Camera2Manager";
    private  PreviewC2View textureView;
    private FileCallback listener;
    private boolean capturing;
    private int viewWidth, viewHeight;
    /**
     * Lazily created without synchronization, so getInstance is meant to be called from one
     * thread.
     */
    private static Camera2Manager instance;
    /**
     * Created without a Looper, so it is bound to the looper of the thread that constructs the
     * instance.
     */
    private UiHandler uiHandler = new UiHandler();
    public static Camera2Manager getInstance() {
        if (instance == null) {
            instance = new Camera2Manager();
        }
        return instance;
    }

    private void notifyListener(String file, boolean capturing) {
        if (listener == null) {
            return;
        }
        listener.onFileSaved(file, capturing);
    }
    @Override
    protected Surface createPreviewSurface(Size previewSize) {
        // Sizes the texture buffer to the chosen preview size so camera frames are not scaled to
        // the view's default buffer.
        SurfaceTexture texture = textureView.getSurfaceTexture();
        texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        return new Surface(texture);
    }

    public void startRecording(Activity activity, String savePath) {
        startRecordingWithDelay(activity, savePath, -1);
    }
    @Override
    protected void handleCameraMessage(Message msg) {
        // A copy is sent because the original Message is still owned by the background looper
        // while it is being handled; a Message in use cannot be enqueued again.
        Message target = new Message();
        target .what  = msg.what;
        target.obj = msg.obj;
        target .arg1=msg.arg1;
        target .arg2=msg.arg2;
        uiHandler.sendMessage(target);
    }

    public void startRecordingWithDelay(Activity activity, String savePath, int millis) {
        if (!isCameraOpen()) {
            return;
        }
        ensureDirectory(savePath);
        // The duration is stored before the session starts; startRecording passes -1.
        com.media.camera.RecorderManager2.getInstance().setMaxDuration((long) millis);
        startRecordingSession(activity, savePath);
    }

    /**
     * openCamera fills previewSize synchronously, so it can be read right away even though the
     * device opens later. Landscape passes the size as width:height; portrait swaps it, so
     * 1920x1080 becomes 1080:1920.
     */
    public void startPreview(Context context) {
        capturing = false;
        openCamera(context);
        Size previewSize = getPreviewSize();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            textureView.setAspectRatio(previewSize.getWidth(), previewSize.getHeight());
        } else {
            textureView.setAspectRatio(previewSize.getHeight(), previewSize.getWidth());
        }
        textureView.updatePreviewSize(viewWidth, viewHeight, previewSize);
    }

    public void focusOnArea(Rect rect) {
        if (capturing) {
            return;
        }
        if (!isCameraOpen()) {
            return;
        }
        runFocus(rect);
    }

    public void zoom(MotionEvent event) {
        if (capturing) {
            return;
        }
        if (!isCameraOpen()) {
            return;
        }
        applyZoom(event);

    }
    /**
     * Width and height are read once here and reported by getViewSize, so the view should already
     * be laid out.
     */
    public void setTextureView(PreviewC2View view) {
        this.textureView = view;
        viewWidth = view.getWidth();
        viewHeight = view.getHeight();
    }

    public void takePicture(String savePath) {
        if (!isCameraOpen()) {
            return;
        }
        if (!textureView.isAvailable()) {
            return;
        }
        // Set before the photo is taken, so focus and zoom are ignored until a call that clears
        // the flag.
        capturing = true;
        ensureDirectory(savePath);
        takePhoto(savePath);
    }


    public void startCameraThread() {
        startBackgroundThread();
    }

    public void resumePreview(Context context) {
        capturing = false;
        resumeOrOpen(context);
    }

    /**
     * Creates only the parent directories of the output path; the file itself is not created.
     */
    protected void ensureDirectory(String outPath) {
        if (TextUtils.isEmpty(outPath)) {
            return;
        }
        String fileName = new File(outPath).getParent();
        File file = new File(fileName);
        if (!file.exists()) {
            boolean isCreated = file.mkdirs();
            log("创建文件夹" + isCreated);
        }
    }

    @Override
    protected int[] getViewSize() {
        return new int[]{ viewWidth, viewHeight };
    }

    public void destroy() {
        // Stops the background thread first, so no camera callback runs during the release.
        stopBackgroundThread();
        releaseResources();
    }

    public void toggleFlash() {
        if (!isCameraOpen()) {
            return;
        }
        capturing = false;
        toggleTorch();
    }

    public void switchCamera() {
        capturing = false;
        switchCameraDevice();
    }


    class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object object = msg.obj;
            switch (msg.what) {
                // For messages 20 and 21, a String obj is the file path (otherwise an empty
                // string), and the flag passed to the listener is true for 20 and false for 21.
                case 20:{
                    String file="";
                    if(object!=null&&object instanceof String){
                        file=(String)object;
                    }
                    notifyListener(file, true);
                }
                    break;
                case 21:{
                    String file="";
                    if(object!=null&&object instanceof String){
                        file=(String)object;
                    }
                    notifyListener(file, false);
                }
                    break;
            }
        }
    }
    public void release() {
        releaseResources();
    }
    public void stopAndRelease() {
        com.media.camera.RecorderManager2.getInstance().setState(4);
        release();
    }
}
