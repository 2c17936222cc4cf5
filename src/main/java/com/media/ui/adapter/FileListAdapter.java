/*
 * Feeds a list widget with one row per FolderInfo, showing its name, its count and a cover image
 * from DataConfig's image loader. setFiles swaps the whole list and redraws. getView reuses
 * recycled rows through a holder kept in the view tag, so each row's four child views are looked
 * up only once.
 */
package com.media.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.config.data.DataConfig;
import com.media.library.R;
import com.media.scan.FolderInfo;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends BaseAdapter {
    private List<FolderInfo> files = new ArrayList<>();
    /**
     * Row index that shows the select mark; its default of 0 marks the first row.
     */
    private int selectedIndex;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show after
     * the next redraw.
     */
    public void setFiles(List<FolderInfo> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int i) {
        return files.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FileViewHolder holder;
        View rootView;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder is stored as the view tag for later reuse.
        if (convertView == null) {
            holder = new FileViewHolder();
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item_image_files, null);
            holder.icon = (ImageView) rootView.findViewById(R.id.item_file_iv);
            holder.nameView = (TextView) rootView.findViewById(R.id.file_name_tv);
            holder.sizeView = (TextView) rootView.findViewById(R.id.file_size_tv);
            holder.selectIcon = (ImageView) rootView.findViewById(R.id.item_file_select_iv);
            rootView.setTag(holder);
        } else {
            rootView = convertView;
            holder = (FileViewHolder) rootView.getTag();
        }
        FolderInfo fileFolder = files.get(position);

        holder.nameView.setText(fileFolder.name);
        // Concatenating with an empty string turns the int count into text; passing the int alone
        // to setText would be read as a string resource id.
        holder.sizeView.setText(fileFolder.count + "");
        int selectVisible = View.GONE;
        if (position == selectedIndex) {
            selectVisible = View.VISIBLE;
        }
        holder.selectIcon.setVisibility(selectVisible);
        DataConfig.getBuild().setImageLoading(parent.getContext(), fileFolder.coverPath, holder.icon);
        return rootView;
    }

    class FileViewHolder {
        public ImageView icon;
        public TextView nameView;
        public TextView sizeView;
        public ImageView selectIcon;
    }
}
