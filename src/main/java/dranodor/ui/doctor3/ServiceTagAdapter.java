/*
 * Renders a list of strings as small tags in one of two styles fixed at construction, consult-type
 * text or service text, both present in each cell's layout. DocListAdapter creates a new one per
 * bound doctor card and fills it with consult types or service names to match the flag it passes.
 */
package dranodor.ui.doctor3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import dranodor.R;

public class ServiceTagAdapter extends BaseRecyclerAdapter {
    private boolean showConsultType;
    private Context context;

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

    @Override
    @SuppressLint("")
    protected void onBindHolder(BaseHolder holder, int position) {
        bindTagViewHolder((ViewHolder) holder, position);
    }

    /**
     * Package-private, so only classes in this package build it, and the style flag cannot change
     * afterwards.
     */
    ServiceTagAdapter(Context context, boolean showConsultType) {
        this.context = context;
        this.showConsultType = showConsultType;
    }

    protected ViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mdoc_item_module, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("")
    protected void bindTagViewHolder(ViewHolder holder, int position) {
        // Both texts are hidden first so a recycled cell never keeps the style it had before;
        // exactly one is then made visible.
        holder.consultTypeText.setVisibility(View.GONE);
        holder.serviceText.setVisibility(View.GONE);

        // Entries must be Strings; any other type throws ClassCastException here.
        String type = (String) getItem(position);
        if (showConsultType) {
            holder.consultTypeText.setText(type);
            holder.consultTypeText.setVisibility(View.VISIBLE);
        } else {
            holder.serviceText.setText(type);
            holder.serviceText.setVisibility(View.VISIBLE);
        }
    }

    static class ViewHolder extends BaseHolder {
        TextView serviceText;
        TextView consultTypeText;

        ViewHolder(View itemView) {
            super(itemView);
            serviceText = itemView.findViewById(R.id.service_tv);
            consultTypeText = itemView.findViewById(R.id.consult_type_tv);
        }
    }
}
