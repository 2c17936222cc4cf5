package mroom.ui.adapter.prescription;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import modulebase.net.res.pat.IllPatRes;
import modulebase.utile.other.ActivityLauncher;
import mroom.R;
import mroom.net.res.prescription.InvoiceUnpaidInfo;
import mroom.ui.activity.prescription.PrescriptionDetailsAwaitActivity;

/**
 * 待缴费处方，点击查看详情并缴费
 */
public class PrescriptionListAdapter extends BaseListAdapter<InvoiceUnpaidInfo> {
    private final IllPatRes patient;
    private final String hosId;

    public PrescriptionListAdapter(IllPatRes patient, String hosId) {
        this.patient = patient;
        this.hosId = hosId;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mroom_item_prescription, null);
        }
        final InvoiceUnpaidInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.prescription_name_tv)).setText(info.insuName);
        ((TextView) convertView.findViewById(R.id.prescription_price_tv)).setText("￥" + info.amtSum);
        ((TextView) convertView.findViewById(R.id.prescription_dept_tv)).setText(info.admLoc + "  " + info.admDoctor);
        ((TextView) convertView.findViewById(R.id.prescription_time_tv)).setText(info.admDate);
        TextView actionTv = convertView.findViewById(R.id.prescription_action_tv);
        actionTv.setText("去缴费");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.patRes = patient;
                ActivityLauncher.startActivity(PrescriptionDetailsAwaitActivity.class, info, hosId);
            }
        });
        return convertView;
    }
}
