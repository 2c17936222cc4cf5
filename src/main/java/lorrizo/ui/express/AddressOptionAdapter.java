/*
 * Lists shipping addresses as rows showing contact, address text and an edit action, and tracks
 * one selected row. Callers set the selection by index, or call selectDefault after loading data.
 * Each row's selection icon is then marked by comparing its position with selectedIndex, unless
 * mode is 1, which hides the icon. Each change to the list or to the selection calls
 * notifyDataSetChanged so the rows redraw.
 */
package lorrizo.ui.express;

import android.annotation.SuppressLint;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import card.res.R;

import com.library.baseui.utile.other.SpannableUtil;
import com.list.library.adapter.list.BaseListAdapter;

import modulebase.utile.other.ActivityLauncher;

import lorrizo.net.res.express.ExpressAddrRes;
import lorrizo.ui.activity.express.ExpressAddrCreateActivity;

//收货地址
public class AddressOptionAdapter extends BaseListAdapter<ExpressAddrRes> {

    /**
     * 为1时隐藏选择图标
     */
    private int mode = 0;
    /**
     * Position of the selected row. -1 means none, so no row's icon matches until setSelectedIndex
     * or selectDefault runs.
     */
    private int selectedIndex = -1;

    public AddressOptionAdapter() {

    }

    public AddressOptionAdapter(int mode) {
        this.mode = mode;
    }

    public void addAddress(ExpressAddrRes res) {
        list.add(res);
        notifyDataSetChanged();
    }

    /**
     * The index is not range-checked; an index past the end of the list simply matches no row.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Picks the first address whose isDefault is true. If no address is default, selectedIndex
     * keeps its prior value, for example -1 on a fresh adapter.
     */
    public void selectDefault() {
        for (int i = 0; i < list.size(); i++) {
            ExpressAddrRes res = list.get(i);
            if (res.isDefault) {
                selectedIndex = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected View getItemView(int position, View view, ViewGroup parent) {
        AddressOptionHolder holder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_express_addr_option, null);
            holder = new AddressOptionHolder(view);
            view.setTag(holder);
        } else {
            holder = (AddressOptionHolder) view.getTag();
        }

        final ExpressAddrRes addr = list.get(position);
        // The mobile number is shown on the name line after three spaces, so the separate phone
        // view is not filled here.
        holder.nameTv.setText("联系人：" + addr.name + "   " + addr.mobile);
        if (mode == 1) {
            holder.selectIv.setVisibility(View.GONE);
        } else {
            holder.selectIv.setVisibility(View.VISIBLE);
            // Set on every bind because a recycled view keeps the selected state of the row it
            // last showed.
            holder.selectIv.setSelected(selectedIndex == position);
        }
        if (addr.isDefault) {
            // A default address gets a leading "默认" label in the first color, followed by the
            // address in the second color. Other addresses show the same address text with no
            // styling.
            Spanned spanned = SpannableUtil.buildColorText(
                    new String[]{"#4A90E2", "#666666"},
                    new String[]{"默认", addr.areaName + addr.location + "  " + addr.address}
            );

            holder.addrTv.setText(spanned);
        } else {
            holder.addrTv.setText(addr.areaName + addr.location + "  " + addr.address);
        }


        // A new listener is set on each bind, so the edit screen opens with this row's address
        // object and not the one the recycled view last held.
        holder.updateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startActivity(ExpressAddrCreateActivity.class, addr);
            }
        });
        
        return view;
    }


    class  AddressOptionHolder{
        ImageView selectIv;
        TextView nameTv;

        TextView phoneTv;
        TextView addrTv;

        TextView updateTv;


        AddressOptionHolder(View view) {
            selectIv = (ImageView) view.findViewById(R.id.addr_option_iv);
            nameTv = (TextView) view.findViewById(R.id.user_name_tv);
            phoneTv = (TextView) view.findViewById(R.id.user_phone_tv);
            addrTv = (TextView) view.findViewById(R.id.user_addr_tv);
            updateTv = (TextView) view.findViewById(R.id.update_address_tv);
        }
    }
}
