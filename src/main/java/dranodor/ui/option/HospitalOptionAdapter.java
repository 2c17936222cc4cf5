/*
 * Lists hospitals by name, showing the chosen row in blue text and all others in dark grey;
 * setSelectedPosition updates the index and redraws every row.
 */
package dranodor.ui.option;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import dranodor.R;
import dranodor.net.res.hos.YyghYyxx;

public class HospitalOptionAdapter extends BaseListAdapter<YyghYyxx> {
    /**
     * Defaults to 0, which marks the first hospital as chosen until a selection is set.
     */
    private int selectedPosition;

    /**
     * Takes an Integer, so null fails with NullPointerException when unboxed.
     */
    public void setSelectedPosition(Integer select) {
        selectedPosition = select;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with the parent and attachToRoot false so the row keeps the layout params
            // from its XML.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mbase_item_option_hos, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        YyghYyxx deptRes = list.get(position);
        holder.hosText.setText(deptRes.hosName);

        if (selectedPosition == position) {
            holder.hosText.setTextColor(0xFF3B9DFF);
        } else {
            holder.hosText.setTextColor(0xFF333333);
        }

        return convertView;
    }

    class ViewHolder {
        TextView hosText;

        ViewHolder(View contentView) {
            hosText = contentView.findViewById(R.id.hos_tv);
        }
    }
}
