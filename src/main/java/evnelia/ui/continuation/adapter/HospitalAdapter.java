/*
 * List adapter for hospital options that shows each hospital's picture, name, level and address. A
 * tap on a row's item layout goes back through the base adapter's child click handling to
 * onItemViewClick. There the whole hospital item is handed to the continuation application screen.
 */
package evnelia.ui.continuation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import evnelia.R;
import evnelia.net.res.continuation.ContinuationHosRes;
import evnelia.ui.activity.apply.ApplyContinuationActivity;

import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;

public class HospitalAdapter extends BaseListAdapter<ContinuationHosRes> {
    private Context context;
    public HospitalAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // stored in the tag.
        HospitalViewHolder holder = null;
        if (convertView == null) {
            holder = new HospitalViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.evnelia_item_hosoption, null);
            holder.logoView = (ImageView)convertView.findViewById(R.id.hos_iv);
            holder.addressView = (TextView) convertView.findViewById(R.id.hospital_adr_tv);
            holder.nameView = (TextView) convertView.findViewById(R.id.hospital_name_tv);
            holder.levelView = (TextView) convertView.findViewById(R.id.hospital_level_tv);
            holder.lineView = convertView.findViewById(R.id.line_view);
            holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.item_rl);
            convertView.setTag(holder);
        } else {
            holder = (HospitalViewHolder) convertView.getTag();
        }

        // Reads the base adapter's list directly, so position must be within that list's bounds.
        ContinuationHosRes item = list.get(position);
        holder.nameView.setText(item.hosName);
        holder.levelView.setText(item.hosLevel);
        holder.addressView.setText(item.hosAddress);

        // Only the item layout is clickable, and it is bound with this row's position on every
        // bind so recycled rows report the correct item.
        holder.itemLayout.setOnClickListener(new ChildClickListener(position));
        // The picture is loaded with corner radius 5, and the placeholder covers loading and a
        // missing hosPic.
        ImageLoader.loadRoundedWithRadius(context, item.hosPic, R.drawable.default_hos_pic, 5, holder.logoView);
        return convertView;
    }

    @Override
    protected void onItemViewClick(int position, int viewId) {
        // viewId is not checked, because the item layout is the only view given a child click
        // listener.
        ActivityLauncher.startActivity(ApplyContinuationActivity.class,list.get(position));
    }

    class HospitalViewHolder{
        ImageView logoView;
        TextView nameView;
        TextView levelView;
        TextView addressView;
        View lineView;
        RelativeLayout itemLayout;
    }
}
