/*
 * Binds the drug lines of a prescription into recycler rows, each showing the drug name, the dose
 * with its unit, and the usage. onCreateHolder and onBindHolder forward to createHolder and
 * bindViewHolder, which subclasses may override. The bind casts each item to RecipeOrderInfo.
 */
package evnelia.ui.prescription.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import evnelia.R;
import evnelia.net.res.prescriptions.RecipeOrderInfo;

public class ChineseDetailAdapter extends BaseRecyclerAdapter {
    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindViewHolder((ChineseDetailHolder) holder, position);
    }

    protected ChineseDetailHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.evnelia_item_pre_chinese_details, parent, false);
        return new ChineseDetailHolder(view);
    }

    protected void bindViewHolder(ChineseDetailHolder holder, int position) {
        RecipeOrderInfo drug = (RecipeOrderInfo) getItem(position);
        holder.drugName.setText(drug.drugName);
        // Dose and unit are joined with no space, so dosage "10" and unit "g" show as "10g".
        holder.drugUnit.setText(drug.dosage + drug.drugUnit);
        // For the 煎服 usage the view is made INVISIBLE rather than GONE, so it keeps its space in
        // the row. The else branch must set VISIBLE, because a recycled row may still be
        // invisible.
        if ("煎服".equals(drug.admission)) {
            holder.drugUsage.setVisibility(View.INVISIBLE);
        } else {
            holder.drugUsage.setText(drug.admission);
            holder.drugUsage.setVisibility(View.VISIBLE);
        }
    }

    class ChineseDetailHolder extends BaseHolder {
        public TextView drugName;
        public TextView drugUnit;
        public TextView drugUsage;

        public ChineseDetailHolder(View itemView) {
            super(itemView);
            drugName = (TextView) itemView.findViewById(R.id.drug_name_tv);
            drugUnit = (TextView) itemView.findViewById(R.id.unit_tv);
            drugUsage = (TextView) itemView.findViewById(R.id.drug_usage_tv);
        }

    }
}
