/*
 * Shows one row per historical prescription with the audit time, doctor, department and the
 * patient's name, sex and age. getItemView inflates a row only when the list passes no recycled
 * view, and caches its child views in a holder stored as the view tag. Every call then rewrites
 * each bound field from the item at that position, so a reused row shows no data from its previous
 * item.
 */
package evnelia.ui.prescription;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import evnelia.R;
import evnelia.net.res.prescriptions.PrescriptionsHosRes;

import modulebase.ui.view.button.CommonButton;
import modulebase.utile.other.GenderAvatarUtil;

import com.library.baseui.utile.time.DateUtil;

public class PrescriptionHosAdapter extends BaseListAdapter<PrescriptionsHosRes> {

    /**
     * Looks up each child view once per inflated row, so later binds skip findViewById.
     */
    public static class PrescriptionHosHolder {
        private TextView date,docName,deptName,patName,patSex,patAge,diseaseLabel,diseaseText,drugsCount;
        private CommonButton detailsButton;
        private CommonButton applyButton;
        PrescriptionHosHolder(View view) {
            date = (TextView)view.findViewById(R.id.date_tv);
            docName = (TextView)view.findViewById(R.id.doc_name_tv);
            deptName = (TextView)view.findViewById(R.id.doc_dept_tv);
            patName = (TextView)view.findViewById(R.id.pat_name_tv);
            patSex = (TextView)view.findViewById(R.id.pat_sex_tv);
            patAge = (TextView)view.findViewById(R.id.pat_age_tv);
            diseaseLabel = (TextView)view.findViewById(R.id.tv3);
            diseaseText = (TextView)view.findViewById(R.id.tvdisease);
            drugsCount = (TextView)view.findViewById(R.id.tv_drugs_count);
            detailsButton = (CommonButton)view.findViewById(R.id.cbDetails);
            applyButton = (CommonButton)view.findViewById(R.id.cb_apply_continuation);
        }
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        PrescriptionHosHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_historical_prescriptions,null);
            holder = new PrescriptionHosHolder(convertView);
            convertView.setTag(holder);
        }else{
            // A recycled row carries the holder that was set when it was inflated, so this cast
            // matches.
            holder = (PrescriptionHosHolder) convertView.getTag();
        }
        PrescriptionsHosRes item = getItem(position);
        holder.deptName.setText(item.deptName);
        holder.docName.setText(item.docName);
        holder.date.setText(DateUtil.formatDate(item.auditTime, DateUtil.DATE_TIME_FORMAT));
        holder.patSex.setText(GenderAvatarUtil.genderToText(item.compatGender));
        // The age is followed by the 岁 unit character, so 35 shows as "35岁".
        holder.patAge.setText(item.compatAge + "岁");
        holder.patName.setText(item.compatName);
        // Label and text are hidden together when diagnosis is null or empty. Otherwise both are
        // made visible again, because a recycled row may arrive with them hidden.
        if(!TextUtils.isEmpty(item.diagnosis)){
            holder.diseaseText.setText(item.diagnosis);
            holder.diseaseText.setVisibility(View.VISIBLE);
            holder.diseaseLabel.setVisibility(View.VISIBLE);
        }else{
            holder.diseaseLabel.setVisibility(View.GONE);
            holder.diseaseText.setVisibility(View.GONE);
        }
        return convertView;
    }
}
