/*
 * Pages through only the entries currently in MediaListCache, which is the selection, and lets the
 * user unselect and reselect each one. An unselected item stays in the pager, so total stays fixed
 * at the size the screen opened with. selectedCount is kept in step with the selected map, and
 * both back and send write the map back to the cache. The thumbnail strip and the pager share the
 * same entities list, so their positions match.
 */
package com.media.ui.activity.media;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.config.data.DataConfig;
import com.media.config.entity.MediaEntity;
import com.media.log.LogUtils;
import com.media.scan.MediaListCache;
import com.media.ui.adapter.ImageRowAdapter;
import com.media.ui.adapter.PreviewPagerAdapter;
import com.media.ui.view.ViewPagerFixed;
import com.mediakit.res.R;

import java.util.ArrayList;
import java.util.HashMap;

/** 选择预览界面 */
public class MediaOptionPreviewActivity extends ImagePreviewBaseActivity {

    private String                   tag = "ImageOptionPreviewActivity";
    private ViewPagerFixed vp;
    private ArrayList<MediaEntity> entities;
    private ImageRowAdapter thumbnailAdapter;
    private HashMap<String, MediaEntity> selected;
    /**
     * Fixed at the number of entries when the screen opens; the page count and counter text use
     * it.
     */
    private int                          total;
    private View                         contentView;
    /**
     * Mirrors selected.size(). It goes up on every add and down only when a removal is accepted.
     */
    private int                          selectedCount;
    private LinearLayout footerLayout;
    private TextView                     sendView;

    @Override
    public void setupBar(TextView topLeft, TextView topCenter, TextView topRight) {
        topLeft.setText("1/" + total);
        topCenter.setText("选择图片");
        topRight.setText("发送");
        topRight.setSelected(false);
    }

    @Override
    protected void onPageChanged(int position) {
        thumbnailAdapter.setSelectedIndex(position);
        updateCheckIcon(entities.get(position).filePathSource);
        //显示数量
        getCounterView().setText((position + 1) + "/" + total);
    }

    @Override
    public void onViewClicked(int viewId) {
        if (viewId == R.id.option_image_tv) {
            int     position = vp.getCurrentItem();
            MediaEntity entity   = entities.get(position);
            String  path    = entity.filePathSource;
            MediaEntity image  = selected.get(path);
            if (image == null) {
                // The counter is incremented together with the map insert so the send label stays
                // accurate.
                selectedCount++;
                selected.put(path, entity);
            } else {
                removeSelected(image);
            }
            updateCheckIcon(path);
            updateSendButton();
            // The whole strip is redrawn so each row queries isSelected again after the toggle.
            thumbnailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOptionClick() {
        MediaListCache.getInstance().setEntitiesFromMap(selected);
        finishWithCompletion();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_activity_image_option_preview);
        setupStatusBar();

        LinearLayout optionLayout = findViewById(R.id.bar_ll);
        vp = findViewById(R.id.image_vp);
        footerLayout = findViewById(R.id.footer_ll);
        RecyclerView thumbnailList = findViewById(R.id.image_rv);
        sendView = findViewById(R.id.option_image_tv);
        contentView = findViewById(R.id.content);
        sendView.setOnClickListener(this);

        entities = MediaListCache.getInstance().getEntities();
        selected = new HashMap<>();
        for (int i = 0; i < entities.size(); i++) {
            MediaEntity entity = entities.get(i);
            selected.put(entity.filePathSource, entity);
        }
        // With 4 cached entries, both selectedCount and total start at 4.
        selectedCount = entities.size();
        total = selectedCount;

        initBar(optionLayout, 2);

        //设置预览界面
        PreviewPagerAdapter pagerAdapter = new PreviewPagerAdapter(this);
        pagerAdapter.setCallback(new PreviewDataSource());
        vp.setAdapter(pagerAdapter);
        vp.addOnPageChangeListener(new PageChangeListener());

        //设置预览图片列表
        thumbnailAdapter = new ImageRowAdapter(this, thumbnailList, true);
        thumbnailAdapter.setEntities(entities);
        thumbnailAdapter.setSelectListener(new PreviewThumbnailListener());

        //设置选中状态
        updateSendButton();
        // Reads index 0, so the list must not be empty; MediaOptionActivity opens this screen only
        // with a non-empty selection.
        updateCheckIcon(entities.get(0).filePathSource);
    }

    @Override
    public void onBackPressed() {
        MediaListCache.getInstance().setEntitiesFromMap(selected);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.log(tag, "onDestroy");
    }

    class PreviewDataSource implements PreviewPagerAdapter.PreviewCallback {
        @Override
        public int getCount() {
            return total;
        }

        @Override
        public MediaEntity getEntity(int i) {
            return entities.get(i);
        }

        @Override
        public void onViewTap(View view, float x, float y) {
            toggleChrome(contentView,barView, footerLayout);
        }
    }

    // ========== 底部选中列表 ==========
    class PreviewThumbnailListener implements ImageRowAdapter.SelectListener {
        @Override
        public void onSelect(int position, MediaEntity entity) {
            // The strip and the pager use the same entities list, so the strip position is also
            // the page index.
            vp.setCurrentItem(position, true);
        }

        @Override
        public boolean isSelected(String id) {
            return selected.containsKey(id);
        }
    }

    private void removeSelected(MediaEntity entity) {
        boolean del = entity.isDelete;
        del = del ? del : DataConfig.getBuild().onImageDelete(this, entity);
        if (!del) {return;}
        selected.remove(entity.filePathSource);
        // The counter is lowered only after the map entry is actually removed.
        selectedCount -= 1;
    }

    private void updateSendButton() {
        TextView optionView = getOptionView();
        if (optionView == null) {return;}
        int count = DataConfig.getBuild().getDataImage().getMaxCount();
        // The maximum is read from the config each time; for example, 2 selected with a maximum of
        // 9 shows "发送(2/9)".
        String countText = selectedCount > 0 ? "(" + selectedCount + "/" + count + ")" : "";
        optionView.setText("发送" + countText);
        optionView.setSelected(selectedCount > 0);
    }

    private void updateCheckIcon(String key) {
        // The icon state is read from the map by path rather than tracked separately.
        int img = selected.containsKey(key) ? R.drawable.media_image_option_true : R.drawable.media_image_option_false;
        Drawable drawable = getResources().getDrawable(img);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        sendView.setCompoundDrawables(drawable, null, null, null);
    }

}
