/*
 * Lets the user pick images by camera or album from a bottom popup, shows them in an ImagesLayout
 * and uploads the local files. showPhotoPopup builds the popup on first use. onPopupBack records
 * sourceType and starts the chosen picker. onActivityResult takes one of two paths: in edit mode
 * it passes the result to the layout and uploadMedia; otherwise it parses it with MediaPicker, may
 * start a crop, and calls onMediaSelected. Upload results reach the layout through onBack and
 * onUploadSuccess, and collectImageIds, getImagePaths and getUploadingCount read the layout
 * afterwards.
 */
package modulebase.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.media.config.data.DataConfig;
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
import modulebase.ui.win.popup.PhotoOptionPopup;
import modulebase.utile.media.MediaPicker;
import modulebase.utile.other.AppLog;

public class ImagePickActivity extends BaseActivity {


    /**
     * Read by onActivityResult and onUploadSuccess to choose between the layout-driven upload path
     * and the plain picker path; set by initImagesView.
     */
    private boolean editMode;
    protected ImagesLayout imagesLayout;
    private View rootView;//主界面
    private PhotoOptionPopup popupWindow;//菜单
    private MediaPicker mediaPicker;
    /**
     * Passed to onMediaSelected as the type. It holds the last popup choice, 2 for the album or 1
     * for the camera, and stays 0 before any choice.
     */
    private int sourceType;//选择照片、图片的方式--1.拍照，2.本地媒体
    private FileUploadTask uploader;

    protected void onUploadFinished(FileUploadTask uploader) {

    }

    public void initPhotoOptionOnContent() {
        // Anchors the popup to the first child of the window's content frame, which is the root of
        // the layout given to setContentView.
        View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        initPhotoOption(rootView);
    }

    public void initPhotoOption(View rootView) {
        this.rootView = rootView;
        popupWindow = new PhotoOptionPopup(this);
        popupWindow.setCallback(this);
    }

    public MediaPicker getMediaPicker() {
        if (mediaPicker == null) {
            mediaPicker = new MediaPicker(this);
        }
        return mediaPicker;
    }

    /**
     * 底部弹出popup
     */
    public void showPhotoPopup() {
        // Builds the popup on first use, so initPhotoOption is only needed beforehand to anchor
        // the popup to a different view.
        if (popupWindow == null) {
            initPhotoOptionOnContent();
        }
        popupWindow.showAtGravity(rootView, Gravity.BOTTOM);
    }

    protected void showPopupMessage(String message) {
        // The popup must already exist, so call this after initPhotoOption or showPhotoPopup.
        popupWindow.setMessage(message);
    }

    protected void onMediaSelected(List<MediaEntity> entityList, int type) {
        onMediaPicked(entityList);
    }

    @Override
    public void onPopupBack(int requestCode, int position, Object o) {
        // Position is the row tapped in the popup: 0 album, 1 camera, 2 cancel. sourceType is
        // stored before the picker opens so onActivityResult can tag the result with it.
        switch (position) {
            case 0://本地照片
                sourceType = 2;
                pickFromAlbum();
                break;
            case 1://照相
                sourceType = 1;
                takePhoto();
                break;
            case 2:
                onCancelClick();
                break;

        }
    }


    public void onCancelClick() {
    }

    /**
     * 从相册中选择照片
     */
    public void pickFromAlbum() {
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        // getMediaPicker creates the picker when it does not exist yet.
        getMediaPicker().openCamera();
    }

    protected void onMediaPicked(List<MediaEntity> entityList) {

    }

    /**
     * 上传图片回调，下面两个值获取以下
     *
     * @param attachment 已经上传的照片，对方后台返回,有可能为空，空表示上传失败
     * @param key        本地缓存照片路径
     */
    protected void onUploadSuccess(AttaRes attachment, String key) {
        // In edit mode the image keeps the server's id, which collectImageIds hands on.
        if (editMode) {
            // A null attachment writes empty id and url, so the image gets no server id and
            // collectImageIds leaves it out.
            updateImage(key, attachment == null ? "" : attachment.id, attachment == null ? "" : attachment.getUrl());
        }
    }


    @Override
    public void onBack(int tag, Object o, String message, String key) {
        switch (tag) {
            // Tag 800 carries the uploaded AttaRes and tag 801 signals failure. Both pass the key
            // on so onUploadSuccess can find the image; a null attachment stands for failure.
            case 800:
                onUploadSuccess((AttaRes) o, key);
                AppLog.logWithTag("上传图片成功", "" + o);
                break;
            case 801://上传图片失败
                AppLog.logWithTag("上传图片失败", "");
                onUploadSuccess(null, key);
                break;
        }
        // The base class gets an empty string instead of the upload key.
        super.onBack(tag, o, message, "");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In edit mode the layout parses the result itself and new files are uploaded; the cancel,
        // crop and type handling below is skipped.
        if (editMode) {
            List<MediaEntity> entitys = imagesLayout.handleActivityResult(requestCode, resultCode, data);
            uploadMedia(entitys);
            return;
        }
        // TASK_IMAGE_CNCEL_RES is also treated as nothing picked.
        if (resultCode == RESULT_CANCELED || resultCode == DataConfig.TASK_IMAGE_CNCEL_RES) {
            return;
        }
        // Makes sure a picker exists to parse the result even if getMediaPicker was never called.
        if (mediaPicker == null) {
            mediaPicker = new MediaPicker(this);
        }
        List<MediaEntity> entityList = mediaPicker.parseResult(requestCode, resultCode, data);
        // With cropping on and at least one file picked, only the first file's source path goes to
        // the cropper, and onMediaSelected is not called for this result.
        if (mediaPicker.isCropEnabled()) {
            if (entityList.size() > 0) {
                mediaPicker.startCrop(entityList.get(0).filePathSource);
                return;
            }
        }
        // A result code of 2 is reported to onMediaSelected with type 3 instead of sourceType.
        if (resultCode == 2) {
            onMediaSelected(entityList, 3);
            return;
        }
        onMediaSelected(entityList, sourceType);
    }


    /**
     * 初始化信息图片
     *
     * @param editMode 图片模式
     */
    protected void initImagesView(boolean editMode) {
        this.editMode = true;
        // Returns early when a layout is already bound, so a second call does not run initView
        // again.
        if (imagesLayout != null) {
            return;
        }
        imagesLayout = (ImagesLayout) findViewById(R.id.images_view);
        imagesLayout.initView(this, editMode);
        imagesLayout.setOnImageTypeListener(new ImageTypeListener());
    }

    /**
     * 更新图片状态
     *
     * @param oldUrl 上传前旧图片地址
     * @param id     后台id
     * @param newUrl 新图片网络地址
     */
    protected void updateImage(String oldUrl, String id, String newUrl) {
        imagesLayout.updateImage(oldUrl, id, newUrl);
    }


    protected void uploadMedia(List<MediaEntity> entitys) {
        if (entitys == null) {
            return;
        }
        // Snapshot taken before setImagesPath; keys missing from the map afterwards have their
        // uploads cancelled.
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
            // Only images with a local path and no url yet are uploaded; for all others only the
            // loading indicator is stopped.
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
            // The hook runs between setFile and request, so an override can adjust the uploader
            // for this file before it is sent.
            onUploadFinished(uploader);
            uploader.request();
        }
    }

    protected ArrayList<String> collectImageIds() {
        // The loop count comes from the layout's path list, but each id is read from the image
        // view at the same index. Images with an empty urlId, for example after a failed upload
        // reset it, are skipped.
        List<ImagePath> images = imagesLayout.getImagePaths();
        AppLog.logWithTag("图片", "------------------");
        ArrayList<String> formIds = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            String imageUrlId = imagesLayout.getImageView(i).getImage().urlId;
            if (TextUtils.isEmpty(imageUrlId)) {
                continue;
            }
            AppLog.logWithTag("图片id", imageUrlId);
            formIds.add(imageUrlId);
        }
        return formIds;
    }


    /**
     * 图片的显示地址：已上传的为网络地址，否则为本地路径
     */
    protected ArrayList<String> getImagePaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (ImagePath path : imagesLayout.getImagePaths()) {
            paths.add(path.getShowUrl());
        }
        return paths;
    }

    /**
     * 还未上传完成的图片数
     */
    protected int getUploadingCount() {
        int count = 0;
        for (ImagePath path : imagesLayout.getImagePaths()) {
            // Counts an image when it has a local path but no server id yet. Example: three images
            // where one has a urlId and two have only a local path give 2.
            if (!TextUtils.isEmpty(path.path) && TextUtils.isEmpty(path.urlId)) {
                count++;
            }
        }
        return count;
    }

    /**
     * 显示已上传的附件，可继续编辑
     */
    protected void showAttachments(List<AttaRes> attachments) {
        // A null list leaves the layout unchanged, but an empty list is still passed to setImages.
        if (attachments == null) {
            return;
        }
        ArrayList<ImagePath> paths = new ArrayList<>();
        for (AttaRes attachment : attachments) {
            ImagePath path = new ImagePath();
            path.setUrl(attachment.id, attachment.getUrl());
            paths.add(path);
        }
        imagesLayout.setImages(paths);
    }

    protected void setMaxImages(int count) {
        imagesLayout.setMaxCount(count);
    }

    /** 图片区的提示（如张数上限），显示在布局的 image_hint_tv */
    protected void setImageHint(String hint, int color) {
        setHintText(R.id.image_hint_tv, hint, color);
    }

    /** 图片区下方的说明，显示在布局的 image_tip_tv */
    protected void setTipText(String tip, int color) {
        setHintText(R.id.image_tip_tv, tip, color);
    }

    private void setHintText(int id, String text, int color) {
        // The current layout must contain a TextView with this id.
        TextView view = (TextView) findViewById(id);
        view.setText(text);
        view.setTextColor(color);
    }

    /**
     * 点击相机
     */
    protected void onCameraClick() {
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
}
