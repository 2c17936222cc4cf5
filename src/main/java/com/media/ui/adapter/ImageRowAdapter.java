/*
 * Shows a horizontal strip of MediaEntity thumbnails, one of which can be highlighted as the
 * current item. The constructor installs a horizontal layout manager, a spacing decoration and the
 * adapter itself on the given RecyclerView. The list comes either from setEntities or from
 * setEntityMap, which flattens a path-keyed map and sorts it. setSelectedIndex, selectByPath and
 * item taps move the highlight and redraw the whole strip, while a SelectListener is told about
 * taps and decides, per path, whether an item's overlay view is hidden.
 */
package com.media.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.config.data.DataConfig;
import com.media.config.entity.MediaEntity;
import com.media.library.R;
import com.media.scan.InFolderIndexComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import com.media.log.LogUtils;

public class ImageRowAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MediaEntity> entities;
    /**
     * -1 means no item is highlighted; a true selectFirst starts it at 0.
     */
    private int selectedIndex = -1;
    private LinearLayoutManager layoutManager;
    private boolean selectFirst;

    public ImageRowAdapter(Context context, RecyclerView recyclerView, boolean selectFirst) {
        this.context = context;
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this);
        recyclerView.addItemDecoration(new SpacingDecoration());
        this.selectFirst = selectFirst;
        if (selectFirst) {
            selectedIndex = 0;
        }
    }

    public ImageViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.media_item_images_row, null);
        return new ImageViewHolder(rootView);
    }

    public void setSelectedIndex(int optionIndex) {
        selectedIndex = optionIndex;
        // -1 clears the highlight and redraws without scrolling.
        if (optionIndex == -1) {
            notifyDataSetChanged();
            return;
        }

        // Visible positions are read before scrolling. With items 2 to 6 on screen, index 4 stays
        // where it is, while 2 or 6 is scrolled to the start.
        int lastIndex = layoutManager.findLastVisibleItemPosition();
        int firstIndex = layoutManager.findFirstVisibleItemPosition();
        LogUtils.log("optionIndex:" + optionIndex + " last:" + lastIndex + " first:" + firstIndex);
        // scroll the selected item to the start when it sits at or beyond the visible edges
        if (firstIndex >= optionIndex || lastIndex <= optionIndex) {
            layoutManager.scrollToPositionWithOffset(optionIndex, 0);
        }
        notifyDataSetChanged();
    }

    public void bindHolder(ImageViewHolder holder, int position) {
        MediaEntity entity = entities.get(position);
        int optionImage = R.drawable.media_image_option_row_false;
        if (selectedIndex == position) {
            optionImage = R.drawable.media_image_option_row_true;
        }

        holder.bgImage.setImageResource(optionImage);
        // Resets the recycled view to the default image before the loader is called for this
        // entity.
        holder.image.setImageResource(R.mipmap.media_image_select_default);
        // The listener keeps the position from bind time, so it stays tied to this row until the
        // next bind.
        holder.image.setOnClickListener(new ItemClickListener(position));

        DataConfig.getBuild().setImageLoading(context, entity.filePathSource, holder.image);

        boolean isSelect = false;
        if (selectListener != null) {
            isSelect = selectListener.isSelected(entity.filePathSource);
        }
        // The overlay is hidden only for paths the listener reports as selected; without a
        // listener every overlay shows.
        holder.floatView.setVisibility(isSelect ? View.GONE : View.VISIBLE);
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private SelectListener selectListener;

    /**
     * Entities are taken in the map's key iteration order and then sorted with
     * InFolderIndexComparator, so the final order comes from the comparator rather than from the
     * map.
     */
    public void setEntityMap(HashMap<String, MediaEntity> selected) {
        entities = new ArrayList<>();
        Set<String> keys = selected.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            MediaEntity value = selected.get(key);
            entities.add(value);
        }

        if (entities.size() > 0) {
            InFolderIndexComparator.sort(entities);
        }
        notifyDataSetChanged();
    }

    /**
     * Either this method or setEntityMap must run before the strip is laid out, because entities
     * starts null and getItemCount reads its size; a null argument becomes an empty list.
     */
    public void setEntities(List<MediaEntity> entities) {

        if (entities == null) {
            entities = new ArrayList<>();
        }

        this.entities = entities;
        notifyDataSetChanged();
    }

    /**
     * Highlights the first entity whose source path equals filePath and returns true, or clears
     * the highlight and returns false when none matches. filePath must not be null, since equals
     * is called on it.
     */
    public boolean selectByPath(String filePath) {
        int index = -1;
        for (int i = 0; i < entities.size(); i++) {
            String selectPath = entities.get(i).filePathSource;
            if (filePath.equals(selectPath)) {
                index = i;
                break;
            }
        }

        setSelectedIndex(index);
        return index > -1;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView bgImage;
        public ImageView image;
        public View floatView;


        public ImageViewHolder(View view) {
            super(view);
            bgImage = (ImageView) view.findViewById(R.id.item_image_bg_iv);
            image = (ImageView) view.findViewById(R.id.item_image_iv);
            floatView = view.findViewById(R.id.item_float_view);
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
            if (id != R.id.item_image_iv) {
                return;
            }
            MediaEntity entity = entities.get(position);
            // Taps on entities with inFolderindex -1 do nothing unless the adapter was built with
            // selectFirst. Otherwise the highlight moves and the strip redraws before the listener
            // is told.
            if (!selectFirst && entity.inFolderindex == -1) {
                return;
            }
            selectedIndex = position;
            notifyDataSetChanged();

            if (selectListener != null) {
                selectListener.onSelect(position, entity);
            }
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        bindHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * onSelect reports a tapped item and its index; isSelected is called during every bind and
     * decides whether the overlay shows.
     */
    public interface SelectListener {
        void onSelect(int index, MediaEntity entity);

        boolean isSelected(String filePath);
    }


    class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int pos = parent.getChildAdapterPosition(view);
            // Offsets are raw pixels: 15 on each side of every item, with the last item's right
            // side cut to 5.
            outRect.left = 15;
            outRect.right = 15;
            if (pos == getItemCount() - 1) {
                outRect.right = 5;
            }
        }
    }
}
