/*
 * Shows each logistics option as a single-line row holding its logisticsName. A row is inflated
 * only when no recycled view is passed in, and its text view is kept in a holder on the view tag.
 */
package evnelia.ui.prescription.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import evnelia.R;
import evnelia.net.res.logistics.LogisticsInfoRes;

public class LogisticsAdapter extends BaseListAdapter<LogisticsInfoRes> {
    class LogisticsHolder{
        private TextView logisticsName;
        LogisticsHolder(View view){
            logisticsName = (TextView) view.findViewById(R.id.logistics_name_tv);
        }
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        LogisticsHolder holder;
        if(convertView == null){
            // Passing parent with false applies the parent's layout parameters to the row without
            // attaching it, since the list attaches rows itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.evnelia_item_logistics,parent,false);
            holder = new LogisticsHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (LogisticsHolder) convertView.getTag();
        }
        LogisticsInfoRes hospitalInfoRes = getItem(position);
        holder.logisticsName.setText(hospitalInfoRes.logisticsName);
        return convertView;
    }
}
