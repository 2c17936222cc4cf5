/*
 * Takes still photos with the legacy camera API on top of Camera1Manager and writes them as JPEG
 * files. takePictureWithCallbacks marks the capture busy and hands the data to
 * PictureCallbackImpl. That callback decodes the bytes on a new thread, rotates the bitmap by the
 * camera's reported orientation, writes it to savePath and posts the outcome to PhotoHandler.
 * PhotoHandler reports success or failure to the FileCallback and restarts the preview after a
 * failure. The zoom, preview-size, camera-switch and stop-recording helpers share the busy flag,
 * and the last two also use the RecorderManager2 instance.
 */
package com.media.camera.legacy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;

import com.media.camera.FileCallback;
import com.media.camera.RecorderManager2;
import com.media.ui.view.camera.camera1.PreviewC1View;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("deprecation")
public class CameraCapture extends Camera1Manager {
    /**
     * Target file of the capture in progress, also sent as the path in failure messages.
     */
    private String savePath;
    /**
     * While true, zoom and postPreviewSize are ignored. Only resetZoom, resetFocusState,
     * clearFocusAreas and startPreview2 clear it.
     */
    private boolean busy;
    private FileCallback saveCallback;
    /**
     * True from the start of a capture until PhotoHandler handles its success or failure.
     */
    private boolean saving;
    private SurfaceView surfaceView;
    private PreviewC1View previewView;
    /**
     * Zero means unknown; setPreviewView fills a zero value from the view's size.
     */
    private int previewWidth;
    private int previewHeight;
    private int orientation;
    private int rotation;
    private PictureCallbackImpl pictureCallback = new PictureCallbackImpl();
    private PreviewCallbackImpl previewCallback = new PreviewCallbackImpl();

    /**
     * Orientation and display rotation are read once here, and detectCameras receives that
     * rotation.
     */
    public CameraCapture(Activity activity) {
        super();
        orientation = activity.getResources().getConfiguration().orientation;
        rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        detectCameras(rotation,activity);
    }

    /**
     * Writes the bitmap as JPEG at quality 100. Message 1 is sent only if compress, flush and
     * close all finish, and 2 otherwise. The bitmap is recycled on every path, so callers must not
     * use it afterwards.
     */
    private void saveBitmap(Bitmap bmp) {
        final Bitmap bitmap = bmp;
        File file = new File(savePath);
        Message  msg=new Message();
        msg.obj=savePath; //记录保存后的文件
        try {
            //这里是保存文件的处理
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG,100,bos);
                bos.flush();
                bos.close();
				msg.what = 1;
            } finally {
                bos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            log(""+e.getMessage());
            msg.what = 2;
        } catch (IOException e) {
            e.printStackTrace();
            log(""+e.getMessage());
            msg.what = 2;
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        // The message is handled on PhotoHandler's thread, not on this worker thread.
        if (photoHandler != null) {
            photoHandler.sendMessage(msg);
        }
        log("");
    }

    private void notifySaved(String path, boolean success) {
        if (saveCallback == null)
            return;
        saveCallback.onFileSaved(path, success);
    }

    /**
     * Runs on a worker thread and is synchronized, so overlapping captures decode and write one at
     * a time. Empty or undecodable data sends failure message 2 with savePath.
     */
    private synchronized void processPictureData(byte[] data){
        Bitmap bitmap=null;
        if (data.length!=0){
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        if (bitmap==null){
            log("照片data转Bitmap是失败");
            Message  msg=new Message();
            msg.obj=savePath;
            msg.what = 2;
            photoHandler.sendMessage(msg);
            return;
        }
        Camera.CameraInfo cameraInfo = getCameraInfo();
        int orientation = cameraInfo.orientation;
        int degree = 0;
        // Only 90, 180 and 270 rotate; any other orientation, e.g. 0, leaves degree at 0 and the
        // bitmap unchanged.
        switch (orientation) {
            case 90:
                degree = 90;
                break;
            case 180:
                degree = 180;
                break;
            case 270:
                degree = 270;
                break;
        }
        bitmap = rotateBitmap(bitmap, degree);
        saveBitmap(bitmap);
    }

    /**
     * Rotates about the centre, so a 90 or 270 degree turn of a 4000x3000 image yields 3000x4000.
     * The input is recycled when a new bitmap is made, so callers must use only the returned one.
     */
    public Bitmap rotateBitmap(Bitmap b, int degrees) {
        if (degrees != 0 && b != null) {
            Matrix m = new Matrix();
            m.setRotate(degrees, b.getWidth() / 2, b.getHeight() / 2);
            Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
            b.recycle();
            return b2;
        } else {
            return b;
        }
    }

    @Override
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Does nothing unless the camera is open and no capture is busy; message 3 makes PhotoHandler
     * call focusAt with these values.
     */
    public void postPreviewSize(int width, int height) {
        if (!isOpened())return;
        if (busy) return;
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = width;
        msg.arg2 = height;
        photoHandler.sendMessage(msg);
    }

    public void zoomByPinch(MotionEvent event) {
        if (!isOpened())return;
        if (busy) return;
        handleZoom(event);
    }

    /**
     * A zero width or height keeps the stored value.
     */
    public void setSurfaceView(SurfaceView surfaceView, int width, int height) {
        this.surfaceView = surfaceView;
        if (width != 0)
            previewWidth = width;
        if (height != 0)
            previewHeight = height;
    }
    public void setPreviewView(PreviewC1View previewView) {
        this.previewView = previewView;
        // A view reports 0 before layout, which leaves the dimension unknown.
        if (previewWidth == 0)
            previewWidth = previewView.getWidth();
        if (previewHeight == 0)
            previewHeight = previewView.getHeight();
    }

    public void takePicture(String savePath) {
        takePictureRotated(savePath,-1);
    }

    /**
     * Creates the parent directory first, then hands the path and angle to startRecording; this
     * path leaves savePath as it was.
     */
    public void takePictureRotated(String savePath,int rotationAngle) {
        if (!isOpened())return;
        ensureDirectory(savePath);
        startRecording(savePath,rotationAngle);
    }

    /**
     * Sets savePath before the camera call so the callback and any failure message use it; the
     * JPEG data goes to this class's PictureCallbackImpl.
     */
    public void takePictureWithCallbacks(String savePath, Camera.ShutterCallback shutterCallback, Camera.PictureCallback pictureCallback) {
        if (!isOpened())return;
        this.savePath = savePath;
        ensureDirectory(savePath);
        saving=true;
        busy=true;
        log("");
        takePicture(shutterCallback, null,  this.pictureCallback);
    }

    @Override
    public TextureView getTextureView() {
        return previewView;
    }

    class PictureCallbackImpl implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Missing data is reported at once as failure 2 on the callback's thread; otherwise
            // decoding moves to a new thread.
            if (data == null || data.length <= 0) {
                Message msg = new Message();
                msg.obj = savePath;
                msg.what = 2;
                photoHandler.sendMessage(msg);
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    processPictureData(data);
                }
            }).start();
        }
    }

    class PreviewCallbackImpl implements Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Handled like PictureCallbackImpl: each non-empty frame starts a thread that decodes
            // it and saves it to savePath.
            if (data == null || data.length <= 0) {
                Message msg = new Message();
                msg.obj = savePath;
                msg.what = 2;
                photoHandler.sendMessage(msg);
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    processPictureData(data);
                }
            }).start();
        }
    }

    /**
     * Messages: 1 photo saved, 2 saving failed, 3 set preview size.
     */
    class PhotoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object obj = msg.obj;
            switch (msg.what) {
                case 1:
                    saving=false;
                    // A missing or non-String obj is reported as an empty path.
                    String savePath = (obj!=null && obj instanceof String)?(String)obj:"";
                    notifySaved(savePath,true);
                    log("");
                    break;
                case 2:
                    saving=false;
                    // A failure restarts the preview before the callback is told.
                    startPreview(); //拍照失败恢复预览
                    String failedPath = (obj!=null && obj instanceof String)?(String)obj:"";
                    notifySaved(failedPath,false);
                    log("");
                    break;
                case 3:
                    int width=msg.arg1;
                    int height=msg.arg2;
                    focusAt(width,height);
                    break;
            }
        }
    }

    /**
     * Created during field initialisation, so it binds to the looper of the thread that constructs
     * CameraCapture, which must have one.
     */
    private PhotoHandler photoHandler=new PhotoHandler();


    /*********************************辅助方法**************************************************************************************/
    protected void ensureDirectory(String path){
        // Creates the parent directory of path if it is missing; a null or empty path does
        // nothing.
        if (TextUtils.isEmpty(path))return ;
        File file = new File(path);
        String parent = file.getParent();
        file=new File(parent);
        if (!file.exists()){
            log(""+file.mkdirs());
        }
    }


    @Override
    protected int[] getPreviewDimensions() {
        // Returns the sizes from setSurfaceView or setPreviewView, or 0 where a size is still
        // unknown.
        log("-----previewW:"+previewWidth+" previewH:"+previewHeight);
        return new int[]{previewWidth, previewHeight};
    }

    public void resetZoom(){
        busy=false;
        //将摄像头重新打开初始化
        openCamera();
        log("设置屏幕旋转成功");
    }
    public void chooseCameraId(){
        releaseCamera();
    }

    /**
     * Stops the current recording and keeps its segment, then switches camera and releases it.
     * resetZoom reopens the camera and clears busy. With one camera or fewer, it only logs and
     * still runs every step.
     */
    public void resetFocusState(){
        busy =false;
        if (getCameraCount()<=1)log("不支持 切换摄像头");
        RecorderManager2.getInstance().setState(4);
        switchCamera();
        releaseCamera();
        resetZoom();
    }

    public void clearFocusAreas(){
        busy=false;
        resumePreview();
    }

    public void startPreview2() {
        if(!isOpened())return;
        busy=false;
        toggleFlash();
    }

    /***
     * 停止录像
     */
    public void stopRecording(){
        // State 4 keeps the recorded segment; if the recording is already stopped with 4, nothing
        // changes.
        RecorderManager2.getInstance().setState(4);
    }
}
