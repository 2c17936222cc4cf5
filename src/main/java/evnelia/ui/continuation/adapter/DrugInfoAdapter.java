/*
 * List adapter for the drug lines of one prescription, with two layouts chosen once by the recipe
 * type passed in. "WESTERN_RECIPE" gets the western layout with specification, unit, origin,
 * amount, usage, remarks and unit price. Any other value, null included, gets the other layout
 * with dosage plus unit and an optional usage line. The holder's lookups and the binding branch
 * use the same recipeType test, so they always agree on which views exist.
 */
package evnelia.ui.continuation.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import evnelia.R;
import evnelia.net.res.prescriptions.RecipeOrderInfo;

import modulebase.utile.other.MoneyFormatter;

public class DrugInfoAdapter extends BaseListAdapter<RecipeOrderInfo>{
    /**
     * Fixed at construction, so one adapter instance never mixes the two row layouts.
     */
    private int layoutId;
    private String recipeType;

    public DrugInfoAdapter(String recipeType) {
        this.recipeType = recipeType;
        this.layoutId = TextUtils.equals(recipeType, "WESTERN_RECIPE") ?
                R.layout.item_hist_con_pres_wes_drugs:
                R.layout.item_hist_con_pres_chin_drugs;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled through the holder stored in the view's tag, so views are only looked
        // up when a row is first inflated.
        DrugInfoHolder holder =null;
        if (convertView == null){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(layoutId,null);
            holder = new DrugInfoHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (DrugInfoHolder) convertView.getTag();
        }
        RecipeOrderInfo item = getItem(position);
        holder.nameView.setText(item.drugName);

        // This test must stay identical to the one in DrugInfoHolder, because the views of the
        // other branch are never looked up and stay null.
        if(TextUtils.equals("WESTERN_RECIPE", recipeType)){
            holder.specificationView.setText(item.drugSpecification);
            holder.unitView.setText(item.drugUnit);
            holder.addressView.setText(item.drugOrigin);
            holder.amountView.setText(item.amount+"");
            holder.numberView.setText( item.admission);
            holder.remarkView.setText(item.remarks);
            // The unit price passes through formatCents and then formatYuan before it is shown.
            holder.feeView.setText(MoneyFormatter.formatYuan( MoneyFormatter.formatCents(item.drugUnitPrice)));
        }else{
            // Dosage and unit are concatenated with no separator between them.
            holder.dosageView.setText(item.dosage+item.drugUnit);
            // Only an empty string hides the usage line, and INVISIBLE keeps the space it takes
            // up; a null admission takes the visible branch.
            if("".equals(item.admission)){
                holder.usageView.setVisibility(View.INVISIBLE);
            }else {
                holder.usageView.setText(item.admission);
                holder.usageView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }


    /**
     * Inner class rather than static because it reads the adapter's recipeType to decide which
     * views to look up.
     */
    class DrugInfoHolder {
        private TextView nameView;
        private TextView specificationView;
        private TextView unitView;
        private TextView addressView;
        private TextView amountView;
        private TextView numberView;
        private TextView remarkView;
        private TextView feeView;
        private TextView dosageView;
        private TextView usageView;

        DrugInfoHolder(View view){
            nameView = (TextView) view.findViewById(R.id.drug_name_tv);

            if(TextUtils.equals("WESTERN_RECIPE", recipeType)){
                specificationView = (TextView) view.findViewById(R.id.drug_specification_tv);
                unitView = (TextView) view.findViewById(R.id.drug_unit_tv);
                addressView = (TextView)view.findViewById(R.id.drug_address_tv);
                amountView = (TextView)view.findViewById(R.id.amount_tv);
                numberView = (TextView)view.findViewById(R.id.drug_number_tv);
                remarkView = (TextView)view.findViewById(R.id.drug_remark_tv);
                feeView = (TextView)view.findViewById(R.id.drug_fee_tv);
            }else {
                nameView = (TextView) view.findViewById(R.id.drug_name_tv);
                dosageView = (TextView) view.findViewById(R.id.unit_tv);
                usageView = (TextView)view.findViewById(R.id.drug_usage_tv);
            }
        }
    }
}
