/*
 * Launches the system crop, video-capture and image-capture activities, each writing into a new
 * timestamped file from FileUtils under the configured folder. Each method reads the DataConfig
 * from its DataCrop or DataTake. On Android M and above it turns the output file into a content
 * URI through FileProvider, and below that into a file URI. It then starts the activity for a
 * result and stores the file path back on the same object so the result handler can find it.
 * Request codes are 102 for crop, 9 for video and 7 for photo.
 */
package com.media.log;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.media.config.data.DataConfig;
import com.media.config.data.DataCrop;
import com.media.config.data.DataTake;

import java.io.File;

public class CameraLauncher{
    /**
     * 启动系统裁剪
     */
    public static void startCrop(Activity activity, DataCrop dataCrop){
        DataConfig dateConfig = dataCrop.getDateConfig();
        String authority = dateConfig.getAuthority(activity);
        //创建一个图片文件用于存储裁剪后的图片
        File imageFile = FileUtils.createImageFile(activity, dateConfig.getFilePath());
        String imgUrl = dataCrop.getImagePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uri = null;
        // With no source path only the MIME type is set, so the crop intent carries no input
        // image.
        if (TextUtils.isEmpty(imgUrl)) {
            intent.setType("image/*");
        } else{
            File imgFile = new File(dataCrop.getImagePath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(activity.getApplicationContext(), authority, imgFile);
            } else {
                uri = Uri.fromFile(imgFile);
            }
            intent.setDataAndType(uri, "image/*");
        }
        intent.putExtra("crop", "true");//可裁剪
        //裁剪框的比例
        intent.putExtra("aspectX", dataCrop.getAspectX());
        intent.putExtra("aspectY", dataCrop.getAspectY());
        //输出图片的尺寸
        intent.putExtra("outputX", dataCrop.getOutputX());
        intent.putExtra("outputY", dataCrop.getOutputY());
        intent.putExtra("return-data", false);

        // The same variable is reused for the output URI; the input URI was already attached to
        // the intent above.
        uri = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uri = FileProvider.getUriForFile(activity.getApplicationContext(), authority, imageFile);
            // Putting the output URI in ClipData lets the read and write grant flags cover it as
            // well, not only the input data URI.
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, uri));
        }else{
            uri = Uri.fromFile(imageFile);
        }
        LogUtils.log("url",uri.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent,102);
        // The path is recorded after launch; the file does not exist yet and is written only by
        // the crop activity.
        dataCrop.setSysImagePath(imageFile.getPath());
    }

    public static void startVideoCapture(Activity activity, DataTake take){
        DataConfig dateConfig = take.getDateConfig();
        String authority = dateConfig.getAuthority(activity);
        Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        Uri uri = null;
        File filePath = FileUtils.createVideoFile(activity, dateConfig.getFilePath());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(activity.getApplicationContext(), authority, filePath);
        }else{
            uri = Uri.fromFile(filePath);
        }
        LogUtils.log("url", uri.toString());
        //设置视频录制的最长时间
        i.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 指定视频画质。取值：（0或者1）
        i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
        activity.startActivityForResult(i, 9);
        take.setSysVideoPath(filePath.getPath());
    }

    /**
     * 拍摄照片
     */
    public static void startImageCapture(Activity activity, DataTake take){
        DataConfig dateConfig = take.getDateConfig();
        String authority = dateConfig.getAuthority(activity);
        //创建一个图片文件用于存储拍照后生成的照片
        File imageFile = FileUtils.createImageFile(activity, dateConfig.getFilePath());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Checks that some app handles image capture before launching; otherwise only a toast is
        // shown.
        if(intent.resolveActivity(activity.getPackageManager()) != null){
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(activity.getApplicationContext(),authority,imageFile);
            } else {
                uri = Uri.fromFile(imageFile);
            }
            LogUtils.log("url",uri.toString());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra("orientation",0);
            activity.startActivityForResult(intent,7);
        }else{
            Toast.makeText(activity,"No system camera found",Toast.LENGTH_SHORT).show();
        }
        // The path is recorded even when no camera was found, so the file at it may never be
        // written.
        take.setSysImagePath(imageFile.getPath());
    }

}
