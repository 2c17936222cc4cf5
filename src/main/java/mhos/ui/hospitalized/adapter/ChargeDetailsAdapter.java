/*
 * Shows hospital charge details as a RecyclerView list mixing group header rows and individual
 * cost rows. Each bind picks the header or item sub-layout from data.isGroup. Spacer and divider
 * visibility depend on the row's position and on whether the row above is a group. The protected
 * createHolder and bindItem hooks sit between the base class callbacks and the actual row
 * building.
 */
package mhos.ui.hospitalized.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.utile.other.SpannableUtil;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import mhos.R;
import mhos.net.res.hospitalized.CostList;

public class ChargeDetailsAdapter extends BaseRecyclerAdapter<CostList> {

    private String totalCharge;

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Delegates to the protected hook so a subclass can supply its own holder creation.
        return createHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        // The cast assumes every holder came from createHolder. A subclass that overrides
        // createHolder must return a ChargeViewHolder.
        bindItem((ChargeViewHolder) holder, position);
    }

    protected ChargeViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.hos_item_hospitalized_charge_details, parent, false);
        return new ChargeViewHolder(view);
    }

    protected void bindItem(ChargeViewHolder holder, int position) {
        fillRow(holder, position);
    }

    private void fillRow(ChargeViewHolder holder, int position) {

        CostList data = list.get(position);
        if (position == 0) {
            holder.todayChargeHintTv.setText("当日费用合计");
            holder.todayChargeValueTv.setText(SpannableUtil.format((Object) totalCharge));
            holder.todayChargeLayout.setVisibility(View.VISIBLE);
            holder.projectChargeLayout.setVisibility(View.GONE);
            holder.projectLineView.setVisibility(View.GONE);
        }
        // A group row reuses the heading layout to show its name and amount, and hides the
        // per-item layout.
        if (data.isGroup) {
            holder.todayChargeHintTv.setText(data.chargeName);
            holder.todayChargeValueTv.setText(SpannableUtil.format(data.amount));
            holder.todayChargeLayout.setVisibility(View.VISIBLE);
            holder.projectChargeLayout.setVisibility(View.GONE);
            holder.projectLineView.setVisibility(View.GONE);
        } else {
            //项目名称    金额
            //单价 x 数量( 单位 )
            holder.projectNameTv.setText(data.costName);
            holder.projectChargeValueTv.setText(SpannableUtil.format(data.costSubtotal));

            // An empty or null unit adds nothing. Otherwise it is wrapped in parentheses.
            String unitStr = data.costUnit;
            if (!TextUtils.isEmpty(unitStr)) {
                unitStr = "(" + unitStr + ")";
            } else {
                unitStr = "";
            }
            // Example: if format renders a unit price as 12.50, with quantity 2 and unit bottle,
            // the line reads 12.50x2(bottle).
            String countStr = SpannableUtil.format(data.costUnitPrice) + "x" + data.costQuantity + unitStr;
            holder.projectCountTv.setText(countStr);

            holder.todayChargeLayout.setVisibility(View.GONE);
            holder.projectChargeLayout.setVisibility(View.VISIBLE);
        }

        // A spacer separates each group from the rows above it, except on the first row, where
        // nothing sits above.
        boolean isShow = position != 0 && data.isGroup;
        holder.projectSpaceView.setVisibility(isShow ? View.VISIBLE : View.GONE);

        // The row right under a group header shows no divider. Position 0 has no previous row and
        // always shows one. This line is the last to set projectLineView, so it decides the final
        // state. Example: for group A, item, item, group B, item, the first item under each group
        // has no line and the other rows do.
        boolean isBeforeGroup = position > 0 ? list.get(position - 1).isGroup : false;
        holder.projectLineView.setVisibility(isBeforeGroup ? View.GONE : View.VISIBLE);

    }

    /**
     * Holds both sub-layouts, the heading and the item row. fillRow shows one and hides the other.
     */
    class ChargeViewHolder extends BaseHolder {
        View projectLineView;
        View projectSpaceView;
        LinearLayout todayChargeLayout;
        TextView todayChargeHintTv;
        TextView todayChargeValueTv;
        RelativeLayout projectChargeLayout;
        TextView projectNameTv;
        TextView projectChargeValueTv;
        TextView projectCountTv;

        public ChargeViewHolder(View itemView) {
            super(itemView);

            projectLineView = itemView.findViewById(R.id.project_line_view);

            projectSpaceView = itemView.findViewById(R.id.project_space_view);

            todayChargeLayout = (LinearLayout) itemView.findViewById(R.id.today_charge_ll);
            todayChargeHintTv = (TextView) itemView.findViewById(R.id.today_charge_hint_tv);
            todayChargeValueTv = (TextView) itemView.findViewById(R.id.today_charge_value_tv);

            projectChargeLayout = (RelativeLayout) itemView.findViewById(R.id.project_charge_ll);
            //项目名称
            projectNameTv = (TextView) itemView.findViewById(R.id.project_name_tv);
            //金额
            projectChargeValueTv = (TextView) itemView.findViewById(R.id.project_charge_value_tv);
            //单价 x 数量( 单位 )
            projectCountTv = (TextView) itemView.findViewById(R.id.project_count_tv);

        }

    }
}
