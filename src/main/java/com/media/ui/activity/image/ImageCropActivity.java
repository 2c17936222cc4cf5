/*
 * Shows the image named in the crop config inside a crop view and, when the top-right option is
 * tapped, saves the cropped bitmap to a new file and finishes with that file's path. onCreate
 * reads the config and settles the decode bounds, then posts a delayed message. Half a second
 * later the handler builds the crop view, and onDestroy drops any pending message so setup never
 * runs after the activity is gone.
 */
package com.media.ui.activity.image;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.config.data.DataConfig;
import com.media.config.data.DataCrop;
import modulebase.utile.image.BitmapUtils;
import com.media.log.FileUtils;
import com.media.log.LogUtils;
import com.media.ui.activity.media.ImagePreviewBaseActivity;
import com.media.ui.thing.crop.CropImageView;
import com.media.ui.thing.crop.layer.CropLayer;
import com.media.ui.thing.crop.layer.impl.CropLayerView;
import com.media.ui.thing.crop.layer.impl.RectCropShape;
import com.media.ui.thing.crop.layer.mask.CropMaskFactory;
import com.mediakit.res.R;

import java.io.File;

/** 图片裁剪 */
public class ImageCropActivity extends ImagePreviewBaseActivity {

    private String         tag           = "ImageCropActivity";
    private CropImageView  cropView;
    private String         imagePath;
    private int            cropWidth;
    private int            cropHeight;
    private LinearLayout   contentLayout;
    /**
     * Its only job is to call setupCropView. As an inner class it holds a reference to this
     * activity, so its queue must be cleared in onDestroy.
     */
    private CropSetupHandler handler = new CropSetupHandler();
    private DataCrop       cropConfig;

    @Override
    public void setupBar(TextView topLeft, TextView topCenter, TextView topRight) {
        topLeft.setText("返回");
        topCenter.setText("裁剪");
        topRight.setText("完成");
        topRight.setSelected(true);
    }

    @Override
    public void onOptionClick() {
        // cropView is created only by the delayed setup, so a tap before that runs does nothing.
        if (cropView == null) {
            return;
        }
        Bitmap bitmap = cropView.getCroppedImage();
        File   file   = FileUtils.createImageFile(this, DataConfig.getBuild().getFilePath());
        // A failed save only logs and leaves the screen open, so the user can tap again.
        if (!BitmapUtils.saveBitmap(bitmap, file)) {
            LogUtils.log(tag, "保存失败");
            return;
        }
        finishWithPath(file.getAbsolutePath());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_activity_image_crop);

        setupStatusBar();
        LinearLayout optionLayout = findViewById(R.id.bar_ll);
        initBar(optionLayout, 5);

        cropConfig = DataConfig.getBuild().getDataCrop();
        imagePath = cropConfig.getImagePath();
        cropWidth = cropConfig.getWidth();
        cropHeight = cropConfig.getHeight();

        // If either configured size is zero, both are replaced by the screen size in pixels.
        if (cropWidth == 0 || cropHeight == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            cropWidth = metrics.widthPixels;
            cropHeight = metrics.heightPixels;
        }

        // Puts the smaller value in cropWidth before the decode bounds are used; for example,
        // 1920x1080 becomes 1080x1920.
        if (cropWidth > cropHeight) {
            int temp = cropWidth;
            cropWidth = cropHeight;
            cropHeight = temp;
        }
        contentLayout = findViewById(R.id.content_ll);
        // 延迟500毫秒后初始化裁剪视图
        handler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending setup message so setupCropView cannot add views to a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** 初始化裁剪数据 */
    private void setupCropView() {
        // The view is added before decoding, so it is already in the layout when a decode failure
        // leads to onBackPressed.
        cropView = new CropImageView(this);
        contentLayout.addView(cropView);
        Bitmap bitmap = BitmapUtils.decodeFile(imagePath, cropWidth, cropHeight);
        if (bitmap == null) {
            LogUtils.log(tag, "bitmap：读取失败");
            onBackPressed();
            return;
        }
        // 修正图片方向
        Bitmap rotated = BitmapUtils.correctOrientation(imagePath, bitmap);
        // The image must be set before configureCropLayer attaches the frame layer.
        cropView.setImage(rotated);
        configureCropLayer();

        // The progress view is hidden only on success; the failure path leaves the screen instead.
        findViewById(R.id.progress_il).setVisibility(View.GONE);
    }

    /** 配置裁剪框形状和限制模式 */
    private void configureCropLayer() {
        int outputX = cropConfig.getOutputX();
        int outputY = cropConfig.getOutputY();
        // A non-positive output size falls back to 100 for that axis only; for example, outputX 0
        // and outputY 300 give RectCropShape(100, 300).
        if (outputX <= 0)
            outputX = 100;
        if (outputY <= 0)
            outputY = 100;

        CropLayer layerView = new CropLayerView(this);
        layerView.setMask(CropMaskFactory.create());
        layerView.setShape(new RectCropShape(outputX, outputY));
        cropView.setLayerView(layerView);
        cropView.setRestrict(true);
    }

    class CropSetupHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is not checked, so any message delivered here runs setup.
            setupCropView();
        }
    }

}
