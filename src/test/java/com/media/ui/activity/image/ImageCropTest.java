package com.media.ui.activity.image;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.media.MediaTestSupport;
import com.media.config.data.DataConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import modulebase.utile.image.BitmapUtils;
import support.ScreenSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cropping a picture: the frame of the configured ratio over the picture, the part under it
 * saved at the output size and its path handed back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropTest {
    private Activity host;

    @Before
    public void host() throws Exception {
        MediaTestSupport.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ImageCropActivity openCrop(String path) {
        DataConfig config = DataConfig.getNewBuild();
        config.onDataCrop().setImagePath(path).setOutputX(200).setOutputY(100);
        config.build(host, DataConfig.TASK_IMAGE_CROP_IN_REQ);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(ImageCropActivity.class.getName(), intent.getComponent().getClassName());
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        // The crop view is set up half a second after the screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return crop;
    }

    @Test
    public void cropsTheMiddleOfThePictureAtTheOutputSize() throws Exception {
        File picture = MediaTestSupport.picture(new File(Environment.getExternalStorageDirectory(), "DCIM"),
                "wide.jpg", 800, 600, Color.RED, Color.BLUE);
        ImageCropActivity crop = openCrop(picture.getAbsolutePath());
        assertTrue(ScreenSupport.texts().contains("裁剪"));

        ScreenSupport.click(crop, "bar_option_tv");
        assertTrue(crop.isFinishing());
        assertEquals(101, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra("arg0");
        Bitmap result = BitmapUtils.decodeFile(path);
        assertEquals(200, result.getWidth());
        assertEquals(100, result.getHeight());
        int left = result.getPixel(20, 50);
        int right = result.getPixel(180, 50);
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 60);
    }

    @Test
    public void aPictureThatCannotBeReadClosesTheScreen() throws Exception {
        ImageCropActivity crop = openCrop(new File(host.getCacheDir(), "missing.jpg").getAbsolutePath());
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }
}
