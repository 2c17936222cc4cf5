package com.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.media.camera.RecorderManager;
import com.media.camera.capture.Camera2Manager;
import com.media.config.data.DataConfig;
import com.media.db.media.MediaDao;
import com.media.log.ViewImageCache;
import com.media.scan.MediaListCache;
import com.media.scan.MediaScanner;
import com.media.store.MediaDbHelper;

import support.ScreenSupport;

/**
 * The device side of the media tests: picture files on disk, the system media store that lists
 * them, and fresh media singletons for each test.
 */
public class MediaTestSupport {

    /**
     * Every test has a new application, so the singletons of the media library start anew.
     */
    public static void reset() throws Exception {
        clear(DataConfig.class, "dataBuild");
        clear(MediaListCache.class, "instance");
        clear(MediaScanner.class, "instance");
        clear(MediaDao.class, "instance");
        clear(MediaDbHelper.class, "instance");
        clear(RecorderManager.class, "instance");
        clear(Camera2Manager.class, "instance");
        clear(ViewImageCache.class, "instance");
        MediaStoreProvider.rows.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    private static void clear(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * A JPEG whose left half is one colour and right half another.
     */
    public static File picture(File dir, String name, int width, int height, int left, int right) throws Exception {
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(left);
        canvas.drawRect(0, 0, width / 2f, height, paint);
        paint.setColor(right);
        canvas.drawRect(width / 2f, 0, width, height, paint);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    public static File picture(File dir, String name) throws Exception {
        return picture(dir, name, 64, 48, Color.RED, Color.BLUE);
    }

    /**
     * Lists the file in the media store as an image of the folder it lies in.
     */
    public static void addImage(File file, long dateAdded) {
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        row.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        row.put(MediaStore.Images.Media._ID, String.valueOf(MediaStoreProvider.rows.size() + 1));
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        row.put(MediaStore.Images.Media.SIZE, String.valueOf(file.length()));
        row.put(MediaStore.Images.Media.BUCKET_ID, file.getParent());
        row.put("kind", "images");
        MediaStoreProvider.rows.add(row);
    }

    public static void addVideo(File file, long dateAdded, long durationMillis) {
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        row.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        row.put(MediaStore.Video.Media._ID, String.valueOf(MediaStoreProvider.rows.size() + 1));
        row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        row.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        row.put(MediaStore.Video.Media.SIZE, String.valueOf(file.length()));
        row.put(MediaStore.Video.Media.BUCKET_ID, file.getParent());
        row.put(MediaStore.Video.VideoColumns.DURATION, String.valueOf(durationMillis));
        row.put(MediaStore.Video.Media.TITLE, file.getName());
        row.put("kind", "video");
        MediaStoreProvider.rows.add(row);
    }

    /**
     * Waits until the grid shows the given number of cells, laid out.
     */
    public static void waitForCells(RecyclerView list, int count) throws Exception {
        ScreenSupport.waitFor(() -> {
            list.measure(View_MeasureSpec(1080), View_MeasureSpec(1700));
            list.layout(0, 0, 1080, 1700);
            return list.getChildCount() == count;
        });
    }

    private static int View_MeasureSpec(int size) {
        return android.view.View.MeasureSpec.makeMeasureSpec(size, android.view.View.MeasureSpec.EXACTLY);
    }

    /**
     * The device's media store: the images and videos the tests put on disk.
     */
    public static class MediaStoreProvider extends ContentProvider {
        static final List<Map<String, Object>> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String kind = uri.getPath().contains("/video/") ? "video" : "images";
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : rows) {
                if (!kind.equals(row.get("kind"))) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
