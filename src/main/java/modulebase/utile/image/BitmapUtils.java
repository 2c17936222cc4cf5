/*
 * Static helpers that turn files, resources and Base64 text into Bitmaps, reshape them by scaling,
 * rotating and clipping, and write them out as JPEG files, Base64 text or gallery entries. Sized
 * decoding takes two passes. A bounds-only decode fills the options' outWidth and outHeight,
 * calculateInSampleSize turns those into an even subsampling factor, and a second decode reads the
 * reduced image. No state is kept between calls, and most failures are logged or printed and
 * become a null or false result instead of an exception.
 */
package modulebase.utile.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import modulebase.utile.other.AppLog;

public class BitmapUtils {

    /**
     * 将图片插入到系统图库
     */
    public static void insertImageToGallery(Context context, String filePath, String name) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, name, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            AppLog.logWithTag("插入失败",e.getMessage());
        }

        // The media scanner is asked to index the path even when the insert above failed, with no
        // MIME type and no completion callback.
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
    }

    /**
     * Read bitmap from context using resource id
     * 
     * @param context the context
     * @param resourceId resource picture id
     * @return Bitmap
     */
    public static Bitmap decodeResource(Context context, int resourceId) {
        return BitmapFactory.decodeResource(context.getResources(), resourceId);
    }

    /**
     * Decode bitmap using filepath
     * 
     * @param filepath the picture filepath
     * @return Bitmap
     */
    public static Bitmap decodeFile(String filepath) {
        return decodeFile(filepath, null);
    }

    /**
     * Decode bitmap using filepath
     * 
     * @param filepath the picture filepath
     * @param opts the BitmapFactory.Options
     * @return Bitmap
     */
    public static Bitmap decodeFile(String filepath, BitmapFactory.Options opts) {
        File file = new File(filepath);
        Bitmap bitmap = null;
        // try-with-resources closes the stream. A missing file, an I/O error or running out of
        // memory all leave bitmap null. When opts.inJustDecodeBounds is set, only opts.outWidth
        // and opts.outHeight are filled and the result is also null, which the sized overload
        // below relies on.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 等比缩放
     */
    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap == null) {
            return null;
        }
        
        float oldwidth = bitmap.getWidth();
        float oldheight = bitmap.getHeight();
        
        // The vertical factor newheight / oldheight equals scale, so the aspect ratio is kept: a
        // 400x300 bitmap scaled to width 200 gives scale 0.5 and a 200x150 result.
        float scale = (float) width / oldwidth;
        float newheight = oldheight * scale;
        
        Matrix matrix = new Matrix();
        matrix.postScale(scale, newheight / oldheight);
        
        return Bitmap.createBitmap(bitmap, 0, 0, (int) oldwidth, (int) oldheight, matrix, true);
    }

    /**
     * 获取合适的图片缩放比例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;

        // An image within both limits keeps inSampleSize 1. Otherwise the larger rounded ratio
        // wins and an odd value is raised to the next even one: 1000x2000 against 480x800 gives
        // round(2.5)=3 and round(2.08)=2, so 3 becomes 4.
        if (height > reqHeight || width > reqWidth) {
            int heightScale = Math.round((float) height / (float) reqHeight);
            int widthScale = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightScale >= widthScale ? heightScale : widthScale;
            if (inSampleSize % 2 == 1) {
                // 奇数加1变成偶数
                inSampleSize += 1;
            }
        }
        return inSampleSize;
    }

    /**
     * 生成合适的缩放图片
     */
    @SuppressLint("NewApi")
    public static Bitmap decodeSampled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);
        // The limits are fixed at 480x800 here, and the second decode returns null for an
        // unreadable file.
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }

        float sizeRow = bitmap.getRowBytes() / 1024f;
        float sizeCount = bitmap.getByteCount() / 1024;

        AppLog.logWithTag("sizeRow:" + sizeRow, "sizeCount:" + sizeCount);
        return bitmap;
    }

    /**
     * 获取带区域的截图
     * 
     * @param padding 0-100，表示所需要的比例
     */
    public static Bitmap clipBitmap(Bitmap background, float padding) {

        // The output has the source's size, and drawARGB with zero alpha clears it to full
        // transparency.
        Bitmap bmp = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawARGB(0, 0, 0, 0);  
  
        // 绘制图片  
        Paint paint = new Paint();  
        paint.setAntiAlias(true);  
        
        // Only the left padding percent of the width is drawn: for a 400-pixel-wide source with
        // padding 25 the clip ends at x = 100, and the rest stays transparent.
        canvas.clipRect(0, 0, background.getWidth()* padding / 100, background.getHeight());

        canvas.drawBitmap(background, 0, 0, paint);  
        return bmp;
    }

    /**
     * base编码后的文件解码为bitmap
     */
    public static Bitmap decodeBase64(String imageStr) {
        Bitmap b = null;  
        try {  
            // A malformed Base64 string throws and is caught, and undecodable bytes give null, so
            // the caller gets null in both cases.
            byte[] imageArray = Base64.decode(imageStr, Base64.DEFAULT);  
            b = BitmapFactory.decodeByteArray(imageArray, 0, imageArray.length);  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return b;  
    } 

    /**
     * 图片转成base64编码
     */
    public static String encodeBase64(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 has no effect, and flag 0 is Base64.DEFAULT.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(),0);
    }

    
    /** 
    * 旋转变换 
    *  
    * @param bitmap 原图 
    * @param degrees 旋转角度 
    * @return 旋转后的图片 
    */  
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {  

    // For 90 and 270 degrees the output takes the source's height as its width and its width as
    // its height; for 180 it keeps the source size. After
    // rotating about the center, the translation moves the source origin to (newX, newY). For 90
    // degrees with a 400x300 source, the output is 300x400 and the origin lands at (300, 0).
    Matrix m = new Matrix();  
    // Rotating about the centre moves the origin away from (0, 0); the translation below removes
    // that offset and applies the wanted one.
    m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
    float newX = 0,newY = 0;
    if (degrees == 90){
        newX = bitmap.getHeight();
    }else if (degrees == 180){
        newX = bitmap.getWidth();
        newY = bitmap.getHeight();
    }else {
        // Any angle other than 90 or 180 takes this placement, which suits 270.
        newY = bitmap.getWidth();
    }

    //不同角度要有不同位移compose
    float[] values = new float[9];
    m.getValues(values);
    float x1 = values[Matrix.MTRANS_X];
    float y1 = values[Matrix.MTRANS_Y];
    // values holds the translation the rotation produced, so subtracting x1 and y1 leaves exactly
    // (newX, newY).
    m.postTranslate(newX - x1, newY - y1);//将图片画面移回原位
    
    Bitmap rotatedBitmp = Bitmap.createBitmap(degrees == 180 ? bitmap.getWidth() : bitmap.getHeight(),
            degrees == 180 ? bitmap.getHeight() : bitmap.getWidth(), Bitmap.Config.ARGB_8888);
    Paint paint = new Paint();
    Canvas canvas = new Canvas(rotatedBitmp);
    canvas.drawBitmap(bitmap,m,paint);
    return rotatedBitmp;
    }
    

    /**
     * 按目标宽高缩小读取
     */
    public static Bitmap decodeFile(String filepath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // For a missing or non-image file this bounds-only pass leaves outWidth or outHeight at
        // zero or below, and null is returned before any pixels are read.
        decodeFile(filepath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return decodeFile(filepath, options);
    }

    /**
     * 按照片的EXIF方向旋转
     */
    public static Bitmap correctOrientation(String filepath, Bitmap bitmap) {
        int degrees = 0;
        try {
            // Only the three plain rotations are mapped; mirrored values, a missing tag or an
            // unreadable file keep degrees at 0.
            int orientation = new ExifInterface(filepath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            AppLog.logWithTag("读取方向失败", e.getMessage());
        }
        if (degrees == 0) {
            // No rotation returns the same instance, not a copy.
            return bitmap;
        }
        Matrix m = new Matrix();
        // Rotating about the origin is enough because createBitmap sizes the result to the
        // transformed bounds: a 400x300 photo tagged 90 comes back 300x400.
        m.setRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * 保存为JPEG，成功返回true
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        // The file is truncated and written at JPEG quality 90. The result of compress is
        // returned, and an open or write error is logged and gives false.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            AppLog.logWithTag("保存失败", e.getMessage());
            return false;
        }
    }
}
