/*
 * Lists areas by name and draws the chosen one in a highlight colour and the rest in a plain text
 * colour, both read from colour resources. selectedPosition is public, but only
 * setSelectedPosition also redraws the list.
 */
package dranodor.ui.option.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.list.library.adapter.list.BaseListAdapter;

import dranodor.R;
import dranodor.net.res.family.MecAddrAreaRes;

public class AreaAdapter extends BaseListAdapter<MecAddrAreaRes> {
    /**
     * 当前选择的项目
     */
    public int selectedPosition = -1;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mdoc_family_item_area, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MecAddrAreaRes details = getItem(position);
        holder.areaText.setText(details.areaName);

        // Starting at -1, the index matches no row, so nothing is highlighted until one is set.
        if (selectedPosition == position) {
            holder.areaText.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.mbaseHomophony1));
        } else {
            holder.areaText.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.color33));
        }
        return convertView;
    }

    /**
     * Writing selectedPosition directly leaves rows drawn with the old selection until the next
     * redraw; this setter redraws at once.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }


    class ViewHolder {
        private TextView areaText;

        ViewHolder(View contentView) {
            areaText = contentView.findViewById(R.id.area_tv);
        }
    }


}
