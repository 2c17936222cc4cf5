/*
 * Lets the user pick media from scanned folders in a grid, then passes the selection on through
 * the shared MediaListCache singleton. onCreate seeds the cache with the preselected entries from
 * the config, wires the grid adapter to the bar and preview buttons, and starts a scan. The scan
 * callback stores the folders and shows the first one. Opening the page viewer or the preview
 * writes the current selection into the cache and sets needsRefresh, so onResume redraws the grid
 * after those screens may have changed it. The folder popup is built on first use and dims the
 * window while it is open.
 */
package com.media.ui.activity.media;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import com.media.config.data.DataConfig;
import com.media.config.data.DataImageOption;
import com.media.config.entity.MediaEntity;
import com.media.db.media.MediaDao;
import com.media.log.LogUtils;
import com.media.scan.FolderInfo;
import com.media.scan.MediaListCache;
import com.media.scan.MediaScanner;
import com.media.ui.adapter.FileListAdapter;
import com.media.ui.adapter.MediaGridAdapter;
import com.mediakit.res.R;

import java.util.HashMap;
import java.util.List;

/** 媒体选择 */
public class MediaOptionActivity extends ImagePreviewBaseActivity
        implements AdapterView.OnItemClickListener {

    private String                                tag = "ImageOptionActivity";
    private RecyclerView                          imageList;
    private MediaGridAdapter                      imagePicker;
    private TextView                              fileNameView;
    private ListPopupWindow folderPopup;
    private FileListAdapter                       folderAdapter;
    private List<FolderInfo>                      folders;
    private FolderInfo                            currentFolder;
    /**
     * Set just before another selection screen opens; it is consumed once by onResume.
     */
    private boolean                               needsRefresh;
    private View                                  progressView;
    private RelativeLayout footerLayout;

    @Override
    public void setupBar(TextView topLeft, TextView topCenter, TextView topRight) {
        topLeft.setText("返回");
        topCenter.setText("选择图片");
        topRight.setText("发送(0/)");
        topRight.setSelected(false);
    }

    @Override
    public void onOptionClick() {
        // The selection must be in the cache before finishWithSelection hands control back.
        HashMap<String, MediaEntity> entityMap = imagePicker.getSelected();
        MediaListCache.getInstance().setEntitiesFromMap(entityMap);
        finishWithSelection();
    }

    /** 预览点击回调 */
    class PreviewOpenListener implements MediaGridAdapter.ItemClickCallback {
        @Override
        public void onItemClick(int position) {
            HashMap<String, MediaEntity> entityMap = imagePicker.getSelected();
            MediaListCache.getInstance().setEntitiesFromMap(entityMap);
            // Stores the folder and the tapped position inside it. MediaOptionPageActivity reads
            // them back as its item list and its starting page.
            MediaListCache.getInstance().setFolder(currentFolder, position);
            needsRefresh = true;
            Intent intent = new Intent();
            intent.setClass(MediaOptionActivity.this, MediaOptionPageActivity.class);
            startActivityForResult(intent, 906);
        }
    }

    @Override
    public void onViewClicked(int id) {
        if (id == R.id.preview_tv) {
            HashMap<String, MediaEntity> map = imagePicker.getSelected();
            // The preview screen opens only when at least one item is selected.
            if (map == null) {return;}
            if (map.size() == 0) {return;}
            MediaListCache.getInstance().setEntitiesFromMap(map);
            needsRefresh = true;
            Intent intent = new Intent();
            intent.setClass(this, MediaOptionPreviewActivity.class);
            startActivityForResult(intent, 905);
        } else if (id == R.id.file_name_tv) {
            toggleFolderPopup();
        }
    }

    /** 选择文件夹列表 */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The popup adapter is given the same folders list, so a row index is also an index into
        // folders.
        selectFolder(position);
        folderPopup.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back ends the picker as a cancel rather than through the default finish.
        finishWithCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_activity_image_option);
        setupStatusBar();

        LinearLayout optionLayout = findViewById(R.id.bar_ll);
        imageList = findViewById(R.id.image_rv);
        TextView timeView = findViewById(R.id.time_tv);
        TextView previewView = findViewById(R.id.preview_tv);
        previewView.setOnClickListener(this);
        footerLayout=findViewById(R.id.footer_rl);
        fileNameView = findViewById(R.id.file_name_tv);
        fileNameView.setOnClickListener(this);
        fileNameView.setVisibility(View.INVISIBLE);
        progressView = findViewById(R.id.progress_il);
        progressView.setVisibility(View.VISIBLE);
        initBar(optionLayout, 1);

        // 清空保存的值
        MediaListCache.getInstance().clearEntities();
        //获取配置
        DataImageOption dataImage = DataConfig.getBuild().getDataImage();
        //初始化已选择的
        MediaListCache.getInstance().setEntities(dataImage.getOptions());
        // The adapter is created after the cache is seeded with the configured selection.
        imagePicker = new MediaGridAdapter(this, imageList);
        imagePicker.setButtonViews(getOptionView(), previewView);
        imagePicker.setHintView(timeView);
        imagePicker.setListener(new PreviewOpenListener());

        // 如果是裁剪、则隐藏多选栏
        if (dataImage.isCrop()) {
            // In crop mode the multi-select option and the preview button are hidden.
            View optionView = getOptionView();
            if (optionView != null) {
                optionView.setVisibility(View.INVISIBLE);
            }
            previewView.setVisibility(View.INVISIBLE);
        }

        // The scan is started last because its callback calls selectFolder, which uses
        // imagePicker.
        requestMediaAccess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.log(tag, "onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid refreshes only once after returning from a preview screen, not on every resume.
        if (!needsRefresh) {return;}
        needsRefresh = false;
        imagePicker.refresh();
    }

    // ========== 加载文件夹 ==========

    private void requestMediaAccess() {
        MediaScanner.getInstance().setCallback(new FolderLoadCallback());
        // The first two flags of the config array are passed to scan, so the array needs at least
        // two elements.
        boolean[] gainType = DataConfig.getBuild().getDataImage().getGainType();
        MediaScanner.getInstance().scan(this, gainType[0], gainType[1]);
    }

    // ========== 文件夹列表点击事件 ==========
    private void selectFolder(int position) {
        // There is no bounds check; the position comes from a popup row or is 0 from the scan
        // callback.
        showFolder(folders.get(position));
    }

    //列出指定文件夹的图片列表
    private void showFolder(FolderInfo folderInfo) {
        // Choosing the folder that is already shown, matched by path, is a no-op and leaves the
        // grid as it is.
        if (currentFolder != null && currentFolder.path.equals(folderInfo.path)) {return;}
        currentFolder = folderInfo;
        HashMap<String, MediaEntity> entityMap = imagePicker.getSelected();
        // The current selection is passed along with the folder, and the result replaces the whole
        // grid.
        List<MediaEntity> entities = MediaDao.getInstance(getApplicationContext()).queryMediaWithCache(currentFolder,entityMap);
        imagePicker.setEntities(entities);
        fileNameView.setText(currentFolder.name);
    }

    class FolderLoadCallback implements MediaScanner.ScanCallback {
        @Override
        public void onFoldersScanned(List<FolderInfo> folders) {
            // The progress view is hidden whether or not any folders were found.
            progressView.setVisibility(View.GONE);
            MediaOptionActivity.this.folders = folders;
            // With no folders, the folder name stays hidden and the grid is never filled.
            if (MediaOptionActivity.this.folders == null || MediaOptionActivity.this.folders.size() == 0) {
                fileNameView.setVisibility(View.INVISIBLE);
                return;
            }
            selectFolder(0);
            fileNameView.setVisibility(View.VISIBLE);
        }
    }

    // ========== 文件夹列表Popup ==========

    private void toggleFolderPopup() {
        // Taps before the scan result arrives are ignored.
        if (folders == null) {return;}
        if (folderPopup == null) {
            folderPopup = new ListPopupWindow(this);
            folderAdapter = new FileListAdapter();
            folderPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            folderPopup.setAdapter(folderAdapter);
            //设置宽高
            int width = footerLayout.getWidth();
            int height =imageList.getHeight();
            folderPopup.setContentWidth(width);
            folderPopup.setWidth(width);
            folderPopup.setHeight((int)(height*0.9));
            folderPopup.setAnchorView(footerLayout);
            folderPopup.setModal(true);
            folderPopup.setOnItemClickListener(this);
            folderPopup.setOnDismissListener(new PopupDismissListener());
        }
        if (folderPopup.isShowing()) {
            folderPopup.dismiss();
        }else {
            // The adapter is given the folder list again each time the popup is shown.
            folderAdapter.setFiles(folders);
            // The window is dimmed to half opacity here; PopupDismissListener restores full
            // opacity however the popup closes.
            setWindowAlpha(0.5f);
            folderPopup.show();
        }
    }

    /** 恢复透明度 */
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
        }
    }

}
