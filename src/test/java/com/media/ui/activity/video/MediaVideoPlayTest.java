package com.media.ui.activity.video;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.base.app.R;
import com.media.MediaTestSupport;
import com.media.camera.RecorderManager;
import com.media.config.data.DataConfig;
import com.media.ui.view.video.TextureVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import support.ScreenSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playing a video: it starts once the view's surface is there, shows its progress, pauses on the
 * play button and ends at its full length. The player is the framework's (a shadow here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MediaVideoPlayTest {
    private Activity host;
    private File video;

    @Before
    public void video() throws Exception {
        MediaTestSupport.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        video = new File(Environment.getExternalStorageDirectory(), "DCIM/v.mp4");
        video.getParentFile().mkdirs();
        new FileOutputStream(video).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 100));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playsPausesAndEndsAVideo() throws Exception {
        DataConfig.getNewBuild().setVideoUrl(video.getAbsolutePath()).build(host, DataConfig.TASK_VIDEO_PLAY);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaVideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        MediaVideoPlayActivity play = Robolectric.buildActivity(MediaVideoPlayActivity.class, intent).setup().get();
        assertEquals("00:00:00/00:00:00", text(play, R.id.video_time_tv));

        // The device hands the view its surface.
        TextureVideoView view = play.findViewById(R.id.video_view);
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 320, 400);
        idle(1100);
        assertEquals(1, RecorderManager.getInstance().getState());
        assertTrue(RecorderManager.getInstance().getPlayer().isPlaying());
        assertTrue(text(play, R.id.video_time_tv), text(play, R.id.video_time_tv).endsWith("/0:05"));

        ScreenSupport.click(play, "video_iv");
        assertEquals(2, RecorderManager.getInstance().getState());
        assertFalse(RecorderManager.getInstance().getPlayer().isPlaying());

        ScreenSupport.click(play, "video_iv");
        idle(6000);
        assertEquals("0:05/0:05", text(play, R.id.video_time_tv));
        assertEquals(2, RecorderManager.getInstance().getState());
    }

    @Test
    public void withoutAVideoTheScreenCloses() {
        DataConfig.getNewBuild().build(host, DataConfig.TASK_VIDEO_PLAY);
        Intent intent = shadowOf(host).getNextStartedActivity();
        MediaVideoPlayActivity play = Robolectric.buildActivity(MediaVideoPlayActivity.class, intent).setup().get();
        assertTrue(play.isFinishing());
    }
}
