/*
 * Shows the drugs of a recipe order as rows with no click action. The create and bind hooks
 * delegate to createHolder and bindHolder, which reuse the item layout of the prescription details
 * list and fill it from a RecipeOrderInfo item.
 */
package mhos.ui.medication;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import mhos.R;
import mhos.net.res.medication.RecipeOrderInfo;

/**
 * 描述：处方药品列表适配器
 */
public class RecipeDrugAdapter extends BaseRecyclerAdapter {

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindHolder((RecipeDrugViewHolder) holder, position);
    }

    protected RecipeDrugViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_medication_details, parent, false);
        return new RecipeDrugViewHolder(view);
    }

    protected void bindHolder(RecipeDrugViewHolder holder, int position) {
        // Every item must be a RecipeOrderInfo for the cast. The specification is a raw field
        // given a 规格： prefix, while unit and dosage come from getters.
        RecipeOrderInfo res = (RecipeOrderInfo) getItem(position);

        holder.drugNameTv.setText(res.drugName);
        holder.specificationsTv.setText("规格：" + res.drugSpecification);
        holder.numberTv.setText(res.getDrugUnit());
        holder.usageTv.setText(res.getDrugDosage());

    }

    /**
     * Left empty, so this adapter takes no action when a row is tapped.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    class RecipeDrugViewHolder extends BaseHolder {

        private TextView drugNameTv;
        private TextView specificationsTv;
        private TextView numberTv;
        private TextView usageTv;

        public RecipeDrugViewHolder(View itemView) {
            super(itemView);

            drugNameTv = (TextView) findView(R.id.drug_name_tv);
            specificationsTv = (TextView) findView(R.id.specifications_tv);
            numberTv = (TextView) findView(R.id.number_tv);
            usageTv = (TextView) findView(R.id.usage_tv);

        }
    }
}
