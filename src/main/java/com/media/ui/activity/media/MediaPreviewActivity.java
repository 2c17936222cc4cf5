/*
 * Shows a swipeable list of images taken from DataImageOption, starting at its image index, with a
 * page counter in the top bar and an optional save button. Tapping an image toggles full screen
 * through the base class. The save button appears only for remote images that have not been saved
 * yet. Saving goes through the configured OnImageLoaderListener, and paths saved during this
 * session are kept in savedPaths, so the button stays hidden when the user returns to that page.
 */
package com.media.ui.activity.media;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.medialib.resources.R;
import com.media.config.data.DataConfig;
import com.media.config.data.DataImageOption;
import com.media.config.data.OnImageBackListener;
import com.media.config.data.OnImageLoaderListener;
import com.media.config.entity.MediaEntity;
import com.media.log.LogUtils;
import com.media.ui.adapter.PreviewPagerAdapter;
import com.media.ui.view.ViewPagerFixed;

import java.io.File;
import java.util.ArrayList;

public class MediaPreviewActivity extends ImagePreviewBaseActivity {

    private String tag = "ImagePreviewActivity";

    private View contentView;
    private ViewPagerFixed viewPager;
    private boolean downloadable;
    private PreviewPagerAdapter adapter;
    private ImageView saveButton;
    private ImgBackListener imageBackListener = new ImgBackListener();
    private ArrayList<MediaEntity> entities;

    /**
     * Holds paths whose save was started or reported done; onPageChanged checks it before showing
     * the button.
     */
    private ArrayList<String> savedPaths = new ArrayList<String>();

    /**
     * Feeds the pager adapter straight from entities and turns each tap on an image into a
     * full-screen toggle.
     */
    class ActivityDataSource implements PreviewPagerAdapter.PreviewCallback {

        @Override
        public int getCount() {
            return entities.size();
        }

        @Override
        public MediaEntity getEntity(int position) {
            return entities.get(position);
        }

        @Override
        public void onViewTap(View view, float x, float y) {
            toggleFullscreen(contentView);
        }
    }

    @Override
    protected void onViewClicked(int id) {
        // Reached through the base onClick, because the save button's click listener is this
        // activity.
        if (id == R.id.media_img_save_iv) {
            DataConfig config = DataConfig.getBuild();
            OnImageLoaderListener imageLoaderListener = config.getOnImageLoaderListener();
            if (imageLoaderListener == null) {
                return;
            }

            int index = viewPager.getCurrentItem();
            MediaEntity entity = adapter.getEntity(index);
            // When this returns true, the path is recorded at once, so the button stays hidden
            // even before ImgBackListener reports back.
            boolean flag = imageLoaderListener.onImageSave(this, entity.filePathSource, imageBackListener);
            if (flag) {
                savedPaths.add(entity.filePathSource);
                saveButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setupBar(TextView backTv, TextView titleTv, TextView optionTv) {
        titleTv.setText("查看图片");
        optionTv.setVisibility(View.GONE);
    }

    @Override
    protected void onPageChanged(int index) {
        // The counter is one-based: index 0 of 5 entities shows "1/5".
        getCounterView().setText(index + 1 + "/" + entities.size());
        // Each check below hides the button. It is shown only when saving is enabled and the path
        // is non-empty, not already saved, not an existing local file, and starts with "http".
        if (!downloadable) {
            saveButton.setVisibility(View.GONE);
            return;
        }
        String path = entities.get(index).filePathSource;
        if (TextUtils.isEmpty(path)) {
            saveButton.setVisibility(View.GONE);
            return;
        }
        if (savedPaths.contains(path)) {
            saveButton.setVisibility(View.GONE);
            return;
        }
        if (new File(path).exists()) {
            saveButton.setVisibility(View.GONE);
            return;
        }
        if (!path.startsWith("http")) {
            saveButton.setVisibility(View.GONE);
            return;
        }
        saveButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置页面状态
        setContentView(R.layout.media_activity_image_preview);
        setupStatusBar();

        LinearLayout barLl = (LinearLayout) this.findViewById(R.id.bar_ll);
        viewPager = (ViewPagerFixed) this.findViewById(R.id.image_vp);
        contentView = this.findViewById(R.id.content);
        saveButton = (ImageView) this.findViewById(R.id.media_img_save_iv);
        saveButton.setOnClickListener(this);
        //获取参数
        DataImageOption dataImage = DataConfig.getBuild().getDataImage();
        downloadable = dataImage.isDownload();
        entities = dataImage.getOptions();
        int index = dataImage.getImageIndex();
        //设置顶部条
        initBar(barLl, 4);
        //适配
        adapter = new PreviewPagerAdapter(this);
        adapter.setCallback(new ActivityDataSource());
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(index);
        // Called directly so the counter and save button match the first page without depending on
        // the page listener firing.
        onPageChanged(index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.log(tag, "onDestroy");
    }

    /**
     * Called back by the image loader when a save finishes. It records the path and hides the
     * button only if the saved image is still the current page; otherwise onPageChanged hides it
     * when the user swipes back.
     */
    class ImgBackListener implements OnImageBackListener {

        @Override
        public void onImgBack(int position, String path) {
            savedPaths.add(path);
            int currentItem = viewPager.getCurrentItem();
            String oldPath = adapter.getEntity(currentItem).filePathSource;
            if (path.equals(oldPath)) {
                saveButton.setVisibility(View.GONE);
            }
        }
    }
}
