/*
 * Turns a list of department records into rows that show each department's name and highlight the
 * row at the selected index. setSelected stores the index and redraws the list. getItemView then
 * compares each row's position with that index. The highlight follows a position, not a record, so
 * a caller must call setSelected again if the data changes and positions shift.
 */
package brirolin.ui.consult.dept;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import brirolin.R;
import brirolin.net.res.department.DeptRes;

public class DeptAdapter extends BaseListAdapter<DeptRes> {
    /**
     * Starts at -1 so no row is highlighted until setSelected is called, since list positions are
     * never negative.
     */
    private int selectedIndex = -1;

    /**
     * Passing null throws when the Integer is unboxed into the int field.
     */
    public void setSelected(Integer index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        // A new layout and holder are made only when convertView is null; otherwise the holder
        // stored in the view's tag is reused.
        DeptViewHolder holder = null;
        if (null == convertView) {
            holder = new DeptViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mbase_item_option_condition, null);
            holder.nameTv = (TextView) convertView.findViewById(R.id.dept_tv);
            holder.selectView = convertView.findViewById(R.id.select_view);
            convertView.setTag(holder);
        } else {
            holder = (DeptViewHolder) convertView.getTag();
        }

        DeptRes deptRes = list.get(position);
        holder.nameTv.setText(deptRes.deptName);

        // Both branches set every styled property, so a recycled row never keeps the look of the
        // position it showed before.
        if(selectedIndex == position){
            holder.nameTv.setTextColor(0xFF3B9DFF);
            holder.nameTv.setBackgroundColor(0xFFFAFAFA);
            holder.selectView.setBackgroundColor(0xFF3B9DFF);
            holder.selectView.setVisibility(View.VISIBLE);
        }else{
            holder.nameTv.setTextColor(0xFF333333);
            holder.nameTv.setBackgroundColor(0xFFF0F0F0);
            holder.selectView.setBackgroundColor(0xFFF1F1F1);
            holder.selectView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class DeptViewHolder {
        TextView nameTv;
        View selectView;
    }
}
