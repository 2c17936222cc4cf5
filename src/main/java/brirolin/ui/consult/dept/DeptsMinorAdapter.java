/*
 * Turns a list of minor department records into rows showing each name. The text of the row at the
 * selected index gets a different colour. setSelected stores the index and redraws, and
 * getItemView compares each position with it.
 */
package brirolin.ui.consult.dept;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import brirolin.R;
import brirolin.net.res.department.DeptsMinorRes;

public class DeptsMinorAdapter extends BaseListAdapter<DeptsMinorRes> {
    /**
     * Defaults to 0, so the first row is coloured as selected before setSelected is ever called.
     */
    private int selectedIndex;

    public void setSelected(Integer index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        // A row's views are inflated once and found again through the holder stored in the tag.
        DeptsMinorViewHolder holder = null;
        if (null == convertView) {
            holder = new DeptsMinorViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mbase_item_option_condition, null);
            holder.nameTv = (TextView) convertView.findViewById(R.id.dept_tv);
            convertView.setTag(holder);
        } else {
            holder = (DeptsMinorViewHolder) convertView.getTag();
        }

        DeptsMinorRes deptsMinorRes = list.get(position);
        holder.nameTv.setText(deptsMinorRes.deptName);
        // Both branches set the text colour, so a recycled view never keeps the previous row's
        // colour.
        if (selectedIndex == position) {
            holder.nameTv.setTextColor(0xFF3B9DFF);
        } else {
            holder.nameTv.setTextColor(0xFF333333);
        }

        return convertView;
    }

    class DeptsMinorViewHolder {
        TextView nameTv;
    }
}
