/*
 * Pages through every item of the folder stored in MediaListCache and lets the user toggle the
 * shown item, up to the configured maximum. A thumbnail strip shows the selected entries. The
 * selection is a map keyed by filePathSource, seeded from the cache entries, and both back and
 * send write it back to the cache. PageDataSource queries the folder's items itself, so the pager
 * covers the whole folder while the strip covers only the selection. The starting page is the
 * position MediaOptionActivity stored with the folder.
 */
package com.media.ui.activity.media;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.media.config.data.DataConfig;
import com.media.config.entity.MediaEntity;
import com.media.db.media.MediaDao;
import com.media.log.LogUtils;
import com.media.scan.FolderInfo;
import com.media.scan.MediaListCache;
import com.media.ui.adapter.ImageRowAdapter;
import com.media.ui.adapter.PreviewPagerAdapter;
import com.media.ui.view.ViewPagerFixed;
import com.mediakit.res.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 选择页面 */
public class MediaOptionPageActivity extends ImagePreviewBaseActivity {

    private String                   tag             = "ImageOptionPageActivity";
    private ViewPagerFixed vp;
    private ImageRowAdapter thumbnailAdapter;
    /**
     * Keyed by filePathSource; this is the single source of selection state for the strip and the
     * send button.
     */
    private HashMap<String, MediaEntity> selected;
    /**
     * The configured maximum selection size, not to be confused with PageDataSource.count, which
     * is the number of pages.
     */
    private int                          count;
    private PageDataSource               pageAdapter;
    private View                         contentView;
    private RecyclerView thumbnailList;
    private LinearLayout footerLayout;
    private TextView                     sendView;

    @Override
    public void setupBar(TextView topLeft, TextView topCenter, TextView topRight) {
        topLeft.setText("");
        topCenter.setText("选择图片");
        topRight.setText("发送");
        topRight.setSelected(false);
    }

    @Override
    protected void onPageChanged(int position) {
        LogUtils.log("选中：" + position);
        MediaEntity entity  = pageAdapter.getEntity(position);
        // selectByPath's result decides whether the check icon shows as selected for this page.
        boolean isSelected = thumbnailAdapter.selectByPath(entity.filePathSource);
        updateCheckIcon(isSelected);
        //显示数量
        getCounterView().setText((position + 1) + "/" + pageAdapter.getCount());
    }

    @Override
    public void onViewClicked(int viewId) {
        if (viewId == R.id.option_image_tv) {
            int     position  = vp.getCurrentItem();
            MediaEntity entity    = pageAdapter.getEntity(position);
            String  path     = entity.filePathSource;
            MediaEntity image   = selected.get(path);
            if (image == null) {
                // The maximum blocks only adding; for example, with a maximum of 9 and 9 selected,
                // a new item shows a toast, while removal is still allowed.
                if (selected.size() == count) {
                    Toast.makeText(this, R.string.image_select_max_error, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (image != null) {
                // Removal can be refused by the config's onImageDelete, in which case the map is
                // left unchanged.
                removeSelected(image);
            } else {
                selected.put(path, entity);
            }
            // The strip is given the whole map again after every toggle.
            thumbnailAdapter.setEntityMap(selected);

            boolean isSelected = thumbnailAdapter.selectByPath(entity.filePathSource);
            updateCheckIcon(isSelected);
            updateSendButton();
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
        thumbnailList = findViewById(R.id.image_rv);
        sendView = findViewById(R.id.option_image_tv);
        contentView = findViewById(R.id.content);
        sendView.setOnClickListener(this);

        count = DataConfig.getBuild().getDataImage().getMaxCount();
        ArrayList<MediaEntity> entities = MediaListCache.getInstance().getEntities();
        selected = new HashMap<>();
        for (int i = 0; i < entities.size(); i++) {
            MediaEntity entity = entities.get(i);
            selected.put(entity.filePathSource, entity);
        }

        // initBar must run before PageDataSource is built, because its constructor writes "1/n"
        // into the counter view.
        initBar(optionLayout, 3);

        //设置预览界面
        pageAdapter = new PageDataSource();
        PreviewPagerAdapter pagerAdapter = new PreviewPagerAdapter(this);
        pagerAdapter.setCallback(pageAdapter);
        vp.setAdapter(pagerAdapter);
        vp.addOnPageChangeListener(new PageChangeListener());

        //设置预览图片列表
        thumbnailAdapter = new ImageRowAdapter(this, thumbnailList, false);
        thumbnailAdapter.setEntities(entities);
        thumbnailAdapter.setSelectListener(new PageThumbnailListener());

        //设置选中的位置
        int entityIndex = MediaListCache.getInstance().getCount();
        vp.setCurrentItem(entityIndex);
        onPageChanged(entityIndex);
        updateSendButton();
    }

    @Override
    public void onBackPressed() {
        // The selection is written back before leaving so the grid's onResume refresh picks it up.
        MediaListCache.getInstance().setEntitiesFromMap(selected);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.log(tag, "onDestroy");
    }

    class PageDataSource implements PreviewPagerAdapter.PreviewCallback {

        /**
         * All items of the cached folder, queried independently of the selection, so unselected
         * items can be paged too.
         */
        List<MediaEntity> items;
        int     count;

        private PageDataSource() {
            FolderInfo folderInfo = MediaListCache.getInstance().getFolder();
            items = MediaDao.getInstance(getApplicationContext()).queryMedia(folderInfo);
            count = items.size();
            getCounterView().setText("1/" + count);
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public MediaEntity getEntity(int position) {
            MediaEntity entity = items.get(position);
            return entity;
        }

        @Override
        public void onViewTap(View view, float x, float y) {
            toggleChrome(contentView,barView, footerLayout);
        }
    }

    // ========== 底部选中列表 ==========
    class PageThumbnailListener implements ImageRowAdapter.SelectListener {
        @Override
        public void onSelect(int position, MediaEntity entity) {
            // Jumps by the entity's inFolderindex, not by the strip position, because the pager
            // spans the whole folder.
            vp.setCurrentItem(entity.inFolderindex, true);
        }

        @Override
        public boolean isSelected(String id) {
            return selected.containsKey(id);
        }
    }

    private void removeSelected(MediaEntity entity) {
        boolean del = entity.isDelete;
        // An entity already marked isDelete skips the config callback; otherwise the callback
        // decides whether removal goes ahead.
        del = del ? del : DataConfig.getBuild().onImageDelete(this, entity);
        if (!del) {return;}
        selected.remove(entity.filePathSource);
    }

    private void updateSendButton() {
        TextView optionView = getOptionView();
        if (optionView == null) {return;}
        int count = selected.size();
        // For example, 3 selected with a maximum of 9 gives "发送(3/9)". With none selected the
        // label is just "发送", the button is unselected and the strip is hidden.
        String countText = count > 0 ? "(" + count + "/" + MediaOptionPageActivity.this.count + ")" : "";
        optionView.setText("发送" + countText);
        optionView.setSelected(count > 0);
        thumbnailList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * true shows the checked drawable and false the unchecked one.
     */
    private void updateCheckIcon(boolean cancel) {
        int img = cancel ? R.drawable.media_image_option_true : R.drawable.media_image_option_false;
        Drawable drawable = getResources().getDrawable(img);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        sendView.setCompoundDrawables(drawable, null, null, null);
    }

}
