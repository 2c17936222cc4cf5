package modulebase.utile.preview;

import android.app.Activity;

import com.media.config.data.DataConfig;

import modulebase.utile.media.MediaImageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 图片大图预览
 */
public class ImagePreviewer {
    private Activity activity;

    public ImagePreviewer(Activity activity) {
        this.activity = activity;
    }

    public void preview(String url, int index) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        preview(urls, index);
    }

    public void preview(List<String> urls, int index) {
        DataConfig config = DataConfig.getNewBuild().setOnImageLoaderListener(new MediaImageListener());
        config.onDataImageOption().setOptionPaths(new ArrayList<>(urls)).setImageIndex(index).setDownload(true);
        config.build(activity, DataConfig.TASK_IMAGE_PRIVATE);
    }
}
