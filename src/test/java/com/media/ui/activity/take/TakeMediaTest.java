package com.media.ui.activity.take;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.media.MediaTestSupport;
import com.media.camera.legacy.CameraCapture;
import com.media.config.data.DataConfig;
import com.media.config.entity.MediaEntity;
import com.media.ui.view.camera.camera1.PreviewC1Layout;
import com.media.ui.view.camera.camera1.PreviewC1View;
import com.base.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import modulebase.ui.activity.ImagePickActivity;
import modulebase.ui.activity.ModuleApplication;
import support.ScreenSupport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Taking a photo: the form hands the shot to the system camera and gets the photo's path back;
 * the app's own camera screen opens the device camera on its preview, switches lenses and shows
 * the photo it keeps. The camera is the framework's (a shadow here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakeMediaTest {

    /**
     * A form with a photo button, as the app's forms have.
     */
    public static class PhotoForm extends ImagePickActivity {
        List<MediaEntity> taken;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }

        @Override
        public void takePhoto() {
            getMediaPicker().openCamera();
        }

        @Override
        protected void onMediaPicked(List<MediaEntity> entityList) {
            taken = entityList;
        }
    }

    @Before
    public void device() throws Exception {
        ScreenSupport.resetPrefs();
        MediaTestSupport.reset();
    }

    private static void installCameraApp() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.camera";
        info.activityInfo.name = "com.android.camera.Camera";
        shadowOf(ModuleApplication.appContext.getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), info);
    }

    /**
     * The file behind a uri of the app's file provider (res/xml/file_paths: external, files, cache).
     */
    private static File fileOf(Activity activity, Uri uri) {
        List<String> segments = uri.getPathSegments();
        File root = "cache".equals(segments.get(0)) ? activity.getCacheDir()
                : "files".equals(segments.get(0)) ? activity.getFilesDir() : Environment.getExternalStorageDirectory();
        return new File(root, uri.getPath().substring(segments.get(0).length() + 2));
    }

    @Test
    public void theSystemCameraTakesThePhotoAndTheFormGetsItsPath() throws Exception {
        installCameraApp();
        PhotoForm form = Robolectric.buildActivity(PhotoForm.class).setup().get();
        form.showPhotoPopup();
        ScreenSupport.click(form, "photo_camera_tv");
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        assertEquals(DataConfig.TASK_IMAGE_TAKE_OUT_REQ, request.requestCode);

        // The camera app writes the photo where it was asked to.
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = MediaTestSupport.picture(form.getCacheDir(), "shot.jpg");
        Files.copy(photo.toPath(), fileOf(form, output).toPath());
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, null);

        assertEquals(1, form.taken.size());
        File taken = new File(form.taken.get(0).filePathSource);
        assertTrue(taken.exists());
        assertEquals(photo.length(), taken.length());
    }

    @Test
    public void withoutACameraAppNothingIsTaken() throws Exception {
        PhotoForm form = Robolectric.buildActivity(PhotoForm.class).setup().get();
        form.showPhotoPopup();
        ScreenSupport.click(form, "photo_camera_tv");
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals("No system camera found", ShadowToast.getTextOfLatestToast());
    }

    /** The preview size a camera screen hands over is the one the camera picks its preview for. */
    @Test
    public void theCameraKeepsThePreviewSizeItIsGiven() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CameraCapture capture = new CameraCapture(host);
        capture.setSurfaceView(new SurfaceView(host), 720, 1280);
        Method dimensions = CameraCapture.class.getDeclaredMethod("getPreviewDimensions");
        dimensions.setAccessible(true);
        assertArrayEquals(new int[]{720, 1280}, (int[]) dimensions.invoke(capture));
    }

    @Test
    public void theCameraScreenOpensTheCameraOnItsPreviewAndSwitchesLenses() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);

        TakeMediaActivity take = Robolectric.buildActivity(TakeMediaActivity.class).setup().get();
        PreviewC1Layout layout = take.findViewById(R.id.preview_Layout);
        PreviewC1View preview = layout.getPreviewView();
        // The device hands the preview its surface.
        SurfaceTexture texture = new SurfaceTexture(0);
        preview.setSurfaceTexture(texture);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 320, 400);
        int first = ShadowCamera.getLastOpenedCameraId();

        ScreenSupport.click(take, "camera_switchover_tv");
        assertTrue(ShadowCamera.getLastOpenedCameraId() != first);

        ScreenSupport.click(take, "camera_image_tv");
        Intent shown = shadowOf(take).getNextStartedActivity();
        assertEquals(TakeMediaImageActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue(shown.getStringExtra("arg1").endsWith("videot/test.png"));
    }
}
