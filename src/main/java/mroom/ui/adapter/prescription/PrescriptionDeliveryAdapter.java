package mroom.ui.adapter.prescription;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import lorrizo.net.req.express.InvoiceInfo;
import mroom.R;
import mroom.ui.prescription.PrescriptionDeliveryPage;

/**
 * 已缴费处方：到院检查(2)、到院取药(3)、送药到家(4)、查看详情(5)
 */
public class PrescriptionDeliveryAdapter extends BaseListAdapter<InvoiceInfo> {
    private final PrescriptionDeliveryPage page;

    public PrescriptionDeliveryAdapter(PrescriptionDeliveryPage page) {
        this.page = page;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mroom_item_prescription, null);
        }
        final InvoiceInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.prescription_name_tv)).setText(info.getInvoiceCateDesc());
        ((TextView) convertView.findViewById(R.id.prescription_price_tv)).setText("￥" + info.totalAmount);
        ((TextView) convertView.findViewById(R.id.prescription_dept_tv)).setText(info.admLoc);
        ((TextView) convertView.findViewById(R.id.prescription_time_tv)).setText(info.invDate);
        int type = info.getType();
        show(convertView, R.id.prescription_examine_tv, type == -10 || type == 1 || type == 3, 2, info);
        show(convertView, R.id.prescription_hos_tv, type == -10 || type == 2 || type == 3, 3, info);
        show(convertView, R.id.prescription_home_tv, type == -10 || type == 2 || type == 3, 4, info);
        show(convertView, R.id.prescription_action_tv, true, 5, info);
        convertView.setOnClickListener(new ActionListener(5, info));
        return convertView;
    }

    private void show(View item, int id, boolean visible, int action, InvoiceInfo info) {
        View view = item.findViewById(id);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new ActionListener(action, info));
    }

    class ActionListener implements View.OnClickListener {
        private final int action;
        private final InvoiceInfo info;

        ActionListener(int action, InvoiceInfo info) {
            this.action = action;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            page.handleAction(action, info);
        }
    }
}
