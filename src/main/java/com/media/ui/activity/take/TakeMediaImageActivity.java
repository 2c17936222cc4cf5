package com.media.ui.activity.take;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.media.ui.activity.preview.PreviewBaseActivity;

import modulebase.utile.image.BitmapUtils;

/**
 * 查看拍摄的照片："arg0" 屏幕方向（同拍摄页），"arg1" 照片路径
 */
public class TakeMediaImageActivity extends PreviewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWindowSettings();
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Bitmap bitmap = BitmapUtils.decodeFile(getIntent().getStringExtra("arg1"), dm.widthPixels, dm.heightPixels);
        if (bitmap != null) {
            imageView.setImageBitmap(BitmapUtils.correctOrientation(getIntent().getStringExtra("arg1"), bitmap));
        }
    }
}
