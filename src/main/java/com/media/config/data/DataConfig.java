/*
 * Holds the media module's shared settings in one static instance and starts the matching screen
 * or external camera action for a task code. Callers fetch the instance with getBuild or replace
 * it with getNewBuild. They fill it through chained setters and the onDataCrop, onDataImageOption
 * and onDataTake factories, then call build with a code. The sub-configs, video fields and
 * listeners stay on the shared instance and are read back through the getters; onConfiReset clears
 * the per-task parts between uses.
 */
package com.media.config.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.media.config.entity.MediaEntity;
import com.media.log.CameraLauncher;
import com.media.ui.activity.image.ImageCropActivity;
import com.media.ui.activity.media.MediaOptionActivity;
import com.media.ui.activity.media.MediaPreviewActivity;
import com.media.ui.activity.media.MediaPreviewDelActivity;
import com.media.ui.activity.preview.PreviewCamera2Activity;
import com.media.ui.activity.preview.PreviewCameraActivity;
import com.media.ui.activity.video.MediaVideoPlayActivity;

import java.io.Serializable;

public class DataConfig implements Serializable {

    /**
     * build handles only the codes 1, 2, 3, 4, 5, 7, 9, 10, 11 and 12. Any other value, such as
     * TASK_PICTURE_COMPLETE or the _RES codes, falls to the default branch and does nothing.
     */
    public static final String TASK_DATA_RESULT = "result";
    public static final int TASK_PICTURE_COMPLETE = 900;
    public static final int TASK_IMAGE_CROP_IN_REQ = 4;
    public static final int TASK_IMAGE_CROP_OUT = 5;
    public static final int TASK_IMAGE_TAKE_IN = 6;
    public static final int TASK_IMAGE_TAKE_OUT_REQ = 7;
    public static final int TASK_IMAGE_CROP_COMPLETE_OUT_REQ = 102;
    public static final int TASK_IMAGE_OPTION_REQ = 3;
    public static final int TASK_IMAGE_OPTION_CROP_IN_REQ = 11;
    public static final int TASK_IMAGE_CROP_COMPLETE_RES = 101;
    public static final int TASK_IMAGE_OPTION_COMPLETE_RES = 100;
    public static final int TASK_IMAGE_CNCEL_RES = -100;
    public static final int TASK_VIDEO_TAKE_IN = 8;
    public static final int TASK_VIDEO_TAKE_OUT_REQ = 9;
    public static final int TASK_VIDEO_PLAY = 10;
    public static final int TASK_CAMERA_PREVIEW = 12;

    /**
     * The shared instance that most setters return; created lazily by getBuild or replaced by
     * getNewBuild.
     */
    private static DataConfig dataBuild;
    private String filePath = "/temp/crop";
    private String authority;
    /**
     * Sent to the video player as the string "true" or "false".
     */
    private boolean isVideoAuto = true;
    private OnImageLoaderListener onImageLoaderListener;
    private OnActionBarListener onActionBarListener;
    private DataCrop dataCrop;
    private DataImageOption dateImage;
    private DataTake dataTake;
    private String videoUrl, videoThumbnail;
    /**
     * 预览类型
     */
    public static final int TASK_IMAGE_PRIVATE = 1, TASK_IMAGE_PRIVATE_DEL_REQ = 2;

    /**
     * Creates the shared instance on first use and returns the same one afterwards.
     */
    public static DataConfig getBuild() {
        if (dataBuild == null) {
            dataBuild = new DataConfig();
        }
        return dataBuild;
    }

    /**
     * Replaces the shared instance, so authority, filePath and both listeners go back to their
     * defaults, unlike onConfiReset which keeps them.
     */
    public static DataConfig getNewBuild() {
        dataBuild = new DataConfig();
        dataBuild.dateImage = null;
        dataBuild.dataCrop = null;
        dataBuild.dataTake = null;
        dataBuild.videoUrl = null;
        dataBuild.videoThumbnail = null;
        dataBuild.isVideoAuto = true;
        return dataBuild;
    }

    /**
     * Clears per-task state on the shared instance but keeps authority, filePath and the
     * listeners; does nothing before any instance exists.
     */
    public static void onConfiReset() {
        if (dataBuild == null) {
            return;
        }
        dataBuild.dateImage = null;
        dataBuild.dataCrop = null;
        dataBuild.dataTake = null;
        dataBuild.videoUrl = null;
        dataBuild.videoThumbnail = null;
        dataBuild.isVideoAuto = true;
    }

    /**
     * Starts the screen or external action for code c. TASK_CAMERA_PREVIEW chooses the Camera2
     * preview on API 21 and above. The delete preview, option and in-app crop cases start for
     * result with their own code as request code.
     */
    public void build(Activity context, int c) {
        Intent intent;
        switch (c) {
            case TASK_CAMERA_PREVIEW:
                Class clz= PreviewCameraActivity.class;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    clz= PreviewCamera2Activity.class;
                }
                intent = new Intent(context, clz);
                context.startActivity(intent);
                break;
            case TASK_IMAGE_PRIVATE:
                intent = new Intent();
                intent.setClass(context, MediaPreviewActivity.class);
                context.startActivity(intent);
                break;
            case TASK_IMAGE_PRIVATE_DEL_REQ:
                intent = new Intent();
                intent.setClass(context, MediaPreviewDelActivity.class);
                context.startActivityForResult(intent, TASK_IMAGE_PRIVATE_DEL_REQ);
                break;
            // No break here: after forcing crop on and an images-only gain type, this case falls
            // into TASK_IMAGE_OPTION_REQ, so the option screen is started with request code 3, not
            // 11.
            case TASK_IMAGE_OPTION_CROP_IN_REQ:
                // An existing option config is kept, and only its crop and gain flags are
                // overridden.
                if (dateImage == null) {
                    dateImage = new DataImageOption(this);
                }
                dateImage.setCrop(true);
                dateImage.setGainType(true, false);
            case TASK_IMAGE_OPTION_REQ:
                intent = new Intent();
                intent.setClass(context, MediaOptionActivity.class);
                context.startActivityForResult(intent, TASK_IMAGE_OPTION_REQ);
                break;
            case TASK_IMAGE_CROP_IN_REQ:
                intent = new Intent();
                intent.setClass(context, ImageCropActivity.class);
                context.startActivityForResult(intent, TASK_IMAGE_CROP_IN_REQ);
                break;
            case TASK_IMAGE_CROP_OUT:
                // Passes dataCrop as stored; it stays null unless onDataCrop was called.
                CameraLauncher.startCrop(context, dataCrop);
                break;
            case TASK_IMAGE_TAKE_OUT_REQ:
                // Photo and video capture both take the same dataTake object.
                CameraLauncher.startImageCapture(context, dataTake);
                break;
            case TASK_VIDEO_TAKE_OUT_REQ:
                CameraLauncher.startVideoCapture(context, dataTake);
                break;
            case TASK_VIDEO_PLAY:
                intent = new Intent(context, MediaVideoPlayActivity.class);
                // URL, autoplay flag as text and thumbnail go under the positional keys arg0 to
                // arg2.
                intent.putExtra("arg0", videoUrl);
                intent.putExtra("arg1", String.valueOf(isVideoAuto));
                intent.putExtra("arg2", videoThumbnail);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Falls back to the package name plus ".media.provider" when no authority is set or it is
     * empty, and caches that value; package a.b gives a.b.media.provider.
     */
    public String getAuthority(Context context) {
        if (TextUtils.isEmpty(authority)) {
            authority = context.getPackageName() + ".media.provider";
        }
        return authority;
    }

    public DataCrop getDataCrop() {
        return dataCrop;
    }

    /**
     * 获取数据
     */
    public DataImageOption getDataImage() {
        return dateImage;
    }

    public DataTake getDataTake() {
        return dataTake;
    }

    public String getFilePath() {
        return filePath;
    }

    public OnActionBarListener getOnActionBarListener() {
        return onActionBarListener;
    }

    public OnImageLoaderListener getOnImageLoaderListener() {
        return onImageLoaderListener;
    }

    /**
     * Each of the three factories replaces the previous sub-config with a fresh one holding
     * defaults, bound to the shared instance rather than to this.
     */
    public DataCrop onDataCrop() {
        this.dataCrop = new DataCrop(dataBuild);
        return dataCrop;
    }

    public DataImageOption onDataImageOption() {
        this.dateImage = new DataImageOption(dataBuild);
        return dateImage;
    }

    public DataTake onDataTake() {
        this.dataTake = new DataTake(dataBuild);
        return dataTake;
    }

    /**
     * With no loader listener every delete counts as allowed and returns true.
     */
    public boolean onImageDelete(Context context, MediaEntity filePathSource) {
        if (onImageLoaderListener == null) {
            return true;
        }
        return onImageLoaderListener.onImageDelete(context, filePathSource);
    }

    /**
     * setAuthority, setFilePath and the video setters return the shared instance rather than this;
     * the two coincide for instances obtained from getBuild or getNewBuild.
     */
    public DataConfig setAuthority(String authority) {
        this.authority = authority;
        return dataBuild;
    }

    public DataConfig setFilePath(String filePath) {
        this.filePath = filePath;
        return dataBuild;
    }

    /**
     * Does nothing when no loader listener is set.
     */
    public void setImageLoading(Context context, String path, ImageView iv) {

        if (onImageLoaderListener == null) {
            return;
        }
        onImageLoaderListener.onImageLoading(context, path, iv);
    }

    public DataConfig setOnActionBarListener(OnActionBarListener onActionBarListener) {
        this.onActionBarListener = onActionBarListener;
        return this;
    }

    public DataConfig setOnImageLoaderListener(OnImageLoaderListener onImageLoaderListener) {
        this.onImageLoaderListener = onImageLoaderListener;
        return this;
    }

    public DataConfig setVideoAuto(boolean videoAuto) {
        isVideoAuto = videoAuto;
        return dataBuild;
    }

    public DataConfig setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
        return dataBuild;
    }

    public DataConfig setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return dataBuild;
    }
}
