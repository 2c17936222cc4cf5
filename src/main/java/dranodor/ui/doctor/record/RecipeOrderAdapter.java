/*
 * Binds each prescription drug item to a list row showing name, origin, specification, quantity,
 * unit price, usage, frequency, days and remarks. getItemView inflates a row only when none is
 * offered for reuse, caches its TextViews in a DrugViewHolder stored in the view tag, and on reuse
 * only rebinds the fields from the item at that position.
 */
package dranodor.ui.doctor.record;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utile.other.MoneyUtil;
import com.list.library.adapter.list.BaseListAdapter;

import modulebase.utile.other.MoneyFormatter;

import dranodor.R;
import dranodor.net.res.record.RecipeOrderInfo;

public class RecipeOrderAdapter extends BaseListAdapter<RecipeOrderInfo> {

    private boolean showPrice = true;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        RecipeOrderAdapter.DrugViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the row root's layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_medical_record, null);
            holder = new RecipeOrderAdapter.DrugViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecipeOrderAdapter.DrugViewHolder) convertView.getTag();
        }

        RecipeOrderInfo item = list.get(position);
        holder.nameText.setText(item.drugName);

        // A null specification shows as empty text.
        String spec = item.drugSpecification == null ? "" : item.drugSpecification;
        int number = item.amount;
        holder.originText.setText(item.drugOrigin);
        holder.specText.setText(spec);
        if (!TextUtils.isEmpty(item.drugUnit)) {
            holder.numberText.setText("　　x" + number + item.drugUnit);
        }

        // The stored unit price is divided by 100 before formatting; example: 1250 becomes 12.5.
        // The price view is made visible for every row.
        double priceText = item.drugUnitPrice/100.00;
        holder.priceText.setText(MoneyFormatter.formatYuan(priceText));
        holder.priceText.setVisibility(View.VISIBLE);

        // Usage needs all three parts; a dosage that fails to parse counts as 0.0 and clears the
        // text. Example: admission "oral", dosage "0.5", unit "g" gives "oral  0.5g/次".
        if (!TextUtils.isEmpty(item.admission) && MoneyUtil.parseDouble(item.dosage, 0.0) != 0.0 && !TextUtils.isEmpty(item.dosageUnit)) {
            String useText = item.admission
                    + "  " + item.dosage
                    + item.dosageUnit + "/次";
            holder.useText.setText(useText);
        } else {
            holder.useText.setText("");
        }

        if (!TextUtils.isEmpty(item.frequencyName)) {
            // The frequency name goes into the view looked up as drug_dosage_unit_tv.
            holder.dosageUnitText.setText("" + item.frequencyName);
        } else {
            holder.dosageUnitText.setText("");
        }

        // Zero days clears the field.
        if (item.useDays != 0) {
            holder.useDaysText.setText("用药" + item.useDays + "天");
        } else {
            holder.useDaysText.setText("");
        }

        String remark = item.remarks;
        if (!TextUtils.isEmpty(remark)) {
            // A non-empty remark is prefixed and shown; an empty one hides the view with GONE,
            // removing its space from the layout.
            holder.remarkText.setText("补充说明：" + remark);
            holder.remarkText.setVisibility(View.VISIBLE);
        } else {
            holder.remarkText.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's TextViews so findViewById runs only when a row is inflated.
     */
    class DrugViewHolder {
        private TextView priceText;
        private TextView nameText;
        private TextView specText;
        private TextView numberText;
        private TextView useText;
        private TextView remarkText;
        private TextView dosageUnitText;
        private TextView useDaysText;
        private TextView originText;

        DrugViewHolder(View v) {
            priceText = (TextView) v.findViewById(R.id.drug_price_tv);
            nameText = (TextView) v.findViewById(R.id.drug_name_tv);
            specText = (TextView) v.findViewById(R.id.drug_specification_tv);
            numberText = (TextView) v.findViewById(R.id.drug_number_tv);
            useText = (TextView) v.findViewById(R.id.drug_use_tv);
            remarkText = (TextView) v.findViewById(R.id.drug_remark_tv);
            dosageUnitText = (TextView) v.findViewById(R.id.drug_dosage_unit_tv);
            useDaysText = (TextView) v.findViewById(R.id.drug_use_days_tv);
            originText = (TextView) v.findViewById(R.id.drug_origin_tv);
        }
    }
}
