package mroom.ui.adapter.prescription;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mroom.R;
import mroom.net.res.prescription.InvoiceDetailInfo;

/**
 * 发票清单：表头（type 1）、合计（type 3）和分类小计
 */
public class InvoiceDetailAdapter extends BaseListAdapter<InvoiceDetailInfo> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mroom_item_invoice_detail, null);
        }
        InvoiceDetailInfo info = getItem(position);
        TextView titleTv = convertView.findViewById(R.id.detail_title_tv);
        TextView nameTv = convertView.findViewById(R.id.detail_name_tv);
        TextView feeTv = convertView.findViewById(R.id.detail_fee_tv);
        boolean head = info.type == 1;
        titleTv.setVisibility(head ? View.VISIBLE : View.GONE);
        nameTv.setVisibility(head ? View.GONE : View.VISIBLE);
        feeTv.setVisibility(head ? View.GONE : View.VISIBLE);
        titleTv.setText(info.title);
        nameTv.setText(info.index < 0 ? info.itemDesc : info.itemDesc + "  >");
        feeTv.setText(info.fee == null ? "" : "￥" + info.fee);
        feeTv.setSelected(info.type == 3);
        return convertView;
    }
}
