package modulebase.utile.media;

import android.content.Context;
import android.widget.ImageView;

import com.media.config.data.OnImageBackListener;
import com.media.config.data.OnImageLoaderListener;
import com.media.config.entity.MediaEntity;

import java.io.File;

import modulebase.R;
import modulebase.utile.image.BitmapUtils;
import modulebase.utile.image.ImageDownloader;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.SignUtil;
import modulebase.utile.other.StorageUtil;
import modulebase.utile.other.ToastUtil;

/**
 * How the media screens (com.media) show, remove and save pictures in this app: shown through
 * ImageLoader, removed from a selection without asking, saved by downloading into the image
 * folder and the gallery.
 */
public class MediaImageListener implements OnImageLoaderListener {

    @Override
    public boolean onImageDelete(Context context, MediaEntity entity) {
        return true;
    }

    @Override
    public void onImageLoading(Context context, String path, ImageView iv) {
        ImageLoader.loadPlain(context, path, R.mipmap.media_image_select_default, iv);
    }

    /**
     * Saving ends later: the screen hears of it through onImageBackListener.
     */
    @Override
    public boolean onImageSave(final Context context, String path, final OnImageBackListener onImageBackListener) {
        new File(StorageUtil.imageDir).mkdirs();
        final String savePath = StorageUtil.imageDir + File.separator + SignUtil.md5(path) + ".jpg";
        ImageDownloader.getInstance().download(context, path, savePath, new ImageDownloader.DownloadCallback() {
            @Override
            public void onComplete(int resultCode, String url, File file) {
                if (resultCode != 0) {
                    ToastUtil.showToast("保存失败");
                    return;
                }
                BitmapUtils.insertImageToGallery(context, savePath, new File(savePath).getName());
                ToastUtil.showToast("图片已保存到" + savePath);
                onImageBackListener.onImgBack(0, url);
            }
        });
        return false;
    }
}
