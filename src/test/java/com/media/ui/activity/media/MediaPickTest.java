package com.media.ui.activity.media;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.MediaTestSupport;
import com.media.config.entity.MediaEntity;
import com.mediakit.res.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.ImagePickActivity;
import support.ScreenSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking pictures for a form: the gallery grid of the media store, the folder list, the page
 * and selection previews, the limit, and the chosen paths handed back to the form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPickTest {
    private File newest, middle, oldest;
    private PickForm form;
    private ShadowActivity.IntentForResult optionRequest;

    /**
     * A form that lets the user pick two pictures.
     */
    public static class PickForm extends ImagePickActivity {
        List<MediaEntity> picked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }

        @Override
        public void pickFromAlbum() {
            getMediaPicker().open(2, null);
        }

        @Override
        protected void onMediaPicked(List<MediaEntity> entityList) {
            picked = entityList;
        }
    }

    @Before
    public void pictures() throws Exception {
        ScreenSupport.resetPrefs();
        MediaTestSupport.reset();
        File root = Environment.getExternalStorageDirectory();
        newest = MediaTestSupport.picture(new File(root, "DCIM/Camera"), "c.jpg");
        middle = MediaTestSupport.picture(new File(root, "DCIM/Camera"), "b.jpg");
        oldest = MediaTestSupport.picture(new File(root, "Pictures/Screenshots"), "a.jpg");
        MediaTestSupport.addImage(newest, 300);
        MediaTestSupport.addImage(middle, 200);
        MediaTestSupport.addImage(oldest, 100);
    }

    private MediaOptionActivity openGrid() throws Exception {
        form = Robolectric.buildActivity(PickForm.class).setup().get();
        form.showPhotoPopup();
        ScreenSupport.click(form, "photo_album_tv");
        optionRequest = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaOptionActivity.class.getName(), optionRequest.intent.getComponent().getClassName());
        MediaOptionActivity grid = Robolectric.buildActivity(MediaOptionActivity.class, optionRequest.intent).setup().get();
        RecyclerView list = grid.findViewById(R.id.image_rv);
        assertTrue(ScreenSupport.waitFor(() -> list.getChildCount() == 3));
        return grid;
    }

    private static void clickCell(Activity grid, int position, int viewId) {
        RecyclerView list = grid.findViewById(R.id.image_rv);
        list.getChildAt(position).findViewById(viewId).performClick();
        ScreenSupport.settle(100);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The grid's answer goes back to the form, which reads the chosen paths.
     */
    private List<String> handBack(Activity grid) {
        ShadowActivity shadow = shadowOf(grid);
        assertTrue(grid.isFinishing());
        shadowOf(form).receiveResult(optionRequest.intent, shadow.getResultCode(), shadow.getResultIntent());
        List<String> paths = new ArrayList<>();
        for (MediaEntity entity : form.picked) {
            paths.add(entity.filePathSource);
        }
        return paths;
    }

    @Test
    public void picksTwoPicturesFromTheGridAndStopsAtTheLimit() throws Exception {
        MediaOptionActivity grid = openGrid();
        assertEquals("图片和视频", text(grid, R.id.file_name_tv));

        clickCell(grid, 0, R.id.item_image_select_iv);
        clickCell(grid, 2, R.id.item_image_select_iv);
        assertEquals("发送(2/2)", text(grid, R.id.bar_option_tv));
        assertEquals("预览(2)", text(grid, R.id.preview_tv));

        clickCell(grid, 1, R.id.item_image_select_iv);
        assertEquals(grid.getString(R.string.image_select_max_error), ShadowToast.getTextOfLatestToast());
        assertEquals("发送(2/2)", text(grid, R.id.bar_option_tv));

        ScreenSupport.click(grid, "bar_option_tv");
        List<String> paths = handBack(grid);
        assertEquals(2, paths.size());
        assertEquals(newest.getAbsolutePath(), paths.get(0));
        assertEquals(oldest.getAbsolutePath(), paths.get(1));
    }

    @Test
    public void aFolderShowsOnlyItsPictures() throws Exception {
        MediaOptionActivity grid = openGrid();
        ScreenSupport.click(grid, "file_name_tv");
        List<String> texts = ScreenSupport.texts();
        assertTrue(texts.toString(), texts.contains("Screenshots"));
        assertTrue(texts.toString(), texts.contains("Camera"));

        ListView folders = null;
        for (View root : ScreenSupport.windows()) {
            View cover = root.findViewById(R.id.item_file_iv);
            if (cover != null) {
                folders = (ListView) cover.getParent().getParent();
            }
        }
        int row = -1;
        for (int i = 0; i < folders.getChildCount(); i++) {
            TextView name = folders.getChildAt(i).findViewById(R.id.file_name_tv);
            if ("Screenshots".equals(name.getText().toString())) {
                row = i;
            }
        }
        folders.performItemClick(folders.getChildAt(row), row, 0);
        ScreenSupport.settle(200);

        RecyclerView list = grid.findViewById(R.id.image_rv);
        assertTrue(ScreenSupport.waitFor(() -> list.getChildCount() == 1));
        assertEquals("Screenshots", text(grid, R.id.file_name_tv));
    }

    @Test
    public void selectsOnThePageViewAndSendsFromThere() throws Exception {
        MediaOptionActivity grid = openGrid();
        clickCell(grid, 1, R.id.item_image_iv);
        Intent pageIntent = shadowOf(grid).getNextStartedActivity();
        assertEquals(MediaOptionPageActivity.class.getName(), pageIntent.getComponent().getClassName());
        MediaOptionPageActivity page = Robolectric.buildActivity(MediaOptionPageActivity.class, pageIntent).setup().get();
        ScreenSupport.settle(200);
        assertEquals("2/3", text(page, R.id.bar_back_tv));

        ScreenSupport.click(page, "option_image_tv");
        assertEquals("发送(1/2)", text(page, R.id.bar_option_tv));

        ScreenSupport.click(page, "bar_option_tv");
        assertTrue(page.isFinishing());
        shadowOf(grid).receiveResult(pageIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        List<String> paths = handBack(grid);
        assertEquals(1, paths.size());
        assertEquals(middle.getAbsolutePath(), paths.get(0));
    }

    @Test
    public void aVideoInTheGalleryShowsItsLengthAndPlaysFromItsPage() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/v.mp4");
        new java.io.FileOutputStream(video).close();
        MediaTestSupport.addVideo(video, 250, 65000);
        form = Robolectric.buildActivity(PickForm.class).setup().get();
        form.pickFromAlbum();
        Intent option = shadowOf(form).getNextStartedActivityForResult().intent;
        MediaOptionActivity grid = Robolectric.buildActivity(MediaOptionActivity.class, option).setup().get();
        RecyclerView list = grid.findViewById(R.id.image_rv);
        assertTrue(ScreenSupport.waitFor(() -> list.getChildCount() == 4));
        assertEquals("1:05", text(list.getChildAt(1), R.id.video_duration_tv));

        clickCell(grid, 1, R.id.item_image_iv);
        MediaOptionPageActivity page = Robolectric.buildActivity(MediaOptionPageActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();
        ScreenSupport.settle(200);
        assertEquals("2/4", text(page, R.id.bar_back_tv));
        ScreenSupport.click(page, "media_video_iv");
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals("com.media.ui.activity.video.MediaVideoPlayActivity", play.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), play.getStringExtra("arg0"));
    }

    @Test
    public void aPictureLeftOutInThePreviewLeavesTheSelection() throws Exception {
        MediaOptionActivity grid = openGrid();
        clickCell(grid, 0, R.id.item_image_select_iv);
        clickCell(grid, 1, R.id.item_image_select_iv);
        ScreenSupport.click(grid, "preview_tv");
        Intent previewIntent = shadowOf(grid).getNextStartedActivity();
        assertEquals(MediaOptionPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());

        MediaOptionPreviewActivity preview = Robolectric.buildActivity(MediaOptionPreviewActivity.class, previewIntent).setup().get();
        ScreenSupport.settle(200);
        assertEquals("1/2", text(preview, R.id.bar_back_tv));
        ScreenSupport.click(preview, "option_image_tv");
        assertEquals("发送(1/2)", text(preview, R.id.bar_option_tv));
        preview.onBackPressed();

        shadowOf(grid).receiveResult(previewIntent, Activity.RESULT_CANCELED, null);
        grid.onResume();
        assertEquals("预览(1)", text(grid, R.id.preview_tv));
        assertEquals("发送(1/2)", text(grid, R.id.bar_option_tv));
    }
}
