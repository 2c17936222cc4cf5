/*
 * TextureView for the Camera2 preview. It starts the Camera2Manager pipeline when its texture is
 * ready and applies a rotation-aware display transform. updatePreviewSize stores the camera output
 * size and applies the transform at once; later size-change callbacks reuse the stored size. Until
 * a size has been given, configureTransform logs and leaves the transform alone, and it also needs
 * an Activity context to read the display rotation.
 */
package com.media.ui.view.camera.camera2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.util.Size;
import android.view.Surface;

import com.media.camera.capture.Camera2Manager;
import com.media.log.LogUtils;
import com.media.ui.view.video.BaseTextureView;

public class PreviewC2View extends BaseTextureView {
    private String tag = "PreviewC2View";
    /**
     * Set only through updatePreviewSize, and null until then.
     */
    private Size previewSize;

    public PreviewC2View(Context context) {
        super(context);
    }

    private void configureTransform(int width,int height) {
        //  相机正常预览的方式为 【宽大于高】 如正常手机竖屏预览 宽为1080 而高为1440

        if(previewSize == null) {
            LogUtils.log(tag, "旋转失败");
            return;
        }

        Context context = getContext();

        if(!(context instanceof Activity)) {
            LogUtils.log(tag, "旋转失败");
            return;
        }

        //视频的旋转 是需要针对设备当前的旋转方向来处理的
        //屏幕当前旋转方向
        int rotate = ((Activity)context).getWindowManager().getDefaultDisplay().getRotation();

        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0,0,width,height);
        // Height and width are swapped, so the landscape camera buffer is compared with the view
        // as a portrait rect.
        RectF bufferRect = new RectF(0,0, previewSize.getHeight(),previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();

        if(Surface.ROTATION_90 == rotate || Surface.ROTATION_270 == rotate) {
            //预览区域居中后缩放填满视图，再按旋转方向旋转
            bufferRect.offset(centerX - bufferRect.centerX(),centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect,bufferRect, Matrix.ScaleToFit.FILL);
            // Taking the larger ratio makes the preview cover the view in both directions.
            // Example: a 1920x1080 view with a 1280x720 preview gives max(1080/720, 1920/1280) =
            // 1.5.
            float scale = Math.max(
                    (float)height / previewSize.getHeight(),(float)width / previewSize.getWidth()
            );
            matrix.postScale(scale,scale,centerX,centerY);
            // ROTATION_90 (value 1) gives -90 degrees, and ROTATION_270 (value 3) gives +90
            // degrees.
            matrix.postRotate(90 *(rotate - 2),centerX,centerY);
            LogUtils.log(tag,"configureTransform 1");
        }

        // There is no ROTATION_0 branch here, so at natural orientation the matrix stays the
        // identity.
        if(Surface.ROTATION_180 == rotate) {
            matrix.postRotate(180,centerX,centerY);
            LogUtils.log(tag,"configureTransform 2");
        }
        //应用预览变换
        setTransform(matrix);
    }

    /**
     * The only place a preview size is supplied; the given width and height are used for this one
     * transform, and later ones use the texture's size.
     */
    public void updatePreviewSize(int width,int height,Size previewSize) {
        this.previewSize = previewSize;
        configureTransform(width,height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each time a texture becomes available, this starts the camera thread, registers this
        // view and then starts the preview, in that order.
        Camera2Manager.getInstance().startCameraThread();
        Camera2Manager.getInstance().setTextureView(this);
        Camera2Manager.getInstance().startPreview(getContext());
        LogUtils.log(tag,"预览可用 onSurfaceTextureAvailable width："+width+" height:"+height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LogUtils.log(tag,"预览关闭 onSurfaceTextureDestroyed");
        // Returning false tells TextureView not to release the SurfaceTexture itself after this
        // callback.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        //预览尺寸发生改变
        LogUtils.log(tag,"预览大小发生改变 onSurfaceTextureSizeChanged width"+width+" height"+height);
        configureTransform(width,height);
    }
}
