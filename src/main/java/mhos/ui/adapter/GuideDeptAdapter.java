/*
 * Lists DeptsMinorRes department entries with a department name, a hospital name and a divider,
 * and colours the name of one selected row. Every call to setData clears the selection, and a null
 * list is replaced by an empty one before it reaches the base adapter. setSelectedPosition sets
 * the index and redraws.
 */
package mhos.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.registered.DeptsMinorRes;

public class GuideDeptAdapter extends BaseListAdapter<DeptsMinorRes> {

    /**
     * -1 matches no row, so no name is highlighted.
     */
    private int selectedPosition = -1;
    private Context context;

    public GuideDeptAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void setData(List<DeptsMinorRes> list) {
        // Resetting here stops an old index from highlighting a row of the new data. For example,
        // selecting row 2 and then loading a new list leaves every row unhighlighted.
        selectedPosition = -1;
        super.setData(list == null ? new ArrayList<>() : list);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int i, View view, ViewGroup viewGroup) {

        GuideDeptViewHolder viewHolder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.hos_item_guide_dept, null);
            viewHolder = new GuideDeptViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (GuideDeptViewHolder) view.getTag();
        }

        DeptsMinorRes res = list.get(i);

        viewHolder.nameView.setText(res.getDeptname());

        String hosName = res.hosName;

        // A null or empty hospital name falls back to a fixed default label.
        hosName = TextUtils.isEmpty(hosName) ? "示范诊所" : hosName;

        viewHolder.hosNameView.setText(hosName);

        // The colour is set on every bind so a recycled view does not keep an earlier highlight.
        int color = selectedPosition == i ? 0xFF80ACFF : 0xFF333333;

        viewHolder.nameView.setTextColor(color);

        // No divider after the last row
        int lineVisibility = i + 1 == list.size() ? View.GONE : View.VISIBLE;

        viewHolder.lineView.setVisibility(lineVisibility);

        return view;
    }


    class GuideDeptViewHolder {

        TextView nameView;
        TextView hosNameView;

        View lineView;

        GuideDeptViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.dept_name_tv);
            lineView = view.findViewById(R.id.line_view);
            hosNameView = (TextView) view.findViewById(R.id.hos_name_tv);
        }
    }
}
