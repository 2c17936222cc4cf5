/*
 * Renders the map picker's address rows, binding each AddressItem's name and address to a recycled
 * row view. A ViewHolder kept in the view's tag holds the looked-up views, and the divider is
 * hidden on the first row.
 */
package com.galnonix.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;
import com.galnonix.R;
import com.galnonix.ui.bean.AddressItem;

public class AddrOptionAdapter extends BaseListAdapter<AddressItem>  {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflates with a null parent, so layout attributes on the row's root element are not
            // applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mmap_item_address_option, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        AddressItem addrItem=list.get(position);
        holder.nameTv.setText(addrItem.name);
        holder.addrTv.setText(addrItem.address);

        // Divider appears only between rows: position 0 hides it and later rows show it. The
        // visibility is set on every bind, so it is reset when a row is recycled.
        holder.lineView.setVisibility(position>0?View.VISIBLE:View.GONE);
        return convertView;
    }

    class ViewHolder {
        private TextView nameTv,addrTv;
        private View lineView;
        ViewHolder(View convertView) {
            nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            addrTv= (TextView) convertView.findViewById(R.id.addr_tv);
            lineView=convertView.findViewById(R.id.line_view);
        }
    }
}
