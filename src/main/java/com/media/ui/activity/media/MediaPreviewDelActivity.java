/*
 * Previews a list of images like MediaPreviewActivity, but offers a delete option instead of
 * saving. Deleting removes the current entity from the list and refreshes the pager. Leaving the
 * screen, whether by the bar's back text or by system back, returns the remaining list with result
 * 2 through finishWithEntities. Deleting the last image leaves the screen the same way.
 */
package com.media.ui.activity.media;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.medialib.resources.R;
import com.media.config.data.DataConfig;
import com.media.config.entity.MediaEntity;
import com.media.ui.adapter.PreviewPagerAdapter;
import com.media.ui.view.ViewPagerFixed;

import java.util.ArrayList;

public class MediaPreviewDelActivity extends ImagePreviewBaseActivity {

    private View contentView;
    private ViewPagerFixed viewPager;
    private ArrayList<MediaEntity> entities;
    private PreviewPagerAdapter adapter;

    class DelDataSource implements PreviewPagerAdapter.PreviewCallback {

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

    /**
     * Clamps the index after removal. With 3 entities, deleting index 2 leaves size 2, so index
     * becomes 1 and the counter reads "2/2". When the list becomes empty, index becomes -1, the
     * counter reads "0/0" and the screen closes with an empty list.
     */
    private void removeEntity(int index) {
        entities.remove(index);
        adapter.notifyDataSetChanged();
        int size = entities.size();
        if (index >= size) {
            index = size - 1;
        }
        onPageChanged(index);
        if (size == 0) {
            onBackPressed();
        }
    }

    @Override
    public void onOptionClick() {
        int currentItem = viewPager.getCurrentItem();
        MediaEntity entity = adapter.getEntity(currentItem);
        // Entities flagged isDelete are removed without asking DataConfig; all others are removed
        // only when onImageDelete returns true.
        if (entity.isDelete) {
            removeEntity(currentItem);
            return;
        }
        boolean flag = DataConfig.getBuild().onImageDelete(this, entity);
        if (flag) {
            removeEntity(currentItem);
        }
    }

    @Override
    public void setupBar(TextView backTv, TextView titleTv, TextView optionTv) {
        titleTv.setText("查看图片");
        optionTv.setText("删除");
        optionTv.setSelected(true);
    }

    @Override
    protected void onPageChanged(int index) {
        getCounterView().setText(index + 1 + "/" + entities.size());
    }

    /**
     * Overrides the base back handling, so neither way back cancels; the caller always receives
     * the current list.
     */
    @Override
    public void onBackPressed() {
        finishWithEntities(entities);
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

        View saveButton = this.findViewById(R.id.media_img_save_iv);
        // This screen shares the preview layout but never offers saving.
        saveButton.setVisibility(View.GONE);
        //获取参数
        entities = DataConfig.getBuild().getDataImage().getOptions();
        int index = DataConfig.getBuild().getDataImage().getImageIndex();
        //设置顶部条
        initBar(barLl, 6);
        //适配
        adapter = new PreviewPagerAdapter(this);
        adapter.setCallback(new DelDataSource());
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(index);
        onPageChanged(index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
