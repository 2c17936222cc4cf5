/*
 * Fills a list row for each SysHos with its name and a line made of its distance text and address.
 * A row is inflated only when the list offers no recycled view, and its views are kept in a holder
 * on the view tag.
 */
package evnelia.ui.pharmacy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import evnelia.R;
import evnelia.net.res.prescriptions.SysHos;

public class PharmacyAdapter extends BaseListAdapter<SysHos> {
    /**
     * Holds the row's two text views, found once when the row is inflated and reused through the
     * view tag.
     */
    class PharmacyHolder{
        private TextView pharmacyName;
        private TextView distance;
        PharmacyHolder(View view){
            pharmacyName = (TextView) view.findViewById(R.id.pharmacy_name_tv);
            distance = (TextView) view.findViewById(R.id.distance_tv);
        }
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        PharmacyHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.evnelia_item_pharmacy,null);
            holder = new PharmacyHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (PharmacyHolder) convertView.getTag();
        }
        SysHos pharmacy = getItem(position);
        holder.pharmacyName.setText(pharmacy.hosName);
        // Two spaces separate distance and address, so distance text D and address A show as "D
        // A".
        holder.distance.setText(pharmacy.getDistances()+"  "+pharmacy.hosAddress);
        return convertView;
    }
}
