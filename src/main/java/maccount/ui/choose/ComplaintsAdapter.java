/*
 * RecyclerView adapter for a list of complaint records. Each row shows time, type, status and
 * content, and shows a title and handler name only when present. Type and status colours come from
 * the record using the parent's context. Tapping a row opens the complaint detail screen with the
 * record's id.
 */
package maccount.ui.choose;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import maccount.R;
import maccount.net.res.complaints.ComplaintsRes;
import maccount.ui.activity.complaints.MComplaitsDetailsActivity;
import modulebase.utile.other.ActivityLauncher;

public class ComplaintsAdapter extends BaseRecyclerAdapter<ComplaintsRes> {
    /**
     * Taken from the parent when a holder is created. bindItemHolder uses it for colour lookups,
     * and a row is always created before it is bound.
     */
    private Context context;

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The base-class hooks only delegate, so item layout and binding live in the two protected
        // methods below, which a subclass can override.
        return createItemHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindItemHolder((ComplaintsViewHolder) holder, position);
    }

    protected ComplaintsViewHolder createItemHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.maccount_item_complaints, parent, false);
        return new ComplaintsViewHolder(view);
    }

    protected void bindItemHolder(ComplaintsViewHolder holder, int position) {
        ComplaintsRes complaints = getItem(position);
        holder.timeTv.setText(complaints.getTime());
        holder.typeTv.setText(complaints.getAppealType());
        holder.typeTv.setTextColor(complaints.getAppealTypeTextColor(context));
        holder.typeTv.setBackgroundColor(complaints.getAppealTypeBgColor(context));
        holder.stateTv.setText(complaints.getStatus());
        holder.stateTv.setTextColor(complaints.getStatusTextColor(context));
        holder.contentTv.setText(complaints.suggestContent);

        // Both branches set visibility because holders are recycled. A row without a title or
        // handler must hide views that a previous record may have shown.
        if (TextUtils.isEmpty(complaints.suggestTitle)) {
            holder.titleTv.setVisibility(View.GONE);
        } else {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(complaints.suggestTitle);
        }
        if (TextUtils.isEmpty(complaints.dealName)) {
            holder.dealTv.setVisibility(View.GONE);
        } else {
            // Visibility is decided by the raw dealName field, while the text shown comes from
            // getDealName().
            holder.dealTv.setText(complaints.getDealName());
            holder.dealTv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        ComplaintsRes complaints = getItem(position);
        // The record id is the only value passed to the detail screen.
        ActivityLauncher.startActivity(MComplaitsDetailsActivity.class, new String[]{complaints.id});
    }

    /**
     * Looks up the six row views once per inflated layout, so binding does not search for them
     * again.
     */
    class ComplaintsViewHolder extends BaseHolder {
        private TextView timeTv;
        private TextView typeTv;
        private TextView stateTv;
        private TextView titleTv;
        private TextView contentTv;
        private TextView dealTv;

        public ComplaintsViewHolder(View view) {
            super(view);
            timeTv = (TextView) findView(R.id.complaints_time_tv);
            typeTv = (TextView) findView(R.id.complaints_type_tv);
            stateTv = (TextView) findView(R.id.complaints_state_tv);
            titleTv = (TextView) findView(R.id.complaints_title_tv);
            contentTv = (TextView) findView(R.id.complaints_content_tv);
            dealTv = (TextView) findView(R.id.deal_with_tv);
        }
    }
}
