/*
 * Shows media in a four-column grid and keeps the user's picks in a map keyed by source path,
 * reloaded from MediaListCache whenever the entity list is set or refresh is called. Tapping a
 * cell's select icon toggles it, up to maxCount, and updates the preview and send labels. Tapping
 * the image either reports the position to an ItemClickCallback or, in crop mode, opens
 * ImageCropActivity. While the grid is touched, a hint view shows the date of the first visible
 * item; the decoration refreshes it on each draw, and a Handler hides it three seconds after the
 * touch ends. hintView and previewView are used without null checks, so setHintView and
 * setButtonViews must be called first.
 */
package com.media.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.config.data.DataConfig;
import com.media.config.entity.MediaEntity;
import com.media.library.R;
import com.media.log.TimeUtils;
import com.media.scan.MediaListCache;
import com.media.ui.activity.image.ImageCropActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaGridAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MediaEntity> entities = new ArrayList<>();
    /**
     * Selected entities keyed by filePathSource; a path counts as selected exactly when it is a
     * key here.
     */
    private HashMap<String, MediaEntity> selected = new HashMap<>();
    private int maxCount;
    private int screenWidth;
    /**
     * In crop mode each cell's select icon is hidden, and tapping an image opens the crop screen.
     */
    private boolean crop;
    private TextView sendView = null;
    private TextView hintView = null;

    private HideHandler hideHandler = new HideHandler();

    public MediaGridAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(this);
        recyclerView.addItemDecoration(new GridDecoration());
        recyclerView.setOnTouchListener(new TouchListener());
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        maxCount = DataConfig.getBuild().getDataImage().getMaxCount();
        crop = DataConfig.getBuild().getDataImage().isCrop();

        loadSelected();
    }

    private void showHint(int currentPostion) {
        // Out-of-range positions, including -1 when a child has no adapter position yet, leave the
        // hint unchanged.
        if (currentPostion < 0 || currentPostion >= entities.size()) {
            return;
        }
        String sourcePath = entities.get(currentPostion).filePathSource;
        // An item with no source path borrows the date of the next item, if there is one.
        if (TextUtils.isEmpty(sourcePath)) {
            if (entities.size() > currentPostion + 1) {
                sourcePath = entities.get(currentPostion + 1).filePathSource;
            }
        }

        String date = TimeUtils.formatFileDate(sourcePath);
        hintView.setText(date);
    }


    private void deselect(MediaEntity entity) {

        // An entity already flagged isDelete is removed straight away. Otherwise the configured
        // onImageDelete hook decides, and a false result keeps the entity selected.
        boolean delte = entity.isDelete;
        if (!delte) {
            delte = DataConfig.getBuild().onImageDelete(context, entity);
        }
        if (delte) {
            selected.remove(entity.filePathSource);
        }
    }
    private void toggleSelect(MediaEntity entity, int postion) {


        boolean isSelect = true;
        String path = entity.filePathSource;
        MediaEntity selectItem = selected.get(path);
        if (selectItem != null) {
            isSelect = false;
        }
        // Only additions are capped. With maxCount 9 and 9 picked, a tenth tap shows a toast and
        // changes nothing, while removing a pick is still allowed.
        if (isSelect && selected.size() == maxCount) {
            Toast.makeText(context, R.string.image_select_max_error, Toast.LENGTH_SHORT).show();
            return;
        }
// 是否为删除
        if (isSelect) {
            selected.put(path, entity);
        } else {
            deselect(selectItem);
        }
        // Only the tapped cell is rebound; the caller refreshes the button labels.
        notifyItemChanged(postion);
    }

    /**
     * Replaces the map instead of merging into it, so after this call the cache list alone defines
     * the selection; a path listed twice keeps its later entity.
     */
    private void loadSelected() {
        ArrayList<MediaEntity> saveList = MediaListCache.getInstance().getEntities();
        selected = new HashMap<>();
        for (int i = 0; i < saveList.size(); i++) {

            MediaEntity imageItemInfo = saveList.get(i);
            selected.put(imageItemInfo.filePathSource, imageItemInfo);
        }
    }


    private void updateButtons() {

        int count = selected.size();
        String text = "";
        // With 3 of 9 picked, the preview label gets "(3)" and the send label gets "(3/9)" and is
        // set selected. With none picked, the preview view is hidden and send shows "(0/9)"
        // unselected.
        if (count > 0) {
            text = "(" + count + ")";
        }
        if (TextUtils.isEmpty(text)) {
            previewView.setVisibility(View.GONE);
        } else {
            previewView.setVisibility(View.VISIBLE);
        }
        previewView.setText("预览" + text);

        // The send view is optional, unlike the preview view, which is used above this check.
        if (sendView == null) {
            return;
        }

        String text2 = "(" + count + "/" + maxCount + ")";
        sendView.setText("发送" + text2);
        sendView.setSelected(count > 0);

    }

    private TextView previewView;


    public MediaViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item_images, null);
        return new MediaViewHolder(rootView);
    }

    /**
     * Returns the live map, so callers see the adapter's own selection and can change it.
     */
    public HashMap<String, MediaEntity> getSelected() {
        if (selected == null) {
            selected = new HashMap<>();
        }
        return selected;
    }

    public void setHintView(TextView hintView) {
        this.hintView = hintView;
    }

    public void setButtonViews(TextView sendView, TextView previewView) {
        this.sendView = sendView;
        this.previewView = previewView;
        updateButtons();
    }

    public void bindHolder(MediaViewHolder holder, int position) {
        MediaEntity entity = entities.get(position);
        String filePath = "";
        ImageView image;

        image = holder.image;

        image.setVisibility(View.VISIBLE);
        int fileType = entity.fileType;
        // Type 1 loads the image itself; type 2 loads the video thumbnail and shows its formatted
        // length.
        if (fileType == 1) {
            filePath = entity.filePathSource;
            holder.durationText.setVisibility(View.GONE);
        }
        if (fileType == 2) {
            filePath = entity.videoThumbnails;
            String durationText = TimeUtils.formatDuration(entity.videoLength);
            holder.durationText.setText(durationText);
            holder.durationText.setVisibility(View.VISIBLE);
        }
        DataConfig.getBuild().setImageLoading(context, filePath, holder.image);

        String path = entity.filePathSource;
        // Selection is matched by source path, so a file shows as picked even when it comes from a
        // different entity object.
        boolean select = selected.containsKey(path);
        int localSelectRes = R.mipmap.media_image_option_false;
        if (select) {
            localSelectRes = R.mipmap.media_image_option_true;
        }
        holder.selectIcon.setImageResource(localSelectRes);
        holder.selectView.setVisibility(select ? View.VISIBLE : View.GONE);

        holder.selectIcon.setOnClickListener(new ItemClickListener(position));
        holder.image.setOnClickListener(new ItemClickListener(position));
    }

    private ItemClickCallback listener;

    public void setListener(ItemClickCallback listener) {
        this.listener = listener;
    }

    public void setEntities(List<MediaEntity> entities) {
        this.entities = entities;
        // Selection is reloaded from the cache before the redraw, so the new cells show current
        // picks. Then the hint shows the first item's date and is set to hide after three seconds.
        loadSelected();
        notifyDataSetChanged();
        showHint(0);
        hideHandler.scheduleHide();
    }

    public void refresh() {
        loadSelected();
        updateButtons();
        notifyDataSetChanged();
    }

    class MediaViewHolder extends RecyclerView.ViewHolder {
        public TextView durationText;
        public ImageView image;
        public ImageView selectIcon;
        public View selectView;

        public MediaViewHolder(View view) {
            super(view);
            // Each cell fills its column's width and is a quarter of the screen width plus 20 px
            // tall, so a 1080 px screen gives 290 px cells.
            int height = screenWidth / 4 + 20;
            View rootView = view.findViewById(R.id.item_view);
            RelativeLayout .LayoutParams lp = new RelativeLayout.LayoutParams(-1, height);
            rootView.setLayoutParams(lp);

            durationText = (TextView) rootView.findViewById(R.id.video_duration_tv);
            image = (ImageView) rootView.findViewById(R.id.item_image_iv);
            selectIcon = (ImageView) rootView.findViewById(R.id.item_image_select_iv);
            if (crop) {
                selectIcon.setVisibility(View.GONE);
            }
            selectView = rootView.findViewById(R.id.item_image_select_view);
        }
    }

    class ItemClickListener implements View.OnClickListener {
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            MediaEntity entity = entities.get(position);
            if (id == R.id.item_image_select_iv) {
                toggleSelect(entity, this.position);
                updateButtons();
                return;
            }
            if (id == R.id.item_image_iv) {
                // Outside crop mode the tap goes to the ItemClickCallback, which must have been
                // set.
                if (!crop) {
                    listener.onItemClick(position);
                    return;
                }
                // The path is handed to the crop config before the screen starts, and the result
                // returns to the hosting Activity with request code 4, so context must be an
                // Activity.
                DataConfig.getBuild().getDataCrop().setImagePath(entity.filePathSource);
                Intent intent = new Intent();
                Activity activity = (Activity) context;
                intent.setClass(activity, ImageCropActivity.class);
                activity.startActivityForResult(intent, 4);
            }
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaViewHolder viewHolder = (MediaViewHolder) holder;
        bindHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    class GridDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            int left = 1;
            // Cells in the first column (positions 0, 4, 8 and so on) get no left gap and the
            // others get 1 px, so position 5 gets 1. Every cell gets 2 px on top.
            if (position % 4 == 0) {
                left = 0;
            }
            outRect.set(left, 2, 0, 0);
        }

        private void updateHint(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildCount() == 0) {
                return;
            }
            // The first laid-out child stands for the top of the grid, so the hint follows
            // scrolling on every redraw.
            View itemView = parent.getChildAt(0);
            int currentPostion = parent.getChildAdapterPosition(itemView);
            showHint(currentPostion);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            updateHint(c, parent, state);
        }
    }


    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            switch (action) {
                // A new touch cancels any pending hide and shows the hint at once.
                case MotionEvent.ACTION_DOWN: {
                    hideHandler.cancelHide();
                    hintView.setVisibility(View.VISIBLE);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    hideHandler.scheduleHide();
                    break;
                }
            }
            // Returning false leaves the event to RecyclerView, so scrolling still works.
            return false;
        }
    }

    // hides the hint view a few seconds after scrolling stops
    class HideHandler extends Handler {

        /**
         * True while a hide message is queued, so repeated releases queue only one message and
         * cancelHide removes messages only when one is pending.
         */
        private boolean scheduled;

        private void cancelHide() {
            if (!scheduled) {
                return;
            }
            removeMessages(1);
            scheduled = false;
        }

        private void scheduleHide() {
            if (scheduled) {
                return;
            }
            scheduled = true;

            // Message 1 fires after 3000 ms unless a new touch cancels it first.
            sendEmptyMessageDelayed(1, 3000);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            scheduled = false;
            hintView.setVisibility(View.GONE);
        }
    }

    public interface ItemClickCallback {
        public void onItemClick(int position);
    }
}
