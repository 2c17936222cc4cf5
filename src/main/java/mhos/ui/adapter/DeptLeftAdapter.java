/*
 * Renders a list of DeptRes department names in which one row, picked by a single selected index,
 * gets the highlight text and background colours and a visible tag view, while every other row
 * gets muted colours and a hidden tag. Passing a non-empty list to setData moves the selection to
 * the first row before the base adapter stores the data. setSelectedPosition changes the index and
 * asks the list to redraw. Each row reuses its inflated view through a holder kept in the view's
 * tag.
 */
package mhos.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import java.util.List;

import mhos.R;
import mhos.net.res.registered.DeptRes;

public class DeptLeftAdapter extends BaseListAdapter<DeptRes> {

    /**
     * -1 matches no row index, so nothing is highlighted until setData receives a non-empty list
     * or a position is set.
     */
    private int selectedPosition = -1;

    private Context context;

    public DeptLeftAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void setData(List<DeptRes> list) {

        // Any non-empty list resets the selection to 0, even if row 2 was selected before. A null
        // or empty list keeps the previous index, but with no rows there is nothing to highlight.
        if (list != null && list.size() > 0)
            selectedPosition = 0;

        super.setData(list);

    }

    @Override
    protected View getItemView(int i, View view, ViewGroup viewGroup) {

        DeptLeftViewHolder deptLeftViewHolder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.hos_item_dept_left, null);
            deptLeftViewHolder = new DeptLeftViewHolder(view);
            view.setTag(deptLeftViewHolder);
        } else {
            deptLeftViewHolder = (DeptLeftViewHolder) view.getTag();
        }

        DeptRes deptRes = list.get(i);

        deptLeftViewHolder.nameView.setText(deptRes.deptName);

        // Both branches set colour, background and tag visibility, because a recycled view may
        // still carry the other state.
        if (selectedPosition == i) {
            deptLeftViewHolder.nameView.setTextColor(0xFF0893FF);
            deptLeftViewHolder.nameView.setBackgroundColor(0xFFFFFFFF);
            deptLeftViewHolder.tagView.setVisibility(View.VISIBLE);
        } else {
            deptLeftViewHolder.tagView.setVisibility(View.GONE);
            deptLeftViewHolder.nameView.setBackgroundColor(0xFFF0F0F0);
            deptLeftViewHolder.nameView.setTextColor(0xFF333333);
        }

        return view;
    }

    class DeptLeftViewHolder {

        TextView nameView;
        TextView tagView;

        DeptLeftViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.name_tv);
            tagView = (TextView) view.findViewById(R.id.tag_tv);
        }
    }
}
