/*
 * Creates timestamped image and video files, and turns byte counts into short size strings. Both
 * create methods use the same layout: a yyyyMMddHHmmss name under external storage plus an
 * optional subfolder when storage is mounted, and under the cache directory otherwise. They return
 * a File object; only the external folder is created, not the file itself.
 */
package com.media.log;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    private static String TAG = "FileUtile";
    /**
     * 创建一个PNG格式的图片文件用于拍照存储
     */
    public static File createImageFile(Context context, String rootFolder) {
        // Names resolve only to the second, so two calls within the same second return the same
        // file.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        File fileDir = null;
        if (isSdCardMounted()) {
            File imageFile;
            String appRootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            String folderPath = appRootDir;
            if (!TextUtils.isEmpty(rootFolder)) {
                folderPath = appRootDir + File.separator + rootFolder;
            }
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            imageFile = new File(folder, timeStamp + ".png");
            fileDir = imageFile;
        }else {
            File imageDir = context.getCacheDir();
            File imageFile = new File(imageDir, timeStamp+ ".png");
            fileDir = imageFile;
        }

        LogUtils.log(TAG, "照片存储path:"+fileDir.getAbsolutePath());

        return fileDir;
    }
    public static String formatFileSize(long bytes) {
        LogUtils.log("-------", "大小："+bytes);

        double kb = 0;
        String tag = "B";
        // Sizes up to and including 1024 bytes keep the "B" unit, so 1024 gives "1024.0B".
        if (bytes>1024) {
            // Division on doubles: 1536 bytes gives kb 1.5, shown as "1.5kb".
            kb = bytes/1024.0;
            tag = "kb";
        }

        double mb = 0;
        // Division stays on doubles: 5,000,000 bytes gives kb 4882.8…, then mb 4.768…, shown
        // as "4.76M".
        if (kb>1024) {
            mb = kb/1024;
            tag = "M";
        }

        double gb = 0;
        if (mb>1024) {
            gb = mb/1024;
            tag = "G";
        }

        // Each later check overwrites result, so the largest unit reached decides it; multiplying
        // by 100 and casting to int truncates rather than rounds.
        double result = bytes;
        if (kb>0) {
            result = ((int)(kb*100))/(double)100;
        }

        if (mb>0) {
            result = ((int)(mb*100))/(double)100;
        }

        if (gb>0) {
            result = ((int)(gb*100))/(double)100;
        }

        // Concatenating a double always yields a decimal point, so 500 bytes gives "500.0B".
        return result+tag;
    }

    public static String getFileSizeText(String path) {
        File fileInfo = new File(path);
        if (!fileInfo.exists()) {
            // A missing file gives "0" with no unit.
            return 0+"";
        }

        long byteSize = fileInfo.length();
        String sizeText = formatFileSize(byteSize);
        return sizeText;
    }


    /**
     * 判断SDCard是否可用，true表示可用，反之不可用
     */
    public static boolean isSdCardMounted() {
        // Only the mounted state counts; read-only or absent storage sends the create methods to
        // the cache directory.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    /**
     * 创建一个MP4格式的视频文件用于录制存储
     */
    public static File createVideoFile(Context context, String rootFolder) {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        File filePath;
        if (isSdCardMounted()) {
            String appRootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            String folderPath = appRootDir;
            if (!TextUtils.isEmpty(rootFolder)) {
                folderPath = appRootDir + File.separator + rootFolder;
            }
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            filePath = new File(folder, timeStamp+ ".mp4");
        }else {
            File imageDir = context.getCacheDir();
            filePath = new File(imageDir, timeStamp+ ".mp4");
        }

        LogUtils.log(TAG, "照片存储path:"+filePath.getAbsolutePath());

        return filePath;
    }

}
