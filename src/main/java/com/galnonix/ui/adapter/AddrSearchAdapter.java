/*
 * Renders the search screen's suggestion rows, putting each AddressItem's name and address into a
 * recycled row. Inflation uses the Context passed at construction, and a ViewHolder in the view's
 * tag holds the two text views.
 */
package com.galnonix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;
import com.galnonix.R;
import com.galnonix.ui.bean.AddressItem;

public class AddrSearchAdapter extends BaseListAdapter<AddressItem> {

    private Context context;
    public AddrSearchAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflates with the stored context and a null parent, so layout attributes on the
            // row's root element are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.mmap_item_option_addr, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        AddressItem addrItem=list.get(position);
        holder.nameTv.setText(addrItem.name);
        holder.addrTv.setText(addrItem.address);
        return convertView;
    }

    class ViewHolder {
        private TextView nameTv,addrTv;
        ViewHolder(View convertView) {
            nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            addrTv= (TextView) convertView.findViewById(R.id.addr_tv);
        }
    }
}
