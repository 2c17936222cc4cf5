/*
 * Runs one Camera2 device for preview, tap focus, pinch zoom, torch, still photos and a recording
 * session. Subclasses supply the preview surface, view size, error reporting and message handling
 * through protected hooks. openCamera picks a camera and a preview size, then opens the device
 * asynchronously on the background handler. DeviceStateCallback then builds the preview request
 * and session, and SessionStateCallback starts the repeating preview once the session is
 * configured. Focus, zoom and torch edit the one shared requestBuilder and send it to
 * captureSession, so the background thread must be started before opening, and the device and
 * session must exist before those calls. releaseResources tears everything down, and the next
 * openCamera rebuilds it.
 */
package com.media.camera.capture;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Range;
import android.util.Size;
import android.view.MotionEvent;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.media.log.LogUtils;

import java.util.Arrays;

class Camera2Base {
    private String tag = "Camera2Base";
    /**
     * 相机
     */
    private CameraManager cameraManager;
    /**
     * Requested facing; chooseCameraId may flip it to the facing that exists, and releaseResources
     * resets it to back.
     */
    private boolean useFront = false;
    private CameraCharacteristics characteristics;
    /**
     * 预览尺寸
     */
    private Size previewSize;
    private CameraDevice cameraDevice;//代表手机摄像头
    /**
     * 预览请求构造器
     */
    private CaptureRequest.Builder requestBuilder;
    private CaptureRequest previewRequest;
    /**
     * 用于相机预览的CameraCaptureSession
     */
    private CameraCaptureSession captureSession;
    private boolean flashOn;
    /**
     * Recording helper created by startRecordingSession; while it is set, requestBuilder is the
     * builder it returned.
     */
    private VideoRecordSession requestHelper;
    private Surface previewSurface;
    private HandlerThread backgroundThread;
    /**
     * Handler on backgroundThread that receives device, session and capture callbacks, plus the
     * messages this class posts; null until startBackgroundThread runs.
     */
    private BackgroundHandler backgroundHandler;
    /**
     * Still-photo helper created in onOpened, so takePhoto only works after the device has opened.
     */
    private PhotoCapture stillCapture;

    /**
     * 摄像头数
     */
    int cameraCount = -1;
    private Context context;

    private boolean hasFront;
    private boolean hasBack;
    private boolean hasDual;
    /**
     * True after a recording session starts; setAutoFocusMode(false) then uses continuous-video AF
     * instead of continuous-picture AF with an fps range.
     */
    private boolean continuousAf;

    /**
     * Finger spacing from the previous pinch event; 0 means the next applyZoom only records the
     * spacing and does not change the zoom.
     */
    private float distance;
    /**
     * Current zoom step, from 0 (no crop) to maxZoom, which is ten times the device's maximum
     * digital zoom.
     */
    private int zoomLevel = 0;
    /**
     * Last crop sent to the sensor; null means no zoom, and takePhoto passes it on.
     */
    private Rect cropRegion;
    private NoOpCaptureCallback emptyCaptureCallback = new NoOpCaptureCallback();
    private SessionStateCallback sessionCallback = new SessionStateCallback();
    private AfCaptureCallback afCallback = new AfCaptureCallback();

    class AfCaptureCallback extends CameraCaptureSession.CaptureCallback {
        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {

        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            captureSession = session;
            log("聚焦回调" + " afState:完成");
            handleAfState(result);
        }

        private void handleAfState(@NonNull CaptureResult result) {
            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
            if (afState == null) {
                return;
            }

            log("聚焦回调" + " afState:" + afState);
            switch (afState) {
                case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
                case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED: {
                    log("聚焦回调-对焦完成" + " afState:" + afState);
                    try {
                        captureSession.setRepeatingRequest(requestBuilder.build(), null, backgroundHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    class DeviceStateCallback extends CameraDevice.StateCallback {
        @Override
        public void onOpened(@NonNull CameraDevice device) {
            // Runs on backgroundHandler once openCamera succeeds. Any old session is closed before
            // a fresh preview builder is made, so no older session stays open against the new
            // device.
            log("打开摄像头成功 开始预览");
            cameraDevice = device;
            try {
                closeSession();
                //预览请求构建
                requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                //预览自动添加到requestBuilder构建器的输出目标中
                requestBuilder.addTarget(getPreviewSurface());

                // The photo reader needs the characteristics and previewSize that openCamera set,
                // and its surface must exist before the session is created, because session
                // outputs are fixed at creation.
                stillCapture = new PhotoCapture();
                stillCapture.setCallbackHandler(backgroundHandler);
                stillCapture.configurePhotoSize(characteristics, previewSize);
                stillCapture.setupImageReader();
                Surface photoSurface = stillCapture.getSurface();
                // Sets AF and AE on the builder before SessionStateCallback.onConfigured builds
                // previewRequest from it.
                setAutoFocusMode(false);
                // Asynchronous: the repeating preview starts only in sessionCallback.onConfigured.
                cameraDevice.createCaptureSession(Arrays.asList(getPreviewSurface(), photoSurface), sessionCallback, backgroundHandler);
                if (backgroundHandler != null) {
                    // The message reaches handleCameraMessage on the background thread; a subclass
                    // may forward it.
                    backgroundHandler.sendEmptyMessage(1);
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
                reportError(4, "预览失败:" + e.getMessage());
            }
        }

        @Override
        public void onError(@NonNull CameraDevice device, int error) {
            // Errors take the same teardown path as a disconnect; releaseResources closes the
            // device and clears every camera reference.
            onDisconnected(device);
            log("相机发生错误 onCameraError " + error);
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice device) {
            if (device == null) {
                return;
            }
            releaseResources();
            log("相机关闭摄像头 onDisconnected");
        }
    }

    class SessionStateCallback extends CameraCaptureSession.StateCallback {
        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
            // If resources were released before configuration finished, the new session is not
            // used. This callback also serves the recording session, so previewRequest is then
            // rebuilt from the recording builder.
            if (cameraDevice == null) {
                return;
            }
            //当摄像头已经准备就绪时，开始显示预览
            captureSession = session;
            previewRequest = requestBuilder.build();
            try {
                //显示预览
                captureSession.setRepeatingRequest(previewRequest, null, backgroundHandler);
                log("相机配置完成");
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
            log("相机配置失败");
        }

    }

    class NoOpCaptureCallback extends CameraCaptureSession.CaptureCallback {

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {

        }
    }


    class BackgroundHandler extends Handler {
        public BackgroundHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            handleCameraMessage(msg);
        }
    }


    /**
     * false sets the normal preview mode; true prepares runFocus's one-shot focus capture (see
     * below).
     */
    private void setAutoFocusMode(boolean onetimeOnly) {
        // true turns both AF and AE off. runFocus then overrides AF with AUTO, so AE is off for the
        // focus capture alone; runFocus turns it on again after that capture.
        if (onetimeOnly) {
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_OFF);
            requestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_OFF);
        } else {

            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            // Picture mode also pins the AE fps range from selectFpsRange; video mode leaves
            // whatever the builder already has.
            if (continuousAf) {
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
            } else {
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                applyFpsRange();
            }
            requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        }
    }


    /**
     * Needs an event with at least two pointers and uses only the first two. Example: pointers at
     * (0,0) and (30,40) give 50.
     */
    private float fingerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Runs once per object, because cameraCount stays above -1 afterwards. It counts back, front
     * and external lenses and stops scanning at the first camera with any other facing.
     */
    private void detectCameras() {
        if (cameraCount > -1) {
            return;
        }
        cameraCount = 0;
        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            for (String cameraId : cameraIds) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);

                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing == null) {
                    continue;
                }
                String botton = "";
                if (facing == CameraCharacteristics.LENS_FACING_BACK) {
                    botton = "后置摄像头";
                    cameraCount++;
                    hasBack = true;
                } else if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    botton = "前置摄像头";
                    cameraCount++;
                    hasFront = true;
                } else if (facing == CameraCharacteristics.LENS_FACING_EXTERNAL) {
                    botton = "双摄像头";
                    cameraCount++;
                    hasDual = true;
                } else {
                    break;
                }
                log(botton);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the fixed ids "0" for back and "1" for front. It prefers the requested facing and
     * otherwise falls back to the other one, updating useFront to match. It returns an empty
     * string when neither a back nor a front camera was found.
     */
    private String chooseCameraId() {
        String cameraId = "";
        if (!useFront && hasBack) {
            cameraId = "0";
        }
        if (useFront && hasFront) {
            cameraId = "1";
        }
        if (TextUtils.isEmpty(cameraId) && hasFront) {
            useFront = true;
            cameraId = "1";
        }
        if (TextUtils.isEmpty(cameraId) && hasBack) {
            useFront = false;
            cameraId = "0";
        }
        return cameraId;
    }


    /**
     * Created lazily through the createPreviewSurface hook and reused until releaseResources
     * clears it, so the request target and the session output are the same Surface.
     */
    private Surface getPreviewSurface() {
        if (previewSurface != null) {
            return previewSurface;
        }

        previewSurface = createPreviewSurface(previewSize);
        return previewSurface;
    }

    private void closeSession() {
        if (captureSession == null) {
            return;
        }
        captureSession.close();
        captureSession = null;
    }

    /**
     * Called before opening or resuming so the first pinch event after that starts from unzoomed
     * state.
     */
    private void resetZoom() {
        zoomLevel = 0;
        distance = 0;
        cropRegion = null;
    }

    /**
     * May put null into the request when there are no characteristics or no advertised ranges.
     */
    private void applyFpsRange() {
        requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, selectFpsRange());
    }

    /**
     * Skips ranges whose lower bound is below 10. It takes the first remaining range, then
     * switches only to a range with lower bound 15 or less and a wider span. Example:
     * [7,30],[15,15],[15,30],[24,30] skips [7,30], takes [15,15], switches to [15,30] (span 15
     * against 0), skips [24,30] (lower 24), and returns [15,30].
     */
    private Range<Integer> selectFpsRange() {
        if (characteristics == null) {
            return null;
        }
        Range<Integer>[] ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        if (ranges == null) {
            return null;
        }
        Range<Integer> selectedFps = null;
        for (Range<Integer> range : ranges) {
            int lower = range.getLower();
            if (lower < 10) {
                continue;
            }
            if (selectedFps != null) {
                if (lower <= 15 && (range.getUpper() - lower) > (selectedFps.getUpper() - selectedFps.getLower())) {
                    selectedFps = range;
                }
            } else {
                selectedFps = range;
            }
        }
        return selectedFps;
    }

    // 选择宽高比与视图最接近的尺寸，比例相同时取面积不小于视图的
    protected Size selectPreviewSize(Size[] sizes) {
        int[] viewSize = getViewSize();
        if (viewSize == null || viewSize.length < 2) {
            return null;
        }
        int previewMin = Math.min(viewSize[0], viewSize[1]);
        int previewMax = Math.max(viewSize[0], viewSize[1]);
        int ps = previewMin * previewMax;

        double fixation = previewMin / ((double) previewMax);
        log("previewMin：" + previewMin + " previewMax:" + previewMax + " fixation:" + fixation);
        double d = 1.0;
        Size proSize = null;
        for (Size option : sizes) {
            int width = option.getWidth();
            int height = option.getHeight();
            int ms = Math.max(width, height);
            int os = Math.min(width, height);
            double temp = os / (double) ms;
            double tempD = Math.abs(temp - fixation);
            log("预览大小列表 " + "Width：" + width + " Height:" + height + " d:" + temp);
            if (proSize == null) {
                proSize = option;
                d = tempD;
            } else {
                if (tempD < d) {
                    d = tempD;
                    proSize = option;
                }
                // Also runs right after a strictly better ratio was taken, because d now equals
                // tempD; that only reassigns the same option.
                if (tempD == d) {
                    int opt = option.getWidth() * option.getHeight();
                    if (opt >= ps) {
                        proSize = option;
                    }
                }
            }
        }
        return proSize;
    }

    /**
     * Hook; this class returns null, so a subclass must supply a real Surface before a camera is
     * opened.
     */
    protected Surface createPreviewSurface(Size previewSize) {
        return null;
    }


    protected void reportError(int errorCode, String text) {
        log(errorCode + text);
    }

    /**
     * Called on the background thread for every message posted to backgroundHandler, including the
     * 1 and 31 sent here.
     */
    protected void handleCameraMessage(Message msg) {

    }

    /**
     * Replaces the preview session and builder with the ones from VideoRecordSession;
     * sessionCallback then makes its request the repeating one. continuousAf is set only if the
     * start call does not throw; on failure, message 31 is posted instead.
     */
    protected void startRecordingSession(Activity activity, String outputFile) {
        closeSession();
        //视频录制Session
        requestHelper = new VideoRecordSession();
        requestHelper.setBackgroundHandler(backgroundHandler);
        requestHelper.configurePreviewSize(characteristics, previewSize);
        //当前角度
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        try {
            requestBuilder = requestHelper.createRequestBuilder(cameraDevice, getPreviewSurface());
            requestHelper.startRecordSession(requestBuilder, rotation, characteristics, cameraDevice, sessionCallback, outputFile);
            continuousAf = true;
        } catch (CameraAccessException e) {
            e.printStackTrace();
            if (backgroundHandler != null) {
                backgroundHandler.sendEmptyMessage(31);
            }
        }
    }

    /**
     * Needs an open, configured session. It weights the area as a focus region and gives it
     * maximum weight as an exposure region. It then switches AF to AUTO and sends a single START
     * trigger capture rather than a repeating request.
     */
    protected void runFocus(Rect rect) {
        log("相机聚焦:" + rect.toString());
        MeteringRectangle[] afRectangle = new MeteringRectangle[]{
                new MeteringRectangle(rect, MeteringRectangle.METERING_WEIGHT_DONT_CARE)
        };

        MeteringRectangle[] aeRectangle = new MeteringRectangle[]{
                new MeteringRectangle(rect, MeteringRectangle.METERING_WEIGHT_MAX)
        };
        requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, afRectangle);
        requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, aeRectangle);
        // Used only for its AE-off side effect; the AF mode it sets is overwritten two lines
        // below.
        setAutoFocusMode(true);
        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        //af模式：自动
        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                CameraMetadata.CONTROL_AF_MODE_AUTO);
        //开始对焦
        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                CaptureRequest.CONTROL_AF_TRIGGER_START);
        try {
            captureSession.capture(requestBuilder.build(), null, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            log("相机聚焦失败:" + e.getMessage());
        }
        // The builder is shared with the repeating request, so the one-off trigger and the AE
        // switched off for it are undone for the requests that zoom and flash send later.
        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
    }

    /**
     * Each pinch event moves zoomLevel by at most one step, in the direction the finger spacing
     * changed since the previous event.
     */
    protected void applyZoom(MotionEvent event) {
        // Zoom runs in steps of 1/10 of the maximum digital zoom, and the top step crops to the
        // device's maximum. Example: max 4.0 and a 4000x3000 array give maxZoom 40, w 3000 and
        // h 2250. At level 10, x=1500/40*10=375, rounded down to 372, and y=281, rounded down to
        // 280, giving crop (372,280,3628,2720); level 40 gives (1500,1124,2500,1876), about 4.0.
        float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) * 10;
        Rect rect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        float currentDistance = fingerDistance(event);
        if (distance != 0) {
            if (currentDistance > distance && maxZoom > zoomLevel) {
                zoomLevel++;
            } else if (currentDistance < distance && zoomLevel > 1) {
                zoomLevel--;
            }
            if (zoomLevel > maxZoom) {
                zoomLevel = (int) maxZoom;
            }
            if (zoomLevel < 0) {
                zoomLevel = 0;
            }
            int croppedWidth = (int) (rect.width() * 10 / maxZoom);
            int croppedHeight = (int) (rect.height() * 10 / maxZoom);
            int w = rect.width() - croppedWidth;
            int h = rect.height() - croppedHeight;
            int x = (int) (w / 2 / maxZoom * zoomLevel);
            int y = (int) (h / 2 / maxZoom * zoomLevel);
            // Clears the low two bits, so each crop offset is a multiple of 4.
            x = x - (x & 3);
            y = y - (y & 3);
            cropRegion = new Rect(x, y, rect.width() - x, rect.height() - y);
            requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
        }
        // Recorded even on the first event, and the repeating request is resent each time, with
        // the crop unchanged when the level did not move.
        distance = currentDistance;
        try {
            captureSession.setRepeatingRequest(requestBuilder.build(), null, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            LogUtils.log("缩放失败" , e.getMessage());
        }
    }

    //打开相机
    @SuppressLint("MissingPermission")
    protected void openCamera(Context context) {
        //重置缩放级别
        resetZoom();
        this.context = context;
        //获取相机管理者
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        detectCameras();
        String cameraId = chooseCameraId();
        if (TextUtils.isEmpty(cameraId)) {
            log("获取摄像头失败");
            return;
        }
        // Each open starts in picture focus mode; only startRecordingSession turns on
        // continuous-video AF.
        continuousAf = false;
        try {
            //获取相机特征
            characteristics = cameraManager.getCameraCharacteristics(cameraId);

            StreamConfigurationMap map = characteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            log("曝光补偿：" + characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP).doubleValue());
            // previewSize is set before the permission check, so getPreviewSize has a value even
            // when opening stops for lack of permission.
            previewSize = selectPreviewSize(map.getOutputSizes(SurfaceTexture.class));
            if (previewSize == null) {
                reportError(1, "获取对应的相机尺寸失败");
                return;
            }
            log("预览大小：" + "Width" + previewSize.getWidth() + " Height:" + previewSize.getHeight());
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                reportError(2, "没有相机权限");
                return;
            }
            //打开相机
            cameraManager.openCamera(cameraId, new DeviceStateCallback(), backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            reportError(3, "相机开启失败:" + e.getMessage());
        }
    }

    //拍照
    protected void takePhoto(String savePath) {
        if (cameraDevice == null) {
            return;
        }
        try {
            log("拍照开始");
            stillCapture.setSavePath(savePath);
            // Passes the current crop region (null when unzoomed) and the facing along with the
            // live session.
            stillCapture.takePicture(cameraDevice, useFront, cropRegion, captureSession, emptyCaptureCallback);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            log("拍照开始错误:" + e.getMessage());
        }
    }


    protected int[] getViewSize() {
        return null;
    }


    /**
     * 恢复或开启相机
     */
    protected void resumeOrOpen(Context context) {
        if (cameraDevice != null) {
            resetZoom();
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
            try {
                captureSession.setRepeatingRequest(previewRequest, null, backgroundHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else {
            openCamera(context);
        }
    }


    protected void log(String content) {
        LogUtils.log(tag, content);
    }


    /**
     * 开启后台线程
     */
    protected void startBackgroundThread() {
        // No-op while a handler exists, so repeated calls keep one thread.
        if (backgroundHandler != null) {
            return;
        }
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new BackgroundHandler(backgroundThread.getLooper());
    }

    /**
     * 停止后台线程
     */
    protected void stopBackgroundThread() {
        try {
            if (backgroundThread != null) {
                // quitSafely lets already-due messages run, and join waits for the thread to end
                // before the handler reference is dropped.
                backgroundThread.quitSafely();
                backgroundThread.join();
            }
            if (backgroundHandler != null) {
                backgroundHandler.removeCallbacksAndMessages(null);
            }
            // Skipped if join is interrupted, leaving the old thread and handler in place.
            backgroundThread = null;
            backgroundHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    protected boolean isCameraOpen() {
        return cameraDevice != null;
    }

    protected Size getPreviewSize() {
        return previewSize;
    }

    /**
     * The session is closed before the device. References to the builder, request, surface and
     * manager are dropped so openCamera builds fresh ones. Flash and facing go back to off and
     * back camera.
     */
    protected void releaseResources() {
        flashOn = false;
        useFront = false;
        if (stillCapture != null) {
            stillCapture.close();
            stillCapture = null;
        }
        if (requestHelper != null) {
            requestHelper = null;
        }
        if (previewSurface != null) {
            previewSurface = null;
        }
        if (requestBuilder != null) {
            requestBuilder = null;
        }
        if (previewRequest != null) {
            previewRequest = null;
        }
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (cameraManager != null) {
            cameraManager = null;
        }
    }

    /**
     * 打开/关闭闪光灯
     */
    protected void toggleTorch() {
        // The torch state rides on the shared builder, so zoom crop and focus settings in it are
        // resent too. Any exception, including one from a missing session, is only printed.
        flashOn = !flashOn;
        requestBuilder.set(
                CaptureRequest.FLASH_MODE,
                flashOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF
        );
        try {
            captureSession.setRepeatingRequest(requestBuilder.build(),
                    null,
                    backgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Continues even when at most one camera was detected; chooseCameraId then falls back to
     * whichever facing exists.
     */
    protected void switchCameraDevice() {
        if (cameraCount <= 1) {
            log("不支持 切换摄像头");
        }
        // Saved before releaseResources, which resets useFront to back.
        boolean isFront = !useFront;
        releaseResources();
        com.media.camera.RecorderManager2.getInstance().setState(4);
        useFront = isFront;
        openCamera(context);
    }

}
