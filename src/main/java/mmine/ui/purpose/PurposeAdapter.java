/*
 * Shows purpose options as tags the user can toggle. A tap flips isSelectState on the item object
 * itself and rebinds that one position, which applies the selected or unselected background and
 * text color. getSelectedPurposes gathers the texts of the selected items into a JSON array
 * string. Because the state is stored on the items, it survives rebinds and recycling.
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
public class PurposeAdapter extends BaseRecyclerAdapter<ConfigPurpose> {

    /**
     * Used only to resolve text colors at bind time.
     */
    private Context context;

    public PurposeAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected PurposeViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_copy_content, null);
        return new PurposeViewHolder(v);
    }

    @Override
    protected void onBindHolder(BaseHolder baseHolder, final int position) { PurposeViewHolder holder = (PurposeViewHolder) baseHolder;
        final ConfigPurpose item = list.get(position);
        holder.purposeView.setText(item.purposeText);
        holder.purposeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state changes on the model first, then notifyItemChanged rebinds only this
                // position, so the background and color follow the new state.
                item.isSelectState = !item.isSelectState;
                notifyItemChanged(position);
            }
        });

        int bgId = item.isSelectState ? R.drawable.purpose_tag_bg_select : R.drawable.purpose_tag_bg_unselect;
        holder.purposeView.setBackgroundResource(bgId);

        int textColor = context.getResources().getColor(item.isSelectState ? R.color.colorff : R.color.color66);
        holder.purposeView.setTextColor(textColor);
    }

    /**
     * Returns the selected texts in list order as a JSON array string, e.g. two selected items
     * give a two-element array. Returns null rather than an empty array when nothing is selected.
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

    class PurposeViewHolder extends BaseHolder {
        TextView purposeView;

        PurposeViewHolder(View itemView) {
            super(itemView);
            purposeView=(TextView) itemView.findViewById(R.id.tvPurpose);
        }
    }
}
