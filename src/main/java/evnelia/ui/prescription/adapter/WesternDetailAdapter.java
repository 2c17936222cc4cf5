/*
 * Binds the Western drug lines of a prescription to recycler rows showing name, origin,
 * specification, quantity, unit price, dose, frequency, days of use and remarks. The status
 * constructor clears editable for ISSUE or AUDIT, while the no-argument constructor leaves it
 * true. Each optional field is blanked or hidden when its source is missing, so a recycled row
 * keeps no text from an earlier drug.
 */
package evnelia.ui.prescription.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import evnelia.R;
import evnelia.net.res.prescriptions.RecipeOrderInfo;

import modulebase.utile.other.MoneyFormatter;

import com.library.baseui.utile.other.MoneyUtil;

public class WesternDetailAdapter extends BaseRecyclerAdapter {
    /**
     * Stays true unless the status constructor receives ISSUE or AUDIT. TextUtils.equals compares
     * null without throwing, so a null status also leaves it true.
     */
    private boolean editable = true;

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindViewHolder((WesternDetailHolder) holder, position);
    }

    protected WesternDetailHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.evnelia_item_pre_details_western, parent, false);
        return new WesternDetailHolder(view);
    }

    public WesternDetailAdapter() {

    }

    public WesternDetailAdapter(String status) {
        if (TextUtils.equals("ISSUE", status) || TextUtils.equals("AUDIT", status)
                ) {
            editable = false;
        }
    }

    protected void bindViewHolder(WesternDetailHolder holder, int position) {
        RecipeOrderInfo item = (RecipeOrderInfo) this.list.get(position);
        holder.drugName.setText(item.drugName);
        // A null specification shows as empty text instead of the word "null".
        String unit = item.drugSpecification == null ? "" : item.drugSpecification;

        int number = item.amount;
        holder.drugOrigin.setText(item.drugOrigin);
        holder.drugSpecification.setText(unit);
        if (!TextUtils.isEmpty(item.drugUnit)) {
            // The quantity follows two full-width spaces and an x, so amount 3 with unit "box"
            // gives "x3box" after the spaces. With no unit, the field is blanked.
            holder.drugNumber.setText("　　x" + number + item.drugUnit);
        } else {
            holder.drugNumber.setText("");
        }
        // The unit price is held in hundredths of a yuan and divided by 100.0 before formatting,
        // so 1250 becomes 12.5.
        holder.drugPrice.setText(MoneyFormatter.formatYuan(item.drugUnitPrice / 100.0));
        holder.drugPrice.setVisibility(View.VISIBLE);

        // The dose line needs three parts: a non-empty admission, a dosage that parses to a number
        // other than zero (0.0 is the fallback passed in), and a dosage unit. For example,
        // admission "A", dosage "0.5" and unit "g" give "A  0.5g/次".
        if (!TextUtils.isEmpty(item.admission) && MoneyUtil.parseDouble(item.dosage, 0.0) != 0.0 &&   !TextUtils.isEmpty(item.dosageUnit)) {
            String dosage = item.admission + "  " + item.dosage + item.dosageUnit + "/次";
            holder.drugUse.setText(dosage);
        } else {
            holder.drugUse.setText("");
        }

        if (!TextUtils.isEmpty(item.frequencyName)) {
            holder.dosageUnit.setText(""+item.frequencyName);
        } else {
            holder.dosageUnit.setText("");
        }

        // A useDays of 0 leaves the field blank, while 7 gives "用药7天".
        if (item.useDays != 0) {
            holder.useDays.setText("用药" + item.useDays + "天");
        } else {
            holder.useDays.setText("");
        }

        String remarks = item.remarks;
        // Remarks get a label prefix and are shown only when non-empty; otherwise the view is set
        // GONE.
        if (!TextUtils.isEmpty(remarks)) {
            holder.drugRemark.setText("补充说明：" + remarks);
            holder.drugRemark.setVisibility(View.VISIBLE);
        } else {
            holder.drugRemark.setVisibility(View.GONE);
        }
    }

    class WesternDetailHolder extends BaseHolder {
        private TextView drugPrice;//药品原单价
        private TextView drugName;//药品名
        private TextView drugSpecification;//规格单位
        private TextView drugNumber;//处方数量
        private TextView drugUse;//用药
        private TextView drugRemark;//补充说明
        private TextView dosageUnit;//单次用药
        private TextView useDays;//用药天数
        private TextView drugOrigin;//产地

        public WesternDetailHolder(View itemView) {
            super(itemView);
            drugPrice = (TextView) itemView.findViewById(R.id.drug_price_tv);
            drugName = (TextView) itemView.findViewById(R.id.drug_name_tv);
            drugSpecification = (TextView) itemView.findViewById(R.id.drug_specification_tv);
            drugNumber = (TextView) itemView.findViewById(R.id.drug_number_tv);
            drugUse = (TextView) itemView.findViewById(R.id.drug_use_tv);
            drugRemark = (TextView) itemView.findViewById(R.id.drug_remark_tv);
            dosageUnit = (TextView) itemView.findViewById(R.id.drug_dosage_unit_tv);
            useDays = (TextView) itemView.findViewById(R.id.drug_use_days_tv);
            drugOrigin = (TextView) itemView.findViewById(R.id.drug_origin_tv);
        }

    }

}
