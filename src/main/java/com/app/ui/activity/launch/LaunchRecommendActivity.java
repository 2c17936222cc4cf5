/*
 * Launch screen that shows the cached launch image, then runs the shared launch flow, which moves
 * on after one second.
 */
package com.app.ui.activity.launch;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.app.R;

import modulebase.utile.image.BitmapUtils;
import modulebase.utile.other.AppConfig;

public class LaunchRecommendActivity extends LaunchBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_recommen);
        ImageView iv = (ImageView) findViewById(R.id.iv);
        // Decoded from the same cache path whose existence LaunchActivity checked before opening
        // this screen.
        Bitmap bitmap = BitmapUtils.decodeFile(AppConfig.getLaunchCachePath());
        // A layout without this view skips the image; a null bitmap from a failed decode just
        // leaves the view empty.
        if (iv != null) {
            iv.setImageBitmap(bitmap);
        }
        startLaunchFlow();
    }

}
