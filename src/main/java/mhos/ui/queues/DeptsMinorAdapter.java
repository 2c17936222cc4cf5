/*
 * Lists DeptsMinorRes department names and shows a background layout only behind the row whose
 * index equals the selected position. setSelectedPosition changes the index and redraws. The
 * selection starts at 0 and is never reset when the data changes.
 */
package mhos.ui.queues;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mhos.R;
import mhos.net.res.registered.DeptsMinorRes;

public class DeptsMinorAdapter extends BaseListAdapter<DeptsMinorRes> {

    /**
     * As an int field it starts at 0, so the first row shows the background before any selection
     * is made.
     */
    private int selectedPosition;

    @Override
    protected View getItemView(int i, View view, ViewGroup viewGroup) {

        DeptViewHolder deptViewHolder;

        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hos_item_expert_queues_dept, viewGroup, false);
            deptViewHolder = new DeptViewHolder(view);
            view.setTag(deptViewHolder);
        } else {
            deptViewHolder = (DeptViewHolder) view.getTag();
        }

        // Both branches set the visibility, because a recycled view may still carry the other
        // state.
        if (selectedPosition == i)
            deptViewHolder.bgLayout.setVisibility(View.VISIBLE);
        else
            deptViewHolder.bgLayout.setVisibility(View.GONE);

        DeptsMinorRes deptsMinorRes = getItem(i);

        deptViewHolder.nameView.setText(deptsMinorRes.deptName);

        return view;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    class DeptViewHolder {

        private LinearLayout bgLayout;

        private TextView nameView;

        DeptViewHolder(View view) {
            bgLayout = (LinearLayout) view.findViewById(R.id.dept_bg_ll);
            nameView = (TextView) view.findViewById(R.id.dept_name_tv);
        }
    }
}
