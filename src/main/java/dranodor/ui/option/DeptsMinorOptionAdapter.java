/*
 * Lists minor departments by name, colouring the chosen row's text blue and the rest dark grey;
 * setSelectedPosition stores the index and redraws.
 */
package dranodor.ui.option;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import dranodor.R;
import dranodor.net.res.department.DeptsMinorRes;

public class DeptsMinorOptionAdapter extends BaseListAdapter<DeptsMinorRes> {
    /**
     * Starts at 0, so the first row shows as chosen before any selection is made.
     */
    private int selectedPosition;

    /**
     * Null cannot be passed: unboxing it throws NullPointerException.
     */
    public void setSelectedPosition(Integer select) {
        selectedPosition = select;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mbase_item_option_condition, null);
            holder.deptText = convertView.findViewById(R.id.dept_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DeptsMinorRes deptRes = list.get(position);
        holder.deptText.setText(deptRes.deptName);

        // Only text colour changes here; the row layout is shared with DeptOptionAdapter, but its
        // indicator view is left untouched.
        if (selectedPosition == position) {
            holder.deptText.setTextColor(0xFF3B9DFF);
        } else {
            holder.deptText.setTextColor(0xFF333333);
        }

        return convertView;
    }

    class ViewHolder {
        TextView deptText;
    }

}
