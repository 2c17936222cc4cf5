/*
 * Binds each medication record to a list row showing service time, order or prescription type, and
 * department with doctor. getItemView inflates a row only when none is offered for reuse, keeps
 * its RecordViewHolder in the view tag, and rebinds the fields from the item at that position on
 * every call.
 */
package dranodor.ui.doctor.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import dranodor.R;
import dranodor.net.res.record.RecordListRes;

public class RecordListAdapter extends BaseListAdapter<RecordListRes> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        RecordListAdapter.RecordViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_medication_record, null);
            holder = new RecordListAdapter.RecordViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecordListAdapter.RecordViewHolder) convertView.getTag();
        }

        RecordListRes item = list.get(position);

        holder.timeText.setText(item.serviceOccurTime);

        // Shows the text returned by the item's getOrderPresType.
        holder.resText.setText(item.getOrderPresType());

        // Department and doctor name share one field, separated by two spaces.
        holder.deptText.setText(item.serviceDeptName+"  "+item.docName);

        return convertView;
    }


    /**
     * Looks up the row's TextViews once per inflated row.
     */
    class RecordViewHolder {
        private TextView timeText;
        private TextView detailText;
        private TextView resText;
        private TextView deptText;

        RecordViewHolder(View v) {
            timeText = (TextView) v.findViewById(R.id.medical_time_tv);
            detailText = (TextView) v.findViewById(R.id.medical_details_tv);
            resText = (TextView) v.findViewById(R.id.medical_res_tv);
            deptText = (TextView) v.findViewById(R.id.dept_tx);
        }
    }
}
