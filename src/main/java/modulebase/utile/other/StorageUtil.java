/*
 * Saves and removes files, images and view snapshots under a "cs" folder on shared external
 * storage. The folder paths are fixed when the class loads. resolveDirOrCache checks whether
 * external storage is mounted and creates the external folder if needed; otherwise it points into
 * the app cache directory. Image and sound paths go through that check, while getFilePath and
 * saveBitmapAsJpg always use the external folders. Writers report failure by returning "" instead
 * of a path.
 */
package modulebase.utile.other;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.library.base.thread.pool.ThreadPoolManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import modulebase.ui.activity.ModuleApplication;

/**
 * desc : SD卡存储快捷类
 */
public class StorageUtil {
    // 手机外部存储根路径   SD:/storage/emulated/0
    public static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    // 资料存储根路径       SD:/storage/emulated/0/cs
    public static final String appRoot = externalRoot + File.separator + "cs";
    // 文件存储目录         SD:/storage/emulated/0/cs/file
    public static final String fileDir = appRoot + File.separator + "file";
    // 图片存储目录         SD:/storage/emulated/0/cs/card
    public static final String cardDir = appRoot + File.separator + "card";
    // 图片存储目录         SD:/storage/emulated/0/cs/image
    public static final String imageDir = appRoot + File.separator + "image";
    // 界面图片存储目录      SD:/storage/emulated/0/cs/view
    public static final String viewDir = appRoot + File.separator + "view";
    // DB存储目录           SD:/storage/emulated/0/cs/db
    private static final String dbDir = appRoot + File.separator + "db";
    // 文本存储目录         SD:/storage/emulated/0/cs/txt
    private static final String txtDir = appRoot + File.separator + "txt";
    // 声音存储目录         SD:/storage/emulated/0/cs/sound
    private static final String soundDir = appRoot + File.separator + "sound";

    /**
     * 外部存储是否可用（判断手机硬件上是否存在SD卡/内部存储空间）
     */
    public static boolean isExternalStorageMounted() {
        try {
            // Any exception from the state query counts as not mounted.
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 优先保存到SD卡，若不可用则保存在cache目录下
     * 保存路径： resolvePath 或 cache目录 + wayName
     */
    private static String resolveDirOrCache(String resolvePath, String wayName) {
        String homePath = "";
        // Only this branch creates a directory; the other branch returns the cache path plus
        // wayName, for example ".../cache/image".
        if (isExternalStorageMounted()) {
            File file = new File(resolvePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            homePath = file.getPath();
        } else {
            homePath = ModuleApplication.appContext.getCacheDir().getPath() + File.separator + wayName;
        }
        return homePath;
    }

    /**
     * 获取声音存储路径：/storage/emulated/0/cs/sound
     */
    public static String getSoundPath(String audioUrl) {
        String rootPath = resolveDirOrCache(soundDir, "sound");
        String imagePath = "";
        // An empty or null URL leaves the name blank, so the result is the sound folder followed
        // by a separator.
        if (audioUrl == null || audioUrl.length() == 0)
            imagePath = "";
        else
            imagePath = SignUtil.sign(audioUrl);
        return rootPath + File.separator + imagePath;
    }

    /**
     * 保存文件副本到目标路径
     */
    public static void copyFile(File fileSource, File fileTarget) {
        if (fileSource == null || fileTarget == null || !fileSource.exists()) {
            return;
        }
        // Copies in 1024-byte chunks until read signals end of file.
        byte[] arrayOfByte = new byte[1024];
        FileInputStream fileInputStream;
        FileOutputStream fileOutputStream;
        try {
            // The target's parent folders are created first because FileOutputStream does not
            // create missing directories.
            String strCacheFile = fileTarget.getParent();
            File file = new File(strCacheFile);
            if (!file.exists()) {
                file.mkdirs();
            }
            fileInputStream = new FileInputStream(fileSource);
            fileOutputStream = new FileOutputStream(fileTarget);
            try {
                int length;
                while ((length = fileInputStream.read(arrayOfByte)) > 0) {
                    fileOutputStream.write(arrayOfByte, 0, length);
                }
            } finally {
                // Nested finally blocks close the input even when closing the output throws.
                try {
                    fileOutputStream.close();
                } finally {
                    fileInputStream.close();
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * 获取文件本地存储路径 fileDir/name
     */
    public static String getFilePath(String name) {
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return fileDir + File.separator + name;
    }

    /**
     * 保存Bitmap bmp 至 fileName
     */
    public static String saveBitmap(Bitmap bmp, String fileName, boolean isAdd) {
        String rootPath = resolveDirOrCache(imageDir, "image");
        String imagePath = rootPath + File.separator + fileName;
        // isAdd decides whether ".png" is appended; with false, fileName is used exactly as given.
        if (isAdd)
            imagePath += ".png";
        File file = new File(imagePath);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on its output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // An empty string tells the caller the save failed.
            imagePath = "";
        }
        return imagePath;
    }

    /**
     * 将指定view转换为bitmap
     */
    public static Bitmap viewToBitmap(View view) {
        // 获取view的宽高
        int width = view.getWidth();
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // below throw.
        int height = view.getHeight();
        // 创建空的图片（ARGB）
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The white fill drawn onto this canvas makes transparent parts white, which matters when
        // the result is saved as JPEG, a format with no alpha.
        Canvas canvas = new Canvas(bitmap);
        // 给图片设置背景颜色
        canvas.drawColor(Color.WHITE);
        // 把父控件在坐标 0， 0放到左上角
        view.layout(0, 0, width, height);
        // The layout call at 0,0 keeps the drawn content at the bitmap's top left, and it also
        // moves the view's own layout position.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 删除文件
     */
    public static void deleteRecursively(File file) {
        // Children are deleted first because File.delete cannot remove a non-empty directory.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error, and in that case only the directory itself
            // is tried.
            if (files != null && files.length != 0) {
                for (File f : files) {
                    deleteRecursively(f);
                }
                file.delete();
            } else {
                file.delete();
            }
        }
    }

    /**
     * 清空图片缓存
     */
    public static void clearImageCache() {
        // Runs on a pool thread, so the method returns before deletion finishes. The folder itself
        // is removed too, and resolveDirOrCache recreates the external one on its next use.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String path = resolveDirOrCache(imageDir, "image");
                deleteRecursively(new File(path));
            }
        });
    }

    /**
     * 保存指定view为图片，以[jpg]分享图片格式保存
     */
    public static String saveViewAsImage(View view, String picTitle) {
        view.setDrawingCacheEnabled(true);
        //设置缓存图片质量为高
        view.setDrawingCacheQuality(1024 * 1024);
        //设置缓存图片背景色
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // The drawing cache is left on only while the snapshot is taken and is destroyed right
        // after.
        String imagePath = saveBitmapAsJpg(viewToBitmap(view), picTitle);
        view.destroyDrawingCache();
        return imagePath;
    }

    /**
     * 保存Bitmap为jpg文件，保存名称为 picTitle
     */
    public static String saveBitmapAsJpg(final Bitmap bitmap, String picTitle) {
        String imagePath;
        try {
            // The name is fixed per title, so saving the same title again overwrites the earlier
            // image.
            imagePath = cardDir + "/" + picTitle + ".jpg";
            File dirFile = new File(cardDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(new File(imagePath));
            // Quality 90 out of 100 trades a little detail for smaller files.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            imagePath = "";
        }
        // The path is logged even on failure, where it is empty.
        AppLog.logWithTag("imagePath", "imagePath=" + imagePath);
        return imagePath;
    }

}
