package com.media.ui.activity.media;

import com.app.ui.activity.MainApplication;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.MediaTestSupport;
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
import java.util.HashMap;

import lorrizo.ui.activity.cards.CardAddActivity;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A form's picture job end to end: the patient form's ID card scan picks one picture from the
 * gallery, gets it back and sends it to the server's recognition, whose answer it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaFormPickTest {

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        ServerSupport.start();
        AccountSupport.login();
        MediaTestSupport.reset();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        MediaTestSupport.addImage(MediaTestSupport.picture(dir, "idcard.jpg"), 200);
        MediaTestSupport.addImage(MediaTestSupport.picture(dir, "other.jpg"), 100);
    }

    @Test
    public void theIdCardPictureGoesFromTheGalleryToRecognition() throws Exception {
        CardAddActivity form = ScreenSupport.start(CardAddActivity.class, new HashMap<String, String>());
        form.findViewById(form.getResources().getIdentifier("scanning_tv", "id", form.getPackageName())).performClick();
        ScreenSupport.settle(300);
        ScreenSupport.click(form, "photo_album_tv");
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        MediaOptionActivity grid = Robolectric.buildActivity(MediaOptionActivity.class, request.intent).setup().get();
        RecyclerView list = grid.findViewById(R.id.image_rv);
        assertTrue(ScreenSupport.waitFor(() -> list.getChildCount() == 2));

        list.getChildAt(0).findViewById(R.id.item_image_select_iv).performClick();
        list.getChildAt(1).findViewById(R.id.item_image_select_iv).performClick();
        assertEquals(grid.getString(R.string.image_select_max_error), ShadowToast.getTextOfLatestToast());
        assertEquals("发送(1/1)", ((TextView) grid.findViewById(R.id.bar_option_tv)).getText().toString());
        ScreenSupport.click(grid, "bar_option_tv");

        shadowOf(form).receiveResult(request.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        assertTrue(ScreenSupport.waitFor(() -> "未能识别证件信息，请手动填写".equals(ShadowToast.getTextOfLatestToast())));
    }
}
