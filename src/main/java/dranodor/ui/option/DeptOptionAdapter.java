/*
 * Lists departments by name and marks one chosen row with blue text, a light background and a blue
 * indicator view. The chosen index lives in selectedPosition, and each change to it through the
 * setter redraws the whole list.
 */
package dranodor.ui.option;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import dranodor.R;
import dranodor.net.res.department.DeptRes;

public class DeptOptionAdapter extends BaseListAdapter<DeptRes> {
    /**
     * -1 matches no row, so nothing is marked until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    /**
     * The Integer is unboxed on assignment, so null throws NullPointerException.
     */
    public void setSelectedPosition(Integer select) {
        selectedPosition = select;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only for a newly inflated row and kept in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mbase_item_option_condition, null);
            holder.deptText = convertView.findViewById(R.id.dept_tv);
            holder.selectView = convertView.findViewById(R.id.select_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DeptRes deptRes = list.get(position);
        holder.deptText.setText(deptRes.deptName);

        if (selectedPosition == position) {
            holder.deptText.setTextColor(0xFF3B9DFF);
            holder.deptText.setBackgroundColor(0xFFFAFAFA);
            holder.selectView.setBackgroundColor(0xFF3B9DFF);
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.deptText.setTextColor(0xFF333333);
            holder.deptText.setBackgroundColor(0xFFf0f0f0);
            holder.selectView.setBackgroundColor(0xFFf1f1f1);
            // The indicator stays visible on unselected rows too; only its colour, blue versus
            // pale grey, tells them apart.
            holder.selectView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView deptText;
        View selectView;
    }
}
