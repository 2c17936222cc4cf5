/*
 * Lists cities by name and marks the chosen one by background, colorff for the selected row and
 * colorf5 for the rest. The selected index is a public field, with a setter that also redraws.
 */
package dranodor.ui.option.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import dranodor.R;
import dranodor.net.res.family.MecAddressRes;

public class CityAdapter extends BaseListAdapter<MecAddressRes> {
    /**
     * 当前选择的项目
     */
    public int selectedPosition;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mdoc_family_item_city, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MecAddressRes details = getItem(position);
        // City names come from the areaName field of each MecAddressRes.
        holder.cityText.setText(details.areaName);

        // selectedPosition starts at 0, so the first city has the selected background before any
        // choice is made.
        if (selectedPosition == position) {
            // A background is set on every bind, so a recycled row never keeps the one it had at
            // another position.
            holder.cityText.setBackgroundResource(R.color.colorff);
        } else {
            holder.cityText.setBackgroundResource(R.color.colorf5);
        }

        return convertView;
    }

    /**
     * Prefer this over assigning the field, which does not refresh rows already on screen.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }


    class ViewHolder {
        private TextView cityText;

        ViewHolder(View contentView) {
            cityText = contentView.findViewById(R.id.city_tv);
        }
    }

}
