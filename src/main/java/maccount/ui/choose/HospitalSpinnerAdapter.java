/*
 * Spinner adapter that lists hospitals by hosName. It is built the same way as the dictionary
 * spinner and uses the same row layout.
 */
package maccount.ui.choose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import maccount.R;
import maccount.net.res.complaints.HospitalRes;

/**
 * 医院
 */
public class HospitalSpinnerAdapter extends BaseListAdapter<HospitalRes> {
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        HospitalSpinnerViewHolder holder;
        // Recycled views carry their holder in the tag, so the lookup by id only happens for newly
        // inflated rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.maccount_item_complaints_spinner, parent, false);
            holder = new HospitalSpinnerViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HospitalSpinnerViewHolder) convertView.getTag();
        }
        HospitalRes hospital = getItem(position);
        // Only the hospital name is shown; no other HospitalRes field is read here.
        holder.titleTv.setText(hospital.hosName);
        return convertView;
    }

    public static class HospitalSpinnerViewHolder {
        TextView titleTv;

        HospitalSpinnerViewHolder(View view) {
            titleTv = (TextView) view.findViewById(R.id.title_tv);
        }


    }
}
