package com.list.library.adapter.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.list.library.bean.StickyBean;
import com.list.library.bean.TagChildBean;
import com.list.library.bean.TagGroupBean;
import com.list.library.decoration.StickyHeaderDecoration;
import com.list.library.listener.ListCallback;
import com.list.library.view.tag.TagRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups shown as rows, each group head followed by its children; the head of the group at the
 * top stays drawn over the list while its rows scroll.
 */
public abstract class AbsStickyRecyclerAdapter extends BaseRecyclerAdapter<TagGroupBean> implements ListCallback {

    /**
     * The rows: group heads and children in order
     */
    protected List<StickyBean> data = new ArrayList<>();
    private Rect headerBounds;

    public AbsStickyRecyclerAdapter(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new StickyHeaderDecoration(recyclerView.getContext(), this));
        if (recyclerView instanceof TagRecyclerView) {
            ((TagRecyclerView) recyclerView).setOnRecyclerTagListener(this);
        }
    }

    public abstract View createGroupView(Context context);

    /**
     * @param position the row of the group head
     */
    public abstract void onBindGroupView(int position, View groupView);

    @Override
    public void setData(List<TagGroupBean> groups) {
        data = new ArrayList<>();
        if (groups != null) {
            for (TagGroupBean group : groups) {
                data.add(group);
                for (TagChildBean child : group.children) {
                    data.add(child);
                }
            }
        }
        super.setData(groups);
    }

    @Override
    public void addData(List<TagGroupBean> groups) {
        List<TagGroupBean> all = new ArrayList<>(getData());
        if (groups != null) {
            all.addAll(groups);
        }
        setData(all);
    }

    protected int getCount() {
        return data.size();
    }

    @Override
    public int getDataCount() {
        return getCount();
    }

    @Override
    public boolean shouldDrawHeader(int position) {
        return position >= 0 && position < data.size();
    }

    @Override
    public boolean isHeaderPosition(int position) {
        return position >= 0 && position < data.size() && data.get(position).isGroup();
    }

    @Override
    public View createHeaderView(Context context) {
        return createGroupView(context);
    }

    @Override
    public void bindHeaderView(int position, View headerView) {
        int group = position;
        while (group > 0 && !data.get(group).isGroup()) {
            group--;
        }
        onBindGroupView(group, headerView);
    }

    @Override
    public void onHeaderBounds(Rect bounds, int position) {
        headerBounds = bounds;
    }

    @Override
    public boolean onTagClick(int x, int y) {
        return headerBounds != null && headerBounds.contains(x, y);
    }
}
