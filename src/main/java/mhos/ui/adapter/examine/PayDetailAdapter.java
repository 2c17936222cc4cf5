package mhos.ui.adapter.examine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mhos.R;
import mhos.net.res.paydata.ProjectPayRes;

/**
 * 已缴单据的费用明细：项目、科室医生、单价 x 数量、金额
 */
public class PayDetailAdapter extends BaseListAdapter<ProjectPayRes> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_pay_item, parent, false);
        }
        ProjectPayRes item = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_name_tv)).setText(item.costname);
        String unit = item.costunit == null ? "" : item.costunit;
        String who = (item.deptname == null ? "" : item.deptname) + " " + (item.docname == null ? "" : item.docname);
        ((TextView) convertView.findViewById(R.id.item_count_tv)).setText(who.trim() + "  ¥" + item.costprice + " x " + item.costcount + unit);
        ((TextView) convertView.findViewById(R.id.item_price_tv)).setText("¥" + item.totalcost);
        return convertView;
    }
}
