/*
 * Fills a list with one row per charge, showing its title, its price with a yuan sign in front,
 * and its body text, which can be hidden for the whole adapter. Rows are recycled through a holder
 * kept in the view's tag, so child views are looked up once per inflated row.
 */
package dranodor.ui.nurse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import dranodor.R;
import dranodor.net.res.nurse.ChargesBean;

public class ChargesAdapter extends BaseListAdapter<ChargesBean> {

    /**
     * Fixed at construction; when true, every row hides its body text.
     */
    private boolean hideBody = false;

    public ChargesAdapter(){

    }

    public ChargesAdapter(boolean hide){
        this.hideBody = hide;
    }

    @Override
    protected View getItemView(int i, View convertView, ViewGroup viewGroup) {
        ChargesViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mdoc_item_order_details_costs, null);
            holder = new ChargesViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChargesViewHolder) convertView.getTag();
        }
        ChargesBean bean = getItem(i);
        holder.titleView.setText(bean.serveTitle);
        // The number's format comes from getServePrice; this line only adds the currency sign.
        holder.feeView.setText("￥" + bean.getServePrice());
        holder.bodyView.setText(bean.serveBody);

        // Visibility is set in both branches on every bind, so a row's body state follows only
        // this flag and not the layout's default.
        if(hideBody) {
            holder.bodyView.setVisibility(View.GONE);
        } else {
            holder.bodyView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ChargesViewHolder {
        private TextView titleView;
        private TextView bodyView;
        private TextView feeView;

        ChargesViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.costs_project_title_tv);
            feeView = (TextView) view.findViewById(R.id.project_fee_tv);
            bodyView = (TextView) view.findViewById(R.id.costs_project_name_tv);
        }
    }

}
