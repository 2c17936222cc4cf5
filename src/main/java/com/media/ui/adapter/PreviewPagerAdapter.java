/*
 * Builds ViewPager pages for media previews, taking the page count and each page's MediaEntity
 * from a PreviewCallback, which also receives photo taps. A video gets an inflated page whose play
 * button starts MediaVideoPlayActivity with a transition from the thumbnail view; any other item
 * gets a bare PhotoView. The callback must be set before the pager asks for its count, because
 * getCount reads it without a check.
 */
package com.media.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.media.camera.RecorderManager;
import com.media.config.data.DataConfig;
import com.media.config.entity.MediaEntity;
import com.media.library.R;
import com.media.log.ActivityTransitions;
import com.media.ui.activity.video.MediaVideoPlayActivity;
import com.media.ui.thing.photoview.PhotoView;
import com.media.ui.thing.photoview.PhotoViewAttacher.OnPhotoTapListener;

public class PreviewPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    private Context context;
    private PreviewCallback callback;

    public PreviewPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return callback.getCount();
    }

    // pages are always rebuilt when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        String sourcePath;
        View parentView;
        PhotoView photoView;

        MediaEntity entity = getEntity(position);
        // Type 2 pages load the video thumbnail into the layout's PhotoView; any other type loads
        // the source path into a standalone PhotoView.
        if (entity.fileType == 2) {
            parentView = LayoutInflater.from(container.getContext()).inflate(R.layout.media_view_page_media, null);
            sourcePath = entity.videoThumbnails;
            photoView = (PhotoView) parentView.findViewById(R.id.photo_view);
            parentView.findViewById(R.id.media_video_iv).setOnClickListener(new VideoClickListener(position, photoView));
        } else {
            photoView = new PhotoView(context);
            sourcePath = entity.filePathSource;
            parentView = photoView;
        }
        DataConfig.getBuild().setImageLoading(context, sourcePath, photoView);

        // Without a callback the page still shows, but taps are not handled.
        if (callback != null) {
            photoView.setOnPhotoTapListener(callback);
        }
        container.addView(parentView);
        // The page view itself serves as the key object that isViewFromObject and destroyItem rely
        // on.
        return parentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public MediaEntity getEntity(int position) {
        return callback.getEntity(position);
    }

    class VideoClickListener implements View.OnClickListener {
        int position;
ImageView videoView;
        private VideoClickListener( int position, ImageView videoView) {
            this.videoView = videoView;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            MediaEntity entity = getEntity(position);
            // The shared player is reset and given the thumbnail before the player screen
            // opens. The first source argument is empty.
            RecorderManager.getInstance().reset();
            RecorderManager.getInstance().setSource("", entity.videoThumbnails);
            Intent intent = new Intent(context, MediaVideoPlayActivity.class);
            // The player screen receives the source path, the string "true" and the thumbnail path
            // under the keys arg0 to arg2.
            intent.putExtra("arg0", entity.filePathSource);
            intent.putExtra("arg1", "true");
            intent.putExtra("arg2", entity.videoThumbnails);
            // The thumbnail's PhotoView is the view the transition starts from, and context must
            // be an Activity.
            ActivityTransitions.startActivityWithTransition((Activity) context,videoView, MediaVideoPlayActivity.class, intent);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the same view instance that instantiateItem returned.
        return view == object;
    }

    public void setCallback(PreviewCallback callback) {
        this.callback = callback;
    }

    /**
     * Extends OnPhotoTapListener so that one object serves as both the data source and the tap
     * handler for every page.
     */
    public interface PreviewCallback extends OnPhotoTapListener {
        public MediaEntity getEntity(int position);

        public int getCount();
    }

}
