/*
 * Lists the drugs of one prescription and opens a details screen for the chosen drug. The create
 * and bind hooks delegate to createHolder and bindHolder, which inflate a row and copy a
 * HisPrescDetailsRes item's name, specification, unit and dosage into four text views. onItemClick
 * passes the item to MedicationDetailsActivity.
 */
package mhos.ui.medication;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import java.io.Serializable;

import mhos.R;
import mhos.net.res.medication.HisPrescDetailsRes;
import mhos.ui.activity.medication.MedicationDetailsActivity;
import modulebase.utile.other.ActivityLauncher;

/**
 * 描述：处方药品明细适配器
 */
public class PrescriptionDetailsAdapter extends BaseRecyclerAdapter {

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindHolder((PrescriptionDetailsViewHolder) holder, position);
    }

    protected PrescriptionDetailsViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, so the parent only supplies layout params and the
        // RecyclerView adds the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_medication_details, parent, false);
        return new PrescriptionDetailsViewHolder(view);
    }

    protected void bindHolder(PrescriptionDetailsViewHolder holder, int position) {
        // Every item must be a HisPrescDetailsRes for the cast. Only the name is read as a field;
        // the other three texts come from its getters.
        HisPrescDetailsRes res = (HisPrescDetailsRes) getItem(position);

        holder.drugNameTv.setText(res.drugname);
        holder.specificationsTv.setText(res.getDrugspecification());
        holder.numberTv.setText(res.getDrugUnit());
        holder.usageTv.setText(res.getDrugDosage());

    }

    @Override
    public void onItemClick(View view, int position) {
        // Launching needs the item to be Serializable as well.
        ActivityLauncher.startActivity(MedicationDetailsActivity.class, (Serializable) getItem(position));
    }

    class PrescriptionDetailsViewHolder extends BaseHolder {

        private TextView drugNameTv;
        private TextView specificationsTv;
        private TextView numberTv;
        private TextView usageTv;

        public PrescriptionDetailsViewHolder(View itemView) {
            super(itemView);

            drugNameTv = (TextView) findView(R.id.drug_name_tv);
            specificationsTv = (TextView) findView(R.id.specifications_tv);
            numberTv = (TextView) findView(R.id.number_tv);
            usageTv = (TextView) findView(R.id.usage_tv);

        }
    }
}
