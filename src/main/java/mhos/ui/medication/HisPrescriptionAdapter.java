/*
 * Lists prescriptions in a RecyclerView and opens a details screen for the chosen one.
 * onCreateHolder and onBindHolder hand off to createHolder and bindHolder, which inflate a row and
 * fill its three text views from a HisPrRes item. onItemClick passes that item to
 * MedicalDrugsDetailsActivity.
 */
package mhos.ui.medication;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utile.time.DateUtil;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import java.io.Serializable;

import mhos.R;
import mhos.net.res.medication.HisPrRes;
import mhos.ui.activity.medication.MedicalDrugsDetailsActivity;
import modulebase.utile.other.ActivityLauncher;

/**
 * 描述：处方列表适配器
 */
public class HisPrescriptionAdapter extends BaseRecyclerAdapter {

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindHolder((HisPrViewHolder) holder, position);
    }

    protected HisPrViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, so the row takes its layout params from the parent while the
        // RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_medication, parent, false);
        return new HisPrViewHolder(view);
    }

    protected void bindHolder(HisPrViewHolder holder, int position) {
        // Every item must be a HisPrRes or the cast fails. auditTime is formatted with
        // DateUtil.DATE_FORMAT and shown after the drug type hint.
        HisPrRes res = (HisPrRes) getItem(position);

        String sDate = DateUtil.formatDate(res.auditTime, DateUtil.DATE_FORMAT);
        holder.drugTypeTv.setText(res.getDrugTypeHint() + "   " + sDate);
        holder.prescriptionTv.setText("处方号：" + res.orderNo);
        holder.patNameTv.setText("就诊人：" + res.patname);

        // Rebound on each bind with the current position.
        holder.itemView.setOnClickListener(new ItemClickListener(position));
    }

    @Override
    public void onItemClick(View view, int position) {
        // The item is passed as the launch argument, so it must also be Serializable.
        ActivityLauncher.startActivity(MedicalDrugsDetailsActivity.class, (Serializable) getItem(position));
    }

    class HisPrViewHolder extends BaseHolder {

        private TextView drugTypeTv;
        private TextView prescriptionTv;
        private TextView patNameTv;

        public HisPrViewHolder(View itemView) {
            super(itemView);

            drugTypeTv = (TextView) findView(R.id.drug_type_tv);
            prescriptionTv = (TextView) findView(R.id.prescription_tv);
            patNameTv = (TextView) findView(R.id.pat_name_tv);
        }
    }
}
