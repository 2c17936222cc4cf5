/*
 * Shows a list of surgeries in a RecyclerView adapter. Each row carries the surgery date, status
 * and lead surgeon's name, with a spacer view shown only above the first row.
 */
package mhos.ui.medical;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mhos.R;
import mhos.net.res.medical.MedicalOperation;

public class MedicalOperationAdapter extends com.list.library.adapter.recycler.BaseRecyclerAdapter {

    @Override
    protected com.list.library.adapter.recycler.BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createOperationHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(com.list.library.adapter.recycler.BaseHolder holder, int position) {
        bindOperation((OperationViewHolder) holder, position);
    }

    protected OperationViewHolder createOperationHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_medical_operation, parent, false);
        OperationViewHolder holder = new OperationViewHolder(view);
        return holder;
    }

    protected void bindOperation(OperationViewHolder holder, int position) {
        MedicalOperation operation = (MedicalOperation) list.get(position);
        // Only row 0 shows the spacer, so the top gap is not repeated between rows.
        holder.spaceView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // The date and doctor name are prefixed with labels. The status is shown as it arrives.
        holder.timeText.setText("手术日期：" + operation.operationdate);
        holder.stateText.setText(operation.status);
        holder.docNameText.setText("主刀医生：" + operation.docname);
    }

    class OperationViewHolder extends com.list.library.adapter.recycler.BaseHolder {

        /**
         * Field initialisers run after super(itemView) returns. By then the base holder already
         * has its item view, so findView can look up these views.
         */
        private View spaceView = findView(R.id.view_space);
        private TextView docNameText = (TextView) findView(R.id.operation_doc_name_tv);
        private TextView timeText = (TextView) findView(R.id.operation_time_tv);
        private TextView stateText = (TextView) findView(R.id.operation_state_tv);

        public OperationViewHolder(View itemView) {
            super(itemView);
        }

    }

}
