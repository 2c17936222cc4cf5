package modulebase.utile.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.media.config.data.DataConfig;
import com.media.config.entity.MediaEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * desc : 选图、拍照、录像、裁剪的入口，结果在onActivityResult里用parseResult取出
 */
public class MediaPicker {
    private Activity activity;
    private DataConfig config;

    public MediaPicker(Activity activity) {
        this.activity = activity;
    }

    private DataConfig getConfig() {
        if (config == null) {
            config = DataConfig.getNewBuild().setOnImageLoaderListener(new MediaImageListener());
        }
        return config;
    }

    /**
     * 打开相册
     *
     * @param count    最多可选数量
     * @param selected 已选中的，可为null
     */
    public void open(int count, ArrayList<MediaEntity> selected) {
        getConfig().onDataImageOption().setMaxCount(count).setOptions(selected);
        config.build(activity, DataConfig.TASK_IMAGE_OPTION_REQ);
    }

    /**
     * 系统相机拍照
     */
    public void openCamera() {
        getConfig().onDataTake();
        config.build(activity, DataConfig.TASK_IMAGE_TAKE_OUT_REQ);
    }

    /**
     * 系统相机录像
     */
    public void startRecord() {
        getConfig().onDataTake();
        config.build(activity, DataConfig.TASK_VIDEO_TAKE_OUT_REQ);
    }

    public boolean isCropEnabled() {
        return config != null && config.getDataImage() != null && config.getDataImage().isCrop();
    }

    public void startCrop(String path) {
        getConfig().onDataCrop().setImagePath(path);
        config.build(activity, DataConfig.TASK_IMAGE_CROP_OUT);
    }

    /**
     * 取出选择、拍摄或裁剪的结果，没有结果时为空列表
     */
    public List<MediaEntity> parseResult(int requestCode, int resultCode, Intent data) {
        ArrayList<MediaEntity> list = new ArrayList<>();
        Bundle bundle = data == null ? null : data.getExtras();
        if (bundle != null && bundle.getSerializable(DataConfig.TASK_DATA_RESULT) != null) {
            list.addAll((ArrayList<MediaEntity>) bundle.getSerializable(DataConfig.TASK_DATA_RESULT));
            // A picked file is used where it lies, as a taken one is.
            for (MediaEntity entity : list) {
                entity.filePath = entity.filePathSource;
            }
            return list;
        }
        if (resultCode != Activity.RESULT_OK || config == null) {
            return list;
        }
        String path = null;
        switch (requestCode) {
            case DataConfig.TASK_IMAGE_TAKE_OUT_REQ:
                path = config.getDataTake() == null ? null : config.getDataTake().getSysImagePath();
                break;
            case DataConfig.TASK_VIDEO_TAKE_OUT_REQ:
                path = config.getDataTake() == null ? null : config.getDataTake().getSysVideoPath();
                break;
            case DataConfig.TASK_IMAGE_CROP_COMPLETE_OUT_REQ:
                path = config.getDataCrop() == null ? null : config.getDataCrop().getSysImagePath();
                break;
        }
        if (path != null && new File(path).exists()) {
            MediaEntity entity = new MediaEntity();
            entity.filePath = path;
            entity.filePathSource = path;
            list.add(entity);
        }
        return list;
    }

    public void release() {
        DataConfig.onConfiReset();
        config = null;
    }
}
