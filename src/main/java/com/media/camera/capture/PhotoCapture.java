/*
 * Picks a JPEG output size for still photos, takes one still capture through the camera session
 * and writes the JPEG bytes to a file. Call configurePhotoSize before setupImageReader, because
 * the reader is sized from photoSize. Call setupImageReader before takePicture or getSurface. Set
 * the handler and save path before a capture. The reader's listener either saves at once or posts
 * an ImageSaveTask to that handler, and saveImage reports the outcome back through the same
 * handler as a Message whose obj is the path.
 */
package com.media.camera.capture;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Message;
import android.util.Size;
import android.view.Surface;

import com.media.log.LogUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

class PhotoCapture {

    private Handler callbackHandler;
    private String savePath;
    private String tag = "CameraTakePhoto";
    /**
     * 拍照的尺寸
     **/
    private Size photoSize;
    /**
     * 图片数据的获取、存储
     **/
    private ImageReader imageReader;

    /**
     * Picks from choices the size whose short/long side ratio best matches the target's. Sizes are
     * compared as orientation-free ratios, so 1080x1920 and 1920x1080 count as equal, and among
     * exact-ratio sizes the pick grows toward the target's area. Example with a 1920x1080 target
     * (ratio 0.5625): for [1280x960, 1920x1080] the first is held with deviation 0.25, then
     * 1920x1080 matches exactly and replaces it. For [1280x720, 1920x1080] the second has the
     * target's exact area and is returned at once. Returns null for an empty array.
     */
    private Size chooseOptimalSize(Size[] choices, Size textureSize) {
        int targetWidth = textureSize.getWidth();
        int targetHeight = textureSize.getHeight();
        int n = targetWidth * targetHeight;
        double ratio = Math.min(targetWidth, targetHeight) / (double) Math.max(targetWidth, targetHeight);
        Size optimalSize = null;
        // 1.0 once a size with exactly the target ratio was chosen, otherwise the deviation of the chosen size
        double minD = -1.0;

        for (Size item : choices) {
            int width = item.getWidth();
            int height = item.getHeight();
            double d1 = Math.min(width, height) / (double) Math.max(width, height);
            // Ratio of the two ratios, in (0, 1], and 1.0 only for an exact match; a 4:3 size
            // against a 16:9 target gives 0.5625 / 0.75 = 0.75.
            double similarity = Math.min(ratio, d1) / Math.max(ratio, d1);
            LogUtils.log(tag, "照片大小列表 Width：" + width + " Height:" + height + " d:" + d1);
            if (optimalSize != null) {
                // The first exact-ratio size displaces a non-exact pick whatever its area.
                if (similarity == 1.0 && minD != 1.0) {
                    minD = 1.0;
                    optimalSize = item;
                    continue;
                }
                int oldPyrami = optimalSize.getHeight() * optimalSize.getWidth();
                // An exact-ratio size replaces an exact-ratio pick only while the held area is
                // below both the target area and the candidate's area. For a 1920x1080 target,
                // 640x360 then 1280x720 then 3840x2160 ends on 3840x2160, and any later exact size
                // is skipped.
                if (similarity == 1.0 && minD == 1.0) {
                    if (n == width * height)
                        return item;
                    if (oldPyrami >= n || oldPyrami >= width * height) {
                        continue;
                    }
                    minD = 1.0;
                    optimalSize = item;
                    continue;
                }
                // Deviation for a non-exact size. The minD < 1.0 condition in both tests keeps an
                // exact-ratio pick from being displaced here, and equal deviations prefer the
                // larger area.
                d1 = 1.0 - similarity;
                boolean closer = minD < 1.0 && minD > d1;
                boolean sameButLarger = minD < 1.0 && minD == d1 && oldPyrami < width * height;
                if (!closer && !sameButLarger) {
                    continue;
                }
            }
            // The first item lands here with no earlier pick, so it is taken whatever its ratio.
            optimalSize = item;
            minD = similarity == 1.0 ? 1.0 : 1.0 - similarity;
        }
        return optimalSize;
    }

    public PhotoCapture setupImageReader() {

        // Throws if photoSize is still null; the reader allows one acquired image at a time, and
        // saveImage closes it after writing.
        imageReader = ImageReader.newInstance(photoSize.getWidth(), photoSize.getHeight(),
                ImageFormat.JPEG, 1);
        ImageAvailableListener listener = new ImageAvailableListener();
        // With a null handler the listener runs on the calling thread's looper.
        imageReader.setOnImageAvailableListener(listener, callbackHandler);
        return this;
    }

    public PhotoCapture configurePhotoSize(CameraCharacteristics characteristics, Size textureSize) {
        StreamConfigurationMap configurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] choices = configurationMap.getOutputSizes(ImageFormat.JPEG);
        photoSize = chooseOptimalSize(choices, textureSize);
        LogUtils.log(tag, "合适的照片大小 Width：" + photoSize.getWidth() + " Height:" + photoSize.getHeight());
        return this;
    }

    public PhotoCapture setCallbackHandler(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
        return this;
    }

    public void takePicture(CameraDevice cameraDevice, boolean isFront, Rect cropRegion, CameraCaptureSession captureSession, CameraCaptureSession.CaptureCallback captureCallback) throws CameraAccessException {
        CaptureRequest.Builder photoRequest = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
        photoRequest.addTarget(imageReader.getSurface());
        // 270 degrees for the front camera and 90 otherwise, a fixed value not read from the
        // sensor orientation.
        photoRequest.set(CaptureRequest.JPEG_ORIENTATION, isFront ? 90 * 3 : 90);
        // An autofocus trigger is requested as part of the same still request.
        photoRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
        if (cropRegion != null) {
            photoRequest.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
        }
        // 停止预览
        captureSession.stopRepeating();
        // 拍照
        CaptureRequest photoCaptureRequest = photoRequest.build();
        // Callbacks run on callbackHandler, or on the current thread's looper when it is null.
        captureSession.capture(photoCaptureRequest, captureCallback, callbackHandler);
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * ImageReader 回调 接收委托
     */
    class ImageAvailableListener implements ImageReader.OnImageAvailableListener {

        @Override
        public void onImageAvailable(ImageReader reader) {
            LogUtils.log(tag, "拍照：path "+savePath);
            // Takes the pending JPEG. With no handler the file is written on the listener thread;
            // otherwise the write is queued on the handler.
            final Image image = reader.acquireNextImage();
            if (callbackHandler == null) {
                saveImage(image);
            } else {
                ImageSaveTask imageSaveTask = new ImageSaveTask(image);
                callbackHandler.post(imageSaveTask);
            }

        }
    }

    /**
     * Carries one acquired Image to saveImage on the handler's thread; the image stays open until
     * saveImage closes it.
     */
    class ImageSaveTask implements Runnable {
        private Image image;

        public ImageSaveTask(Image image) {
            this.image = image;
        }
        @Override
        public void run() {
            saveImage(image);
        }
    }

    /**
     * Copies the whole first plane, which for JPEG holds the compressed file, into an array and
     * writes it to savePath. message.what is 20 after a complete write and 21 when opening or
     * writing throws IOException, and obj is savePath. The image is closed after success or
     * IOException, freeing the reader's single slot.
     */
    private void saveImage(Image image) {
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);

        Message message = new Message();
        message.obj = savePath;
        try {
            try (FileOutputStream output = new FileOutputStream(savePath)) {
                output.write(bytes, 0, bytes.length);
                message.what = 20;
            }
        } catch (IOException e) {
            e.printStackTrace();
            message.what = 21;
        }
        image.close();
        // Without a handler the outcome is only logged and no Message is sent.
        if (callbackHandler != null) {
            callbackHandler.sendMessage(message);
            LogUtils.log(tag, "拍照结束");
        } else {
            LogUtils.log(tag, "拍照结束 但是不发送消息");
        }
    }

    public Surface getSurface() {
        return imageReader.getSurface();
    }

    /**
     * Does nothing when setupImageReader was never called.
     */
    public void close() {
        if (imageReader == null) {
            return;
        }
        imageReader.close();
    }
}
