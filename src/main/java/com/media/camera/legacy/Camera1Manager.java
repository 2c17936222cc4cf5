/*
 * Wraps the legacy android.hardware.Camera API. detectCameras records the display rotation and the
 * first back and front camera ids. openCamera then picks one, attaches it to a SurfaceView holder
 * or a TextureView's SurfaceTexture, chooses preview, picture and video sizes, focus mode and
 * display orientation, and starts the preview. Touch input drives focusAt for tap-to-focus with
 * metering and handleZoom for pinch zoom, while startRecording hands the unlocked camera and its
 * preview surface to RecorderManager2. The camera field is shared by every operation and many
 * methods return early while it is null; getSurfaceView and getTextureView return null as written,
 * and openCamera then stops before opening any camera.
 */
package com.media.camera.legacy;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.media.camera.RecorderManager2;
import com.media.log.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description : 封装 {@link Camera android.hardware.Camera} 管理类
 */

class Camera1Manager {
    private Context context;
    // 当前选择的是否为后置
    private boolean isBackCamera = false;
    /**
     * Filled by detectCameras; openCamera returns immediately while it is 0, so detectCameras must
     * be called first.
     */
    private int cameraCount;// 摄像头数量
    private boolean hasBackCamera;// 是否存在后置摄像头
    private boolean hasFrontCamera;// 是否存在前置摄像头
    /**
     * -1 means no camera of that facing; detectCameras keeps the lowest index found for each
     * facing.
     */
    private int backCameraId = -1;// 后置摄像头ID
    private int frontCameraId = -1;// 前置摄像头ID
    /**
     * Set by openCamera and nulled by releaseCamera; isOpened reports whether it is non-null.
     */
    private Camera camera;
    /**
     * Non-null only when getSurfaceView returned a view; openCamera and startRecording use it to
     * choose the SurfaceView path over the TextureView path.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Chosen by chooseBestPreviewSize and read by chooseBestSize as the reference ratio and area,
     * so it must be set before picture and video sizes are chosen.
     */
    private Camera.Size previewSize;// 预览宽、高
    private Camera.Size pictureSize;// 照片宽、高
    /**
     * Null when the camera reports no separate video sizes; startRecording then falls back to
     * pictureSize.
     */
    private Camera.Size videoSize;// 视频宽、高
    /**
     * Holds a Surface.ROTATION_* constant passed to detectCameras; setCameraDisplayOrientation
     * maps it to degrees and startRecording forwards it to the recorder.
     */
    private int displayRotation;// 保存手机的方向

    /**
     * True from the moment focusAt starts a focus until AutoFocusListener receives the result.
     */
    private boolean focusing;
    /**
     * Only resetFocusState writes it in this class, setting it back to null.
     */
    Boolean focusState;

    // 放大缩小状态值
    private int zoomLevel = 0;
    // 上次滑动双指距离
    private float lastFingerDistance;

    /**
     * Assigned in openCamera only when no SurfaceView is supplied; startRecording reads its
     * SurfaceTexture when surfaceHolder is null.
     */
    private TextureView textureView;

    /**
     * Filled for the opened camera id in openCamera; startRecording reads its orientation as the
     * recording orientation hint.
     */
    private Camera.CameraInfo cameraInfo;

    // 自动聚焦监听
    private AutoFocusListener autoFocusListener = new AutoFocusListener();
    // surface 变化监听
    private PreviewSurfaceCallback surfaceCallback = new PreviewSurfaceCallback();

    /**
     * Keeps preview state in step with the SurfaceView lifecycle once openCamera has registered it
     * on the holder: bind on creation, restart on change, stop on destruction.
     */
    class PreviewSurfaceCallback implements SurfaceHolder.Callback {

        /**
         * 当surface创建时调用
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            log("surfaceCreated");
            // 判断预览对象是否被回收的代码不能少，不然会报错
            if (camera == null) return;
            log("surfaceCreated--camera");
            try {
                // A failure is only printed, leaving the preview unbound until openCamera binds it
                // again.
                camera.setPreviewDisplay(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 当surface变化时调用
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            log("surfaceChanged");
            // 判断预览对象是否被回收的代码不能少，不然会报错
            if (camera == null) return;
            log("surfaceChanged---camera");
            // Restarts the preview after a size or format change so frames keep flowing to the
            // resized surface.
            camera.startPreview();
        }

        /**
         * 当surface销毁时调用
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            log("surfaceDestroyed");
            if (camera == null) return;
            log("surfaceDestroyed--camera");
            // Only the preview stops; the camera stays open, so resumePreview or a later
            // surfaceChanged can start it again.
            camera.stopPreview();
        }
    }

    /**
     * Completes the focus cycle begun by focusAt by clearing the focusing flag; the success value
     * is only logged.
     */
    class AutoFocusListener implements Camera.AutoFocusCallback {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            focusing = false;
            log("聚焦结果：" + success);
        }
    }

    /**
     * 获取两个手指之间的距离
     *
     * @param event MotionEvent 手势事件
     * @return float 距离
     */
    private float getFingerDistance(MotionEvent event) {
        // Reads pointers 0 and 1, so the event must carry at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 确保范围 value 在 min和max之间
     *
     * @param value int 值
     * @param min   int 最小值
     * @param max   int 最大值
     * @return int
     */
    private int clamp(int value, int min, int max) {
        if (value > max) return max;
        if (value < min) return min;
        return value;
    }

    /**
     * 从当前坐标(x,y)计算出聚焦区域
     *
     * @param x            float x坐标
     * @param y            float y坐标
     * @param previewWidth int 预览的宽度
     * @param previewHeigt int 预览的高度
     * @param scale        float 区域大小
     * @return Rect
     */
    private Rect calculateFocusArea(float x, float y, int previewWidth, int previewHeigt, float scale) {
        // At scale 1.0 the area is 200 units wide in the camera's -1000..1000 coordinate space, a
        // tenth of the full 2000-unit span.
        int areaSize = (int) (200 * scale);
        int halfAreaSize = areaSize / 2;

        // 计算 以（x,y）为中心的 聚焦区域 长宽为 areaSize
        int centerX = clamp(((int) (x / previewWidth * 2000 - 1000)) - halfAreaSize, -1000, 1000);
        int centerY = clamp(((int) (y / previewHeigt * 2000 - 1000)) - halfAreaSize, -1000, 1000);
        // Clamping keeps edge taps inside the frame: x=1080 on width 1080 gives left 900 and right
        // clamp(1100)=1000, so the area shrinks rather than overflowing.
        int right = clamp(centerX + areaSize, -1000, 1000);
        int bottom = clamp(centerY + areaSize, -1000, 1000);

        Rect focusArea = new Rect(centerX, centerY, right, bottom);

        LogUtils.log("surfaceWidth:" + previewWidth + " surfaceHeight:" + previewHeigt);
        LogUtils.log("聚焦坐标xy：[" + x + "," + y + "] 相机聚焦位置[" + focusArea.toString() + "]");
        return focusArea;
    }

    /**
     * 实现对相机预览区域的聚焦
     *
     * @param x int x轴坐标
     * @param y int y轴坐标
     */
    protected void focusAt(int x, int y) {
        if (camera == null) {
            log("不执行聚焦");
            return;
        }
        // Set before any camera calls; AutoFocusListener clears it when the focus result arrives.
        focusing = true;
        // 取消 已经开启的聚焦区域
        clearFocusAreas();

        // 聚焦矩形区域（聚焦区域）
        List<Camera.Area> focusAreas = new ArrayList<>();
        // x and y must be in the same pixel coordinates as these preview dimensions for the
        // mapping to land on the touched point.
        int[] dimensions = getPreviewDimensions();
        int surfaceWidth = dimensions[0];
        int surfaceHeight = dimensions[1];
        Rect focusArea = calculateFocusArea(((float) x), ((float) y),
                surfaceWidth, surfaceHeight, 1.0f);
        // 1000 is the highest weight Camera.Area accepts, giving this area full priority.
        Camera.Area areaToFocus = new Camera.Area(focusArea, 1000);
        focusAreas.add(areaToFocus);

        // 测光矩形区域（测光区域）
        List<Camera.Area> meteringAreas = new ArrayList<>();
        // Metering uses the same rectangle as focus, so exposure is measured where the user
        // tapped.
        Rect meteringArea = calculateFocusArea(((float) x), ((float) y),
                dimensions[0], dimensions[1], 1.0f);
        Camera.Area areaToMetering = new Camera.Area(meteringArea, 1000);
        meteringAreas.add(areaToMetering);

        // 获取摄像机会参数，供我们后面要使用
        Camera.Parameters p = camera.getParameters();
        // Areas are set only when the hardware reports support for at least one; otherwise the
        // taps still trigger autoFocus without a region.
        if (p.getMaxNumFocusAreas() > 0) p.setFocusAreas(focusAreas);
        if (p.getMaxNumMeteringAreas() > 0) p.setMeteringAreas(meteringAreas);
        // Macro replaces the focus mode openCamera set and stays until openCamera or
        // startRecording sets another mode.
        if (p.getSupportedFocusModes().contains("macro")) p.setFocusMode("macro");

        // Parameters must be applied before autoFocus so the new focus and metering areas take
        // part in this focus run.
        camera.setParameters(p);
        // 开启自动聚焦
        camera.autoFocus(autoFocusListener);
    }

    /**
     * 通过光学放大缩小
     *
     * @param event MotionEvent 手势触发事件
     */
    protected void handleZoom(MotionEvent event) {
        // Each event moves zoom by at most one step, so a fast pinch needs several move events to
        // travel far.
        if (camera == null) return;
        String message;
        // 获取 Camera.Parameters对象 用于设置参数
        Camera.Parameters params = camera.getParameters();
        // 获取最大缩放比例.
        int maxZoom = params.getMaxZoom();
        // A maximum of 0 means the camera cannot zoom, so parameters are left untouched.
        if (maxZoom == 0) {
            message = "不能缩放 MAX=" + maxZoom;
        } else {
            // 计算两个手指间的距离
            float newDist = getFingerDistance(event);

            // A stored distance of 0 marks the first event after resetZoom: it only records the
            // distance. Example: 300 then 320 raises zoomLevel by one, then 310 lowers it by one.
            if (lastFingerDistance != 0) {
                if (newDist > lastFingerDistance) {
                    // 双指放大-焦距拉近
                    if (maxZoom > zoomLevel) ++zoomLevel;
                } else if (newDist < lastFingerDistance) {
                    // 双指缩小-焦距拉远
                    if (zoomLevel > 0) --zoomLevel;
                }
            }
            // Keeps zoomLevel in 0..maxZoom even if a value carried over from another camera
            // exceeds the current maximum.
            if (zoomLevel > maxZoom) zoomLevel = maxZoom;
            if (zoomLevel < 0) zoomLevel = 0;
            // 记录上次的值
            lastFingerDistance = newDist;
            params.setZoom(zoomLevel);
            camera.setParameters(params);
            message = "设置缩放成功";
        }
        log(message);
    }

    /**
     * 开始录像
     *
     * @param outputFilePath 存放视频路径
     * @param maxDuration    录制的最大时长
     */
    public void startRecording(String outputFilePath, int maxDuration) {
        if (camera == null) return;
        Camera.Parameters videoParams = camera.getParameters();
        // Continuous video focus is applied only where supported; otherwise the mode from
        // openCamera stays.
        if (videoParams.getSupportedFocusModes().contains("continuous-video")) {
            videoParams.setFocusMode("continuous-video");
            camera.setParameters(videoParams);
        }
        // Preview must stop and the camera be unlocked, in this order, before the recorder can
        // take over the camera.
        camera.stopPreview();
        camera.unlock();
        // Uses the same preview target openCamera bound, so the recorder shows frames on the
        // visible view.
        if (surfaceHolder != null) {
            // 设置相机预览界面对象
            RecorderManager2.getInstance().setPreview(camera, surfaceHolder.getSurface());
        } else {
            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            Surface surface = new Surface(surfaceTexture);
            RecorderManager2.getInstance().setPreview(camera, surface);
        }
        // Narrows nothing: the int duration is widened to long for the recorder.
        RecorderManager2.getInstance().setMaxDuration((long) maxDuration);

        // 设置输出视频文件 videoWidth videoHeight
        int videoWidth = 0, videoHeight = 0;
        // Video size wins; pictureSize is the fallback, and with neither the recorder receives 0
        // by 0.
        if (videoSize != null) {
            videoWidth = videoSize.width;
            videoHeight = videoSize.height;
        }
        if (videoSize == null && pictureSize != null) {
            videoWidth = pictureSize.width;
            videoHeight = pictureSize.height;
        }
        log("视频大小 videoW=" + videoWidth + " videoH=" + videoHeight);
        RecorderManager2.getInstance().setVideoOutput(outputFilePath, videoWidth, videoHeight);
        // 设置MediaRecorder视频输出的方向
        int orientationHint = cameraInfo.orientation;
        RecorderManager2.getInstance().setOrientation(displayRotation, orientationHint);
        // Starts the recorder after every setting above has been passed to it.
        RecorderManager2.getInstance().restart();
    }

    /**
     * 切换前后摄像头
     */
    public void switchCamera() {
        // Only flips the preference; it takes effect on the next openCamera, where chooseCameraId
        // may flip it back if that facing is absent.
        isBackCamera = !isBackCamera;
    }

    /**
     * 开启摄像头
     */
    protected void openCamera() {
        // Runs before the early returns so focus and zoom state are cleared even when no camera
        // opens.
        resetFocusState();
        if (cameraCount == 0) return;
        // 获取默认打开的摄像头ID
        int cameraId = chooseCameraId();
        log("开启相机id：" + cameraId);
        // -1 comes from chooseCameraId when neither facing was detected.
        if (cameraId < 0) return;
        // 设置预览面板
        SurfaceView surfaceView = getSurfaceView();
        if (surfaceView != null) {
            // The holder callback lets PreviewSurfaceCallback restart or stop preview as the
            // surface changes later.
            surfaceHolder = getSurfaceView().getHolder();
            // A transparent format lets views behind the surface show through before frames
            // arrive.
            surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
            surfaceHolder.setKeepScreenOn(true);
            // 设置 surfaceHolder 变化监听回调
            surfaceHolder.addCallback(surfaceCallback);
        }
        if (surfaceView == null) {
            textureView = getTextureView();
        }
        // One of the two preview targets is required; without one the camera is never opened.
        if (surfaceView == null && textureView == null) {
            log("设置预览错误：previewView 和 SurfaceView 至少设置一个");
            return;
        }

        // Zoom restarts at level 0 for each newly opened camera, matching the device default.
        resetZoom();
        camera = Camera.open(cameraId);
        cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        log("initCamera 角度：" + cameraInfo.orientation + " isCameraBack:" + isBackCamera);

        // 对焦 获取 Camera.Parameters对象 用于设置参数
        Camera.Parameters params = camera.getParameters();
        // 设置预览大小
        chooseBestPreviewSize(params.getSupportedPreviewSizes());
        // Must come after chooseBestPreviewSize because chooseBestSize measures ratios against
        // previewSize.
        pictureSize = chooseBestSize(params.getSupportedPictureSizes());
        videoSize = chooseBestSize(params.getSupportedVideoSizes());

        String focusMode;
        // Continuous picture focus is preferred; auto focus is used when the device lacks it.
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            log("聚焦模式_图片");
            focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        } else {
            log("聚焦模式_自动");
            focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
        }
        params.setFocusMode(focusMode);

        // Relies on chooseBestPreviewSize having set previewSize from getPreviewDimensions.
        params.setPreviewSize(previewSize.width, previewSize.height);
        if (pictureSize != null) {
            params.setPictureSize(pictureSize.width, pictureSize.height);
        }
        log("previewSize：" + previewSize.width + "  " + previewSize.height);
        log("pictureSize：" + pictureSize.width + "   " + pictureSize.height);
        // Applied before binding and starting preview so the first frames already use these sizes
        // and modes.
        camera.setParameters(params);
        // 设置预览的展示方向
        setCameraDisplayOrientation();
        try {
            // Binds to whichever target was found above, then starts preview; an IOException is
            // only printed and preview stays off.
            if (surfaceHolder != null) {
                camera.setPreviewDisplay(surfaceHolder);
            } else {
                SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                camera.setPreviewTexture(surfaceTexture);
            }
            // 开启预览
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置摄像头预览的展示方向
     */
    protected void setCameraDisplayOrientation() {
        // Both facings share one table: ROTATION_0 gives 90, ROTATION_90 gives 0, ROTATION_180
        // gives 270, ROTATION_270 gives 180; any other value leaves 0.
        log("屏幕方向" + displayRotation);
        int result = 0;
        if (isBackCamera) {
            switch (displayRotation) {
                case Surface.ROTATION_90:
                    result = 0;
                    break;
                case Surface.ROTATION_180:
                    result = 270;
                    break;
                case Surface.ROTATION_270:
                    result = 180;
                    break;
                case Surface.ROTATION_0:
                    result = 90;
                    break;
            }
        } else {
            switch (displayRotation) {
                case Surface.ROTATION_90:
                    result = 0;
                    break;
                case Surface.ROTATION_180:
                    result = 270;
                    break;
                case Surface.ROTATION_270:
                    result = 180;
                    break;
                case Surface.ROTATION_0:
                    result = 90;
                    break;
            }
        }
        // Must run after the camera is open; it rotates only the preview display, not captured
        // data.
        camera.setDisplayOrientation(result);
    }

    /**
     * 自动选择适合当前手机的最佳 照片大小 设置给摄像头
     *
     * @param sizeList List<Camera.Size> 照片尺寸列表
     * @return Camera.Size 返回最佳
     */
    private Camera.Size chooseBestSize(List<Camera.Size> sizeList) {
        // A null list yields a null size, which callers treat as no separate size.
        if (sizeList == null) return null;
        Camera.Size bestSize = null;
        int previewMin = previewSize.width;
        int previewMax = previewSize.height;
        double previewScope;
        // 预览比例
        previewScope = (double) Math.min(previewMin, previewMax) / (double) Math.max(previewMin, previewMax);
        // 最接近1的 d
        double d = -1;
        // 最接近预览大小的 camera.Size
        Camera.Size size;
        // Area is compared with candidate areas to stop early on an exact size match.
        int area = previewMin * previewMax;
        for (Camera.Size s : sizeList) {
            // 遍历 摄像头系统自动给出的 照片尺寸列表
            int sWidth = s.width;
            int sHeight = s.height;
            double camera2Scope = (double) Math.min(sWidth, sHeight) / (double) Math.max(sWidth, sHeight);
            log("照片大小列表 Width：" + sWidth + " Height:" + sHeight + " d:" + camera2Scope);
            // The first entry is taken as the starting best, and d starts as 1 for the preview's shape,
            // else as its distance from the preview's ratio.
            if (bestSize == null) {
                d = camera2Scope == previewScope ? 1 : Math.abs(previewScope - camera2Scope); bestSize = s;
                continue;
            }
            // temp is the smaller ratio over the larger, so it equals 1 only when the candidate's
            // shape matches the preview's exactly.
            double z = Math.max(previewScope, camera2Scope);
            double camera1Z = Math.min(previewScope, camera2Scope);
            double temp;
            temp = camera1Z / z;
            size = bestSize;
            // The first exact-shape candidate replaces any closest-ratio pick and sets d to 1,
            // marking that an exact shape is held.
            if (temp == 1 && d != 1) {
                // 找到比例最接近的一组合适的尺寸 屏幕适合
                d = temp; bestSize = s;
                continue;
            }
            // Among exact shapes, the exact preview area ends the search and otherwise the larger
            // area wins. Example: preview 1080x1920, list 640x480, 1920x1080, 1280x720 picks
            // 1920x1080; 1280x720 is smaller and is skipped.
            if (temp == 1 && d == 1) {
                // Break stops the loop at the first candidate whose area equals the preview's.
                if (area == sWidth * sHeight) {
                    // 找到与预览面积相同的尺寸
                    bestSize = s;
                    break;
                } else if (size.height * size.width < sWidth * sHeight) {
                    // 找到比例最接近的1（占比从小变大）
                    bestSize = s; d = temp; continue;
                }
            }
            // Ratios that differ only compete while no exact shape is held, since d<1 fails once d
            // is 1.
            if (temp != 1) {
                double abs = Math.abs(previewScope - camera2Scope);
                // A strictly smaller ratio distance wins; ties fall to the next check, which
                // prefers the larger area.
                if (d < 1 && d > abs) {
                    d = abs; bestSize = s;
                    continue;
                }
                if (d < 1 && d == abs && size.height * size.width < sWidth * sHeight) {
                    d = abs; bestSize = s;
                    continue;
                }
            }
        }
        // Size logged and returned is the one left in bestSize when the loop finished or broke.
        log("合适的照片大小 Width：" + bestSize.width + " Height:" + bestSize.height);
        return bestSize;
    }

    /**
     * 自动选择适合当前手机的最佳 预览大小 设置给摄像头
     *
     * @param sList List<Camera.Size> 预览尺寸列表
     */
    private void chooseBestPreviewSize(List<Camera.Size> sList) {
        // The preview target's pixel size sets the shape that camera sizes are matched against.
        int[] display = getPreviewDimensions();
        // With no dimensions the method returns without touching previewSize, leaving any earlier
        // value in place.
        if (display == null || display.length < 2) return;
        // Ordering by min and max makes the match independent of portrait or landscape.
        int previewMin = Math.min(display[0], display[1]);
        int previewMax = Math.max(display[0], display[1]);
        // 预览面积
        int previewArea = previewMin * previewMax;
        // 预览比例
        double previewScope = (double) previewMin / (double) previewMax;
        // 最接近1的 d
        double d = -1;
        // 最接近预览大小的 camera.Size
        Camera.Size size;
        Camera.Size bestSize = null;

        log("previewMin：" + previewMin + " previewMax:" + previewMax + " fixation:" + previewScope);

        // 遍历 camera.getParameters().getSupportedPreviewSizes()
        for (Camera.Size s : sList) {
            // 遍历 摄像头系统自动给出的 预览尺寸列表
            int sWidth = s.width;
            int sHeight = s.height;
            double camera2Scope = (double) Math.min(sWidth, sHeight) / (double) Math.max(sWidth, sHeight);
            log("预览大小列表 Width：" + sWidth + " Height:" + sHeight + " d:" + camera2Scope);
            if (bestSize == null) {
                // Same scheme as chooseBestSize: d becomes 1 on an exact shape, otherwise the
                // ratio distance.
                d = camera2Scope == previewScope ? 1 : Math.abs(previewScope - camera2Scope); bestSize = s;
                continue;
            }
            double z = Math.max(previewScope, camera2Scope);
            double camera1Z = Math.min(previewScope, camera2Scope);
            double temp;
            temp = camera1Z / z;
            size = bestSize;
            if (temp == 1 && d != 1) {
                // 找到比例最接近的一组合适的尺寸 屏幕适合
                d = temp; bestSize = s;
                continue;
            }
            if (temp == 1 && d == 1) {
                if (previewArea == sWidth * sHeight) {
                    // 找到与预览面积相同的尺寸
                    bestSize = s;
                    // A supported size equal to the view's pixel area ends the search immediately.
                    break;
                } else if (size.height * size.width < sWidth * sHeight) {
                    // 找到比例最接近的1
                    bestSize = s; d = temp; continue;
                }
            }
            if (temp != 1) {
                double abs = Math.abs(previewScope - camera2Scope);
                if (d < 1 && d > abs) {
                    d = abs; bestSize = s; continue;
                }
                if (d < 1 && d == abs && size.height * size.width < sWidth * sHeight) {
                    d = abs; bestSize = s; continue;
                }
            }
        }
        log("选择的预览 Width：" + bestSize.width + " Height:" + bestSize.height);
        // Stored in the field rather than returned, so openCamera and chooseBestSize both read it
        // afterwards.
        previewSize = bestSize;
    }

    /**
     * 获取 组件宽高
     *
     * @return int[] 下标 0位 宽，1位 高
     */
    protected int[] getPreviewDimensions() {
        // Returns null as written; the result must be {width, height} in the coordinates used for
        // touch input.
        return null;
    }

    /**
     * 获取 预览面板
     */
    protected SurfaceView getSurfaceView() {
        // Returns null as written; a non-null view makes openCamera use its holder as the preview
        // target.
        return null;
    }

    /**
     * 获取 预览面板
     *
     * @return TextureView
     */
    protected TextureView getTextureView() {
        // Returns null as written; openCamera consults it only when getSurfaceView returns null.
        return null;
    }

    /**
     * 记录屏幕方向并检测前后摄像头
     *
     * @param manager int 屏幕方向标记
     */
    protected void detectCameras(int manager, Context context) {
        // The rotation is kept for setCameraDisplayOrientation and startRecording.
        displayRotation = manager;
        this.context = context;
        cameraCount = Camera.getNumberOfCameras();
        for (int num = 0; num < cameraCount; num++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(num, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                // Only the first camera of each facing is recorded; later ones just keep the
                // has-flag true.
                if (!hasBackCamera) backCameraId = num;
                hasBackCamera = true;
            }
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (!hasFrontCamera) frontCameraId = num;
                hasFrontCamera = true;
            }
        }
    }

    /**
     * 照相
     *
     * @param shutterCallback Camera.ShutterCallback 开始拍照回调:可不传
     * @param previewCallback Camera.PreviewCallback 获得预览数据回调:可不传
     * @param jpegCallback    Camera.PictureCallback 照片数据的回调
     */
    protected void takePicture(Camera.ShutterCallback shutterCallback,
                               Camera.PreviewCallback previewCallback,
                               Camera.PictureCallback jpegCallback) {
        // Does nothing while no camera is open.
        if (camera == null) return;
        // The preview callback is registered even when no picture is taken.
        if (previewCallback != null)
            camera.setPreviewCallback(previewCallback);
        if (jpegCallback != null) {
            // No raw callback is passed, and nothing is captured without a JPEG callback.
            camera.takePicture(shutterCallback, null, jpegCallback);
        }
    }

    /**
     * 选择最佳摄像头
     */
    private int chooseCameraId() {
        int choose = -1;
        if (!isBackCamera && hasFrontCamera) choose = frontCameraId;
        if (isBackCamera && hasBackCamera) choose = backCameraId;
        // 容错 当 isBackCamera为后置 但原生系统没有 后置摄像头 那么执行相反操作
        if (choose == -1 && hasFrontCamera) {
            // Updating the flag keeps isBackCamera in line with the camera actually opened, which
            // setCameraDisplayOrientation reads.
            isBackCamera = false;
            choose = frontCameraId;
        }
        // Reached only if no front camera exists, so a back camera is used whatever the
        // preference.
        if (choose == -1 && hasBackCamera) {
            isBackCamera = true;
            choose = backCameraId;
        }
        return choose;
    }

    /**
     * 重置屏幕缩放状态
     */
    private void resetZoom() {
        // Clearing the distance makes the next pinch event only record its distance instead of
        // stepping zoom.
        zoomLevel = 0;
        lastFingerDistance = 0;
    }

    /**
     * 重置聚焦状态
     */
    private void resetFocusState() {
        // Clears zoomLevel but not lastFingerDistance; openCamera later calls resetZoom to clear
        // both.
        zoomLevel = 0;
        focusState = null;
    }

    /**
     * 清空聚焦和测光区域
     */
    private void clearFocusAreas() {
        if (camera == null) return;
        // Stops any focus run in progress before its areas are replaced.
        camera.cancelAutoFocus();
        final Camera.Parameters params = camera.getParameters();
        if (params.getMaxNumFocusAreas() > 0)
            params.setFocusAreas(new ArrayList<>());
        if (params.getMaxNumMeteringAreas() > 0)
            params.setMeteringAreas(new ArrayList<>());
        // Empty lists are written so the areas from an earlier tap stop applying.
        camera.setParameters(params);
    }

    /**
     * 手机相机设备数量
     *
     * @return {@link int} 相机设备数量
     */
    protected int getCameraCount() {
        return cameraCount;
    }

    /**
     * 是否开启 相机
     *
     * @return {@link Boolean} 是否开启
     */
    protected boolean isOpened() {
        // True from a successful openCamera until releaseCamera.
        return camera != null;
    }

    protected void startPreview() {
        // Has no null check, so it may be called only while a camera is open.
        camera.startPreview();
    }

    /**
     * 获取打开相机的信息 其中包含了 相机打开的旋转角度
     *
     * @return {@link Camera.CameraInfo} 相机的信息
     */
    protected Camera.CameraInfo getCameraInfo() {
        // Null until openCamera has opened a camera.
        return cameraInfo;
    }

    /**
     * 关闭相机，释放相机占用
     */
    protected void releaseCamera() {
        if (camera == null) return;
        camera.release();
        // Nulling the field lets resumePreview reopen the camera and makes the guarded methods
        // return early.
        camera = null;
    }

    /**
     * 切换 闪光灯开启/关闭
     */
    protected void toggleFlash() {
        if (camera == null) return;
        // 获取Camera.Parameters实例，用于控制相机
        Camera.Parameters parameters = camera.getParameters();
        // Only the off and torch modes are toggled; any other mode, or null when the device has no
        // flash, is logged as unsupported.
        String flashMode = parameters.getFlashMode();
        log("灯光：" + flashMode);
        // 闪光灯状态循环
        if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
            // Torch keeps the light on continuously, unlike a flash mode that fires only during
            // capture.
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } else {
            log("不支持闪光灯");
        }
    }

    protected void resumePreview() {
        if (camera != null) {
            // Returns zoom to level 0 and applies it before preview restarts, so pinch state
            // starts fresh.
            resetZoom();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setZoom(zoomLevel);
            camera.setParameters(parameters);
            camera.startPreview();
        } else {
            // With no open camera the full open sequence runs, which needs detectCameras to have
            // been called earlier.
            openCamera();
        }
    }

    protected void log(String msg) {
        // Every message is tagged Camera1Manager, apart from calculateFocusArea, which calls
        // LogUtils directly.
        LogUtils.log("Camera1Manager", msg);
    }
}
