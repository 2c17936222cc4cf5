package modulebase.ui.view.images;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.media.config.entity.MediaEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import mbase.R;
import modulebase.net.res.loading.AttaRes;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.media.MediaPicker;
import modulebase.utile.preview.ImagePreviewer;

/**
 * 图片九宫格
 * 点击看大图；非只看模式末尾为添加按钮，选图后按本地路径维护图片（key为本地路径）
 */
public class ImagesLayout extends GridLayout implements View.OnClickListener {
    private int maxCount = 9;
    private Activity activity;
    private boolean showOnly;
    private LinkedHashMap<String, ImagePath> images = new LinkedHashMap<>();
    private ArrayList<ImageLoadingView> imageViews = new ArrayList<>();
    private TextView addView;
    private MediaPicker mediaPicker;
    private ImageTypeListener listener;

    public ImagesLayout(Context context) {
        super(context);
        setColumnCount(3);
    }

    public ImagesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    /**
     * @param showOnly true只显示，false可添加图片
     */
    public void initView(Activity activity, boolean showOnly) {
        this.activity = activity;
        this.showOnly = showOnly;
        refresh();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        refresh();
    }

    public void setOnImageTypeListener(ImageTypeListener listener) {
        this.listener = listener;
    }

    /**
     * 显示网络图片
     *
     * @param columns   列数
     * @param clickable 可点击看大图
     */
    public void setImages(Activity activity, List<String> urls, int columns, boolean clickable) {
        this.activity = activity;
        setColumnCount(columns);
        images.clear();
        for (int i = 0; urls != null && i < urls.size(); i++) {
            ImagePath image = new ImagePath();
            image.url = urls.get(i);
            images.put(String.valueOf(i), image);
        }
        showOnly = true;
        refresh();
        for (ImageLoadingView view : imageViews) {
            view.setClickable(clickable);
        }
    }

    public void setImages(Activity activity, List<String> urls, boolean clickable) {
        setImages(activity, urls, 3, clickable);
    }

    public void setImages(Activity activity, List<String> urls) {
        setImages(activity, urls, 3, true);
    }

    /**
     * 显示附件图片
     */
    public void setImagesData(Activity activity, List<AttaRes> attas, boolean clickable) {
        ArrayList<String> urls = new ArrayList<>();
        for (AttaRes atta : attas) {
            urls.add(atta.getUrl());
        }
        setImages(activity, urls, 3, clickable);
    }

    /**
     * 显示已上传的图片
     */
    public void setImages(ArrayList<ImagePath> paths) {
        images.clear();
        for (ImagePath path : paths) {
            images.put(TextUtils.isEmpty(path.path) ? path.url : path.path, path);
        }
        refresh();
    }

    /**
     * 选图结果：保留仍被选中的，新增新选的
     */
    public void setImagesPath(List<MediaEntity> entities) {
        LinkedHashMap<String, ImagePath> old = images;
        images = new LinkedHashMap<>();
        for (ImagePath path : old.values()) {
            if (TextUtils.isEmpty(path.path)) {
                images.put(path.url, path);
            }
        }
        for (MediaEntity entity : entities) {
            ImagePath path = old.get(entity.filePathSource);
            if (path == null) {
                path = new ImagePath();
                path.path = entity.filePathSource;
            }
            images.put(entity.filePathSource, path);
        }
        refresh();
    }

    /**
     * 本地路径为key的图片
     */
    public HashMap<String, ImagePath> getImages() {
        return new HashMap<>(images);
    }

    public List<ImagePath> getImagePaths() {
        return new ArrayList<>(images.values());
    }

    public ImageLoadingView getImageView(int index) {
        return imageViews.get(index);
    }

    /**
     * 上传完成：key为本地路径
     */
    public void updateImage(String key, String id, String url) {
        ImagePath path = images.get(key);
        if (path == null) {
            return;
        }
        path.setUrl(id, url);
        int index = new ArrayList<>(images.keySet()).indexOf(key);
        imageViews.get(index).stopLoading();
    }

    public List<MediaEntity> handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mediaPicker == null) {
            return null;
        }
        List<MediaEntity> list = mediaPicker.parseResult(requestCode, resultCode, data);
        // Cancelling the picker keeps the images as they are.
        return list.size() == 0 ? null : list;
    }

    private void refresh() {
        removeAllViews();
        imageViews.clear();
        int size = (getResources().getDisplayMetrics().widthPixels - dp(40)) / getColumnCount();
        int index = 0;
        for (ImagePath path : images.values()) {
            ImageLoadingView view = new ImageLoadingView(getContext());
            view.setImage(path);
            view.setTag(index++);
            view.setOnClickListener(this);
            ImageLoader.loadPlain(getContext(), path.getShowUrl(), R.drawable.loagding_empty, view.getImageView());
            addView(view, cellParams(size));
            imageViews.add(view);
        }
        if (!showOnly && images.size() < maxCount) {
            addView = new TextView(getContext());
            addView.setText("+ 添加");
            addView.setGravity(Gravity.CENTER);
            addView.setTextColor(0xff999999);
            addView.setBackgroundColor(0xffe5e5e5);
            addView.setOnClickListener(this);
            addView(addView, cellParams(size));
        }
    }

    private LayoutParams cellParams(int size) {
        LayoutParams lp = new LayoutParams();
        lp.width = size;
        lp.height = size;
        lp.setMargins(dp(4), dp(4), dp(4), dp(4));
        return lp;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onClick(View v) {
        if (v == addView) {
            if (mediaPicker == null) {
                mediaPicker = new MediaPicker(activity);
            }
            ArrayList<MediaEntity> selected = new ArrayList<>();
            for (ImagePath path : images.values()) {
                if (TextUtils.isEmpty(path.path)) {
                    continue;
                }
                MediaEntity entity = new MediaEntity();
                entity.filePathSource = path.path;
                selected.add(entity);
            }
            mediaPicker.open(maxCount, selected);
            if (listener != null) {
                listener.onImageType(1);
            }
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        for (ImagePath path : images.values()) {
            urls.add(path.getShowUrl());
        }
        new ImagePreviewer(activity).preview(urls, (Integer) v.getTag());
    }

    public interface ImageTypeListener {
        /**
         * @param type 1选图，2拍照
         */
        void onImageType(int type);
    }
}
