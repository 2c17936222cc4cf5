package com.media.ui.activity.media;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.media.MediaTestSupport;
import com.media.config.data.DataConfig;
import com.media.config.entity.MediaEntity;
import com.medialib.resources.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import modulebase.utile.preview.ImagePreviewer;
import support.ScreenSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Looking at pictures: the read-only preview a form opens (save offered only for pictures from
 * the net), and the preview that deletes and hands back what is left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPreviewTest {
    private Activity host;
    private File a, b, c;

    @Before
    public void pictures() throws Exception {
        MediaTestSupport.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        a = MediaTestSupport.picture(dir, "a.jpg");
        b = MediaTestSupport.picture(dir, "b.jpg");
        c = MediaTestSupport.picture(dir, "c.jpg");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theFormsPreviewOffersSavingOnlyForPicturesFromTheNet() throws Exception {
        new ImagePreviewer(host).preview(Arrays.asList(a.getAbsolutePath(), "http://127.0.0.1:1/x.jpg"), 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaPreviewActivity.class.getName(), intent.getComponent().getClassName());
        MediaPreviewActivity preview = Robolectric.buildActivity(MediaPreviewActivity.class, intent).setup().get();
        ScreenSupport.settle(100);
        assertEquals("1/2", text(preview, R.id.bar_back_tv));
        assertTrue(ScreenSupport.texts().contains("查看图片"));
        assertEquals(View.GONE, preview.findViewById(R.id.media_img_save_iv).getVisibility());

        androidx.viewpager.widget.ViewPager pager = preview.findViewById(R.id.image_vp);
        pager.setCurrentItem(1);
        ScreenSupport.settle(100);
        assertEquals("2/2", text(preview, R.id.bar_back_tv));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.media_img_save_iv).getVisibility());
    }

    @Test
    public void deletesTheShownPictureAndHandsBackTheRest() throws Exception {
        DataConfig config = DataConfig.getNewBuild();
        config.onDataImageOption()
                .setOptionPaths(new ArrayList<>(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath(), c.getAbsolutePath())))
                .setImageIndex(1);
        config.build(host, DataConfig.TASK_IMAGE_PRIVATE_DEL_REQ);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        MediaPreviewDelActivity preview = Robolectric.buildActivity(MediaPreviewDelActivity.class, intent).setup().get();
        ScreenSupport.settle(100);
        assertEquals("2/3", text(preview, R.id.bar_back_tv));
        assertEquals("删除", text(preview, R.id.bar_option_tv));

        ScreenSupport.click(preview, "bar_option_tv");
        assertEquals("2/2", text(preview, R.id.bar_back_tv));
        ScreenSupport.click(preview, "bar_option_tv");
        assertEquals("1/1", text(preview, R.id.bar_back_tv));
        preview.onBackPressed();

        assertTrue(preview.isFinishing());
        assertEquals(2, shadowOf(preview).getResultCode());
        List<MediaEntity> left = (List<MediaEntity>) shadowOf(preview).getResultIntent().getSerializableExtra(DataConfig.TASK_DATA_RESULT);
        assertEquals(1, left.size());
        assertEquals(a.getAbsolutePath(), left.get(0).filePathSource);
    }

    @Test
    public void deletingTheLastPictureClosesThePreview() throws Exception {
        DataConfig config = DataConfig.getNewBuild();
        config.onDataImageOption().setOptionPaths(new ArrayList<>(Arrays.asList(a.getAbsolutePath())));
        config.build(host, DataConfig.TASK_IMAGE_PRIVATE_DEL_REQ);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        MediaPreviewDelActivity preview = Robolectric.buildActivity(MediaPreviewDelActivity.class, intent).setup().get();
        ScreenSupport.click(preview, "bar_option_tv");
        assertTrue(preview.isFinishing());
        List<MediaEntity> left = (List<MediaEntity>) shadowOf(preview).getResultIntent().getSerializableExtra(DataConfig.TASK_DATA_RESULT);
        assertEquals(0, left.size());
    }
}
