/*
 * Shows medical report rows in a list adapter, reusing convertView and a tag-stored holder. Each
 * row has the report date cut to its first 10 characters and the diagnosis text.
 */
package mhos.ui.medical;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mhos.R;
import mhos.net.res.medical.MedicalRes;

public class MedicalRecordAdapter extends com.list.library.adapter.list.BaseListAdapter<MedicalRes> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        MedicalRecordHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_medical, null);
            holder = new MedicalRecordHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MedicalRecordHolder) convertView.getTag();
        }

        MedicalRes medMedicalRes = list.get(position);

        String info;
        String reportYMDStr = medMedicalRes.reportdate;
        // Dates longer than 10 characters keep only their first 10, so "yyyy-MM-dd HH:mm" becomes
        // "yyyy-MM-dd". Shorter values are shown unchanged, and a null date is concatenated as the
        // text "null".
        if (!TextUtils.isEmpty(reportYMDStr) && reportYMDStr.length() > 10) {
            info = reportYMDStr.substring(0, 10);
        } else {
            info = reportYMDStr;
        }
        holder.timeText.setText("报告日期：" + info);
        // The diagnosis is shown in full, with no length limit.
        holder.resultText.setText(medMedicalRes.diagnosis);
        return convertView;
    }

    class MedicalRecordHolder {

        private TextView timeText, detailsText, resultText;

        MedicalRecordHolder(View view) {
            timeText = (TextView) view.findViewById(R.id.medical_time_tv);
            detailsText = (TextView) view.findViewById(R.id.medical_details_tv);
            resultText = (TextView) view.findViewById(R.id.medical_res_tv);
        }

    }

}
