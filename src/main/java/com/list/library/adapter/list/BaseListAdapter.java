package com.list.library.adapter.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of rows; subclasses make the row view.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> list = new ArrayList<>();
    private OnItemViewClickListener onItemViewClickListener;

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    public void setData(List<T> data) {
        list = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        list.add(item);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public void setOnItemViewClickListener(OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    /**
     * A tap on a view of a row, set up with {@link ChildClickListener}; by default handed to the
     * listener.
     */
    protected void onItemViewClick(int position, int viewId) {
        if (onItemViewClickListener != null) {
            onItemViewClickListener.onItemViewClick(position, viewId);
        }
    }

    /**
     * Set on a view of a row: a tap calls onItemViewClick with the row and the view's id.
     */
    public class ChildClickListener implements View.OnClickListener {
        private final int position;

        public ChildClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            onItemViewClick(position, v.getId());
        }
    }

    public interface OnItemViewClickListener {
        void onItemViewClick(int position, int viewId);
    }
}
