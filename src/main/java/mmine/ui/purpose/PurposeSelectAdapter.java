/*
 * Shows purpose options as toggleable tags, like PurposeAdapter but with the item_purpose layout.
 * Each tap also notifies a PurposeSelectListener. A tap flips isSelectState on the item, calls the
 * listener, then rebinds that position, which sets the selected or unselected background and text
 * color. getSelectedPurposes turns the selected texts into a JSON array string, or returns null
 * when none are selected.
 */
package mmine.ui.purpose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mmine.R;
import mmine.net.res.mailing.ConfigPurpose;

import org.json.JSONArray;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

/**
 * 意图
 */
public class PurposeSelectAdapter extends BaseRecyclerAdapter<ConfigPurpose> {


    /**
     * Used only to resolve text colors at bind time.
     */
    private Context context;
    /**
     * Must be set through setListener before any tag is tapped, since the click handler calls it
     * directly.
     */
    PurposeSelectListener listener;

    public void setListener(PurposeSelectListener listener) {
        this.listener = listener;
    }

    public PurposeSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected PurposeSelectViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purpose, null);
        return new PurposeSelectViewHolder(v);
    }

    @Override
    protected void onBindHolder(BaseHolder baseHolder, final int position) { PurposeSelectViewHolder holder = (PurposeSelectViewHolder) baseHolder;
        final ConfigPurpose item = list.get(position);
        holder.purposeView.setText(item.purposeText);
        holder.purposeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isSelectState = !item.isSelectState;
                // Called after the toggle and before the rebind, so the listener already sees the
                // item's new isSelectState.
                listener.onPurposeClick(v, position);
                notifyItemChanged(position);
            }
        });

        // Background and text color are derived from the stored state on every bind, so recycled
        // views always match their item.
        int bgId = item.isSelectState ? R.drawable.purpose_tag_bg_select : R.drawable.purpose_tag_bg_unselect;
        holder.purposeView.setBackgroundResource(bgId);

        int textColor = context.getResources().getColor(item.isSelectState ? R.color.colorff : R.color.color66);
        holder.purposeView.setTextColor(textColor);
    }

    /**
     * Collects the selected texts in list order into a JSON array string; returns null when none
     * are selected.
     */
    public String getSelectedPurposes(){
        JSONArray jsonArray = new JSONArray();
        for (ConfigPurpose preference : list) {
            if(preference.isSelectState) {
                jsonArray.put(preference.purposeText);
            }
        }
        if(jsonArray.length() == 0){
            return null;
        }
        return jsonArray.toString();
    }

    class PurposeSelectViewHolder extends BaseHolder {
        TextView purposeView;

        PurposeSelectViewHolder(View itemView) {
            super(itemView);
            purposeView=(TextView) itemView.findViewById(R.id.tvPurpose);
        }
    }

    public  interface PurposeSelectListener{
        /**
         * Gets the tapped view and position after that item's selection has been flipped.
         */
        void onPurposeClick(View v, int position);
    }
}
