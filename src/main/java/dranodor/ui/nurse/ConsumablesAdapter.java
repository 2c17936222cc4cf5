/*
 * Shows the consumables of an order, one row each with name, unit, and price times quantity, and
 * can cap the list at two rows. Rows are recycled through a holder kept in the view's tag. The cap
 * acts only through getCount, so with it on the list never asks for rows past the second.
 */
package dranodor.ui.nurse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import dranodor.R;
import dranodor.net.res.nurse.ConsumableRes;

public class ConsumablesAdapter extends BaseListAdapter<ConsumableRes> {

    /**
     * Largest number of rows shown while limited is true.
     */
    private final int limit = 2;
    private boolean limited;

    @Override
    protected View getItemView(int i, View convertView, ViewGroup viewGroup) {
        ConsumablesViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mdoc_item_order_details_consumables, null);
            holder = new ConsumablesViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ConsumablesViewHolder) convertView.getTag();
        }
        ConsumableRes res = getItem(i);
        holder.nameView.setText(res.consumableName);
        holder.unitView.setText(res.consumableUnit);
        // Builds text such as "￥12.5X3" for a price of 12.5 and a quantity of 3; the price string
        // comes from getConsumablePrice.
        holder.numView.setText("￥" + res.getConsumablePrice() + "X" + res.consumableNum);
        return convertView;
    }

    class ConsumablesViewHolder {
        private TextView nameView;
        private TextView unitView;
        private TextView numView;

        ConsumablesViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.consumables_name_tv);
            unitView = (TextView) view.findViewById(R.id.consumables_unit_tv);
            numView = (TextView) view.findViewById(R.id.consumables_num_tv);
        }
    }

    @Override
    public int getCount() {
        // With limiting on, 5 items give a count of 2 and 1 item gives 1; with it off the full
        // size is returned.
        if (limited) {
            return (super.getCount() > limit) ? limit : super.getCount();
        } else {
            return super.getCount();
        }
    }

    /**
     * Only changes the flag; the list sees the new count the next time it calls getCount.
     */
    public void setLimited(boolean isLimited) {
        this.limited = isLimited;
    }
}
