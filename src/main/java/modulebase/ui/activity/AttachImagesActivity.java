/*
 * Shows attachment images in an ImagesLayout and uploads newly picked local images.
 * initImagesLayout binds the layout, and every other method depends on that. loadAttachments turns
 * server attachments into ImagePath entries for showImages. onActivityResult lets the layout parse
 * a picker result; uploadMedia then cancels uploads for images that were removed and starts
 * uploads for new local files. Upload results arrive in onBack, which writes the returned id and
 * url into the image found by key.
 */
package modulebase.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.media.config.entity.MediaEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modulebase.R;
import modulebase.net.upload.FileUploadTask;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.view.images.ImageLoadingView;
import modulebase.ui.view.images.ImagePath;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.utile.other.AppLog;

/**
 * 显示图片的界面基类
 */
public class AttachImagesActivity extends BaseActivity {

    /**
     * Set only by initImagesLayout; the other methods here dereference it, so that call must come
     * first.
     */
    protected ImagesLayout imagesLayout;
    /**
     * Created on the first uploadMedia call that gets a non-null list, then reused, so isUploading
     * and cancelUploads also see uploads started by earlier calls.
     */
    private FileUploadTask uploader;


    /**
     * 初始化图片界面
     *
     * @param editable 是否可编辑
     */
    public void initImagesLayout(boolean editable) {
        imagesLayout = (ImagesLayout) findViewById(R.id.images_view);
        imagesLayout.initView(this, editable);
        imagesLayout.setOnImageTypeListener(new ImageTypeListener());
    }

    /**
     * A null list is treated as empty. Each AttaRes becomes an ImagePath holding its id and
     * attaFileUrl. An empty result is then ignored by showImages, so the layout keeps what it
     * shows.
     */
    protected void loadAttachments(List<AttaRes> attachments) {
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        ArrayList<ImagePath> imagePaths = new ArrayList<>();
        for (int i = 0; i < attachments.size(); i++) {
            AttaRes attachment = attachments.get(i);
            ImagePath photos = new ImagePath();
            photos.setUrl(attachment.id, attachment.attaFileUrl);
            imagePaths.add(photos);
        }
        showImages(imagePaths);
    }


    /**
     * Returns without touching the layout when the list is null or empty, so images already shown
     * stay in place.
     */
    protected void showImages(ArrayList<ImagePath> paths) {
        if (paths == null || paths.size() == 0) {
            return;
        }
        imagesLayout.setImages(paths);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The layout converts the picker result into media entries; a null result makes
        // uploadMedia return at once.
        List<MediaEntity> entitys = imagesLayout.handleActivityResult(requestCode, resultCode, data);
        uploadMedia(entitys);
    }

    protected void uploadMedia(List<MediaEntity> entitys) {
        if (entitys == null) {
            return;
        }
        // Snapshot taken before setImagesPath replaces the images; any key in this snapshot that
        // is missing from the new map is queued for cancellation.
        HashMap<String, ImagePath> nimages = imagesLayout.getImages();
        imagesLayout.setImagesPath(entitys);
        HashMap<String, ImagePath> images = imagesLayout.getImages();
        ArrayList<String> cancelKeys = new ArrayList<>();//需要取消上传的key
        for (Map.Entry<String, ImagePath> entry : nimages.entrySet()) {
            String key = entry.getKey();
            ImagePath path = images.get(key);
            if (path != null) {
                continue;
            }
            cancelKeys.add(key);
        }
        for (int i = 0; i < images.size(); i++) {
            if (nimages.size() == 0) {
                break;
            }
            nimages.remove(images.get(i));
        }
        if (uploader == null) {
            uploader = new FileUploadTask(this);
        }
        uploader.cancelUploads(cancelKeys);
        for (int i = 0; i < images.size(); i++) {
            ImageLoadingView loadingView = imagesLayout.getImageView(i);
            ImagePath path = loadingView.getImage();
            // Images with no local path, or that already have a url, have nothing to upload, so
            // only their loading indicator is stopped.
            if (TextUtils.isEmpty(path.path) || !TextUtils.isEmpty(path.url)) {
                loadingView.stopLoading();
                continue;
            }
            if (uploader.isUploading(path.path)) {//正在上传
                loadingView.stopLoading();
                continue;
            }
            File file = new File(path.path);
            if (!file.exists()) {
                loadingView.stopLoading();
                continue;
            }
            loadingView.startLoading();
            uploader.setFile(file);
            // The hook runs after setFile and before request, so an override sees the uploader
            // already holding this file.
            onUploadFinished(uploader);
            uploader.request();
        }
    }

    @Override
    public void onBack(int tag, Object o, String message, String key) {
        switch (tag) {
            case 800:
                // Tag 800 carries an AttaRes whose id and url replace those of the image found by
                // key. Tag 801 resets that image's id and url to empty strings.
                AttaRes attachment = (AttaRes) o;
                imagesLayout.updateImage(key, attachment.id, attachment.getUrl());
                AppLog.logWithTag("上传图片成功", "" + o);
                break;
            case 801:
                AppLog.logWithTag("上传图片成功", "");
                imagesLayout.updateImage(key, "", "");
                break;
        }
        super.onBack(tag, o, message, "");
    }

    class ImageTypeListener implements ImagesLayout.ImageTypeListener {
        @Override
        public void onImageType(int type) {
            switch (type) {
                case 2://相机
                    onCameraClick();
                    break;
            }
        }
    }

    /**
     * 点击照相
     */
    protected void onCameraClick() {

    }

    protected void onUploadFinished(FileUploadTask uploader) {

    }

}
