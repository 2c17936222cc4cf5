/*
 * Renders one row per hospital showing its name, level, address and a rounded logo. Views are
 * looked up once per inflated row and cached in a HospitalHolder set as the tag, so recycled rows
 * skip the lookups.
 */
package mhos.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mhos.R;
import mhos.net.res.registered.YyghYyxx;
import modulebase.utile.image.ImageLoader;

public class HospitalOptionAdapter extends BaseListAdapter<YyghYyxx> {

    private Context context;

    public HospitalOptionAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        HospitalHolder holder;
        if (convertView == null) {
            holder = new HospitalHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hos_item_option, null);
            holder.logoView = (ImageView) convertView.findViewById(R.id.hos_iv);
            holder.addressView = (TextView) convertView.findViewById(R.id.hospital_adr_tv);
            holder.nameView = (TextView) convertView.findViewById(R.id.hospital_name_tv);
            holder.levelView = (TextView) convertView.findViewById(R.id.hospital_level_tv);
            holder.divider = convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);
        } else {
            holder = (HospitalHolder) convertView.getTag();
        }

        // Rows are indexed directly into the adapter's list, so position must lie within it.
        YyghYyxx yyghYyxx = list.get(position);
        holder.nameView.setText(yyghYyxx.hosName);
        holder.levelView.setText(yyghYyxx.hosLevel);
        holder.addressView.setText(yyghYyxx.hosAddress);

        // Loads the yytp image into the logo, passing default_hos_pic as the default resource and
        // a corner radius of 5.
        ImageLoader.loadRoundedWithRadius(context, yyghYyxx.yytp
                , R.mipmap.default_hos_pic, 5, holder.logoView);
        return convertView;
    }

    class HospitalHolder {

        ImageView logoView;
        TextView nameView;
        TextView levelView;
        TextView addressView;
        View divider;
    }
}
