/*
 * List adapter that shows one string per row in a single TextView and colors the row whose
 * position equals selectedIndex differently from the rest; setSelectedIndex changes that row and
 * redraws the list.
 */
package veltera.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import veltera.R;

public class OptionAdapter extends BaseListAdapter<String>{

    /**
     * Starts at 0, so the first row is highlighted until another index is set.
     */
    private int selectedIndex;

    public void setSelectedIndex(Integer index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder;
        if (convertView == null) {
            holder = new OptionViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.veltera_item_option_list, null);
            holder.text = (TextView) convertView.findViewById(R.id.dept_tv);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }
        String title = list.get(position);
        holder.text.setText(title);
        // Both branches set the color because a recycled row keeps the color of the row it last
        // showed.
        if (selectedIndex == position) {
            holder.text.setTextColor(0xFF3B9DFF);
        } else {
            holder.text.setTextColor(0xFF333333);
        }
        return convertView;
    }

    class OptionViewHolder {
        TextView text;
    }
}
