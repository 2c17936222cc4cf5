/*
 * Writes a bitmap as a quality-100 JPEG into a "demoapp" folder under the shared Pictures
 * directory, then broadcasts a media-scan request and shows a toast. Any failure is only printed,
 * and the caller gets no result.
 */
package modulebase.utile.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

import modulebase.utile.other.ToastUtil;

public class ImageSaver {

    public static void imageSaver(Context context, Bitmap bmp) {
        // 首先保存图片  
        String fileName = "JPEG_down" + System.currentTimeMillis() + ".jpg";
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "demoapp");
        boolean flag = true;
        if (!appDir.exists()) {
            flag = appDir.mkdirs();
        }
        // flag is false only if the directory was missing and mkdirs failed. In that case nothing
        // is written and no toast is shown, as when writing the file fails.
        if (flag) {// 如果文件夹存在或创建成功  
            File file = new File(appDir, fileName);
            String fileAbsolutePath = file.getAbsolutePath();
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                notifyGallery(context, fileAbsolutePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void notifyGallery(Context context, String fileAbsolutePath) {
        // The scan broadcast lets the gallery pick up the new file. This runs, with its toast,
        // only after the JPEG was written without an exception.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(fileAbsolutePath);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        ToastUtil.showToast("图片已保存到相册，请到相册查看");
    }

}
