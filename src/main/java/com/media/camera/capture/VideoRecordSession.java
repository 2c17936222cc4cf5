/*
 * Prepares a video recording session. It picks an output size from those the camera offers for
 * MediaRecorder, then builds a record request that targets both the preview surface and the
 * recorder's input surface, and opens a capture session on them. createRequestBuilder starts a
 * fresh surfaces list with the preview surface. startRecordSession appends the recorder surface
 * and passes the list to createCaptureSession, so the two must be called in that order on the same
 * instance. configurePreviewSize must run before startRecordSession, which reads previewSize for
 * the recorder output size.
 */
package com.media.camera.capture;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;

import com.media.camera.RecorderManager2;
import com.media.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoRecordSession {

    private Size previewSize;
    private List<Surface> surfaces;
    private String tag = "CameraRecordVideo";
    private Handler backgroundHandler;

    /**
     * Each call discards the earlier surfaces list, so the list matches the latest builder and
     * preview surface.
     */
    public CaptureRequest.Builder createRequestBuilder(CameraDevice cameraDevice, Surface previewSurface) throws CameraAccessException {
        surfaces = new ArrayList<>();
        CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
        builder.addTarget(previewSurface);
        surfaces.add(previewSurface);
        return builder;
    }

    public VideoRecordSession setBackgroundHandler(Handler backgroundHandler) {
        this.backgroundHandler = backgroundHandler;
        return this;
    }

    /**
     * Same orientation-free ratio search as the photo picker, with two differences: the deviation
     * is the absolute ratio difference, and an exact-area match breaks out to the final log
     * instead of returning. For a 1920x1080 target, 1280x960 gives abs(0.5625 - 0.75) = 0.1875.
     */
    private Size chooseOptimalSize(Size[] choices, Size size) {
        int targetWidth = size.getWidth();
        int targetHeight = size.getHeight();
        int n = targetWidth * targetHeight;
        double ratio = Math.min(targetWidth, targetHeight) / (double) Math.max(targetWidth, targetHeight);
        Size optimalSize = null;
        // 1.0 once a size with exactly the target ratio was chosen, otherwise the deviation of the chosen size
        double minD = -1.0;
        for (Size item : choices) {
            int width = item.getWidth();
            int height = item.getHeight();
            double d1 = Math.min(width, height) / (double) Math.max(width, height);
            LogUtils.log(tag, "预览大小列表 Width：" + width + " Height:" + height + " d:" + d1);
            if (optimalSize != null) {
                double similarity = Math.min(ratio, d1) / Math.max(ratio, d1);
                if (similarity == 1.0 && minD != 1.0) {
                    minD = 1.0;
                    optimalSize = item;
                    continue;
                }
                int oldPyrami = optimalSize.getHeight() * optimalSize.getWidth();
                // Among exact-ratio sizes, one with the target's area ends the search. Otherwise
                // the current pick is replaced only while its area is below the target's area, by a larger one.
                if (similarity == 1.0 && minD == 1.0) {
                    if (n == width * height) {
                        optimalSize = item;
                        break;
                    }
                    if (oldPyrami >= n || oldPyrami >= width * height) {
                        continue;
                    }
                    minD = 1.0;
                    optimalSize = item;
                    continue;
                }
                // Both ratios lie in (0, 1], so this difference stays below 1.0 and cannot collide
                // with the exact-match marker.
                d1 = Math.abs(ratio - d1);
                boolean closer = minD < 1.0 && minD > d1;
                boolean sameButLarger = minD < 1.0 && minD == d1 && oldPyrami < width * height;
                if (!closer && !sameButLarger) {
                    continue;
                }
            } else {
                // The first item is taken whatever its ratio; an exact match is marked 1.0,
                // anything else stores its deviation.
                d1 = d1 == ratio ? 1.0 : Math.abs(ratio - d1);
            }
            optimalSize = item;
            minD = d1;
        }
        LogUtils.log(tag, "合适的预览大小 Width：" + optimalSize.getWidth() + " Height:" + optimalSize.getHeight());
        return optimalSize;
    }

    public void configurePreviewSize(CameraCharacteristics characteristics, Size textureSize) {
        StreamConfigurationMap configurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // Candidates are the sizes the stream configuration lists for MediaRecorder output.
        Size[] choices = configurationMap.getOutputSizes(MediaRecorder.class);
        previewSize = chooseOptimalSize(choices, textureSize);
    }

    /**
     * The recorder is configured with previewSize, the caller's rotation and the sensor
     * orientation before its surface is fetched. That surface is added both to the request builder
     * and to the session's outputs. The session itself arrives later through deviceStateCallback
     * on backgroundHandler; this method only requests it.
     */
    protected void startRecordSession(CaptureRequest.Builder builder, int rotation, CameraCharacteristics characteristics, CameraDevice cameraDevice, CameraCaptureSession.StateCallback deviceStateCallback, String filePath) throws CameraAccessException {
        RecorderManager2.getInstance().configureVideo();
        RecorderManager2.getInstance().setVideoOutput(filePath, previewSize.getWidth(), previewSize.getHeight());

        Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        RecorderManager2.getInstance().setOrientation(rotation, sensorOrientation);
        RecorderManager2.getInstance().reset();

        Surface recorderSurface = RecorderManager2.getInstance().getSurface();
        builder.addTarget(recorderSurface);
        surfaces.add(recorderSurface);
        cameraDevice.createCaptureSession(surfaces, deviceStateCallback, backgroundHandler);
    }

}
