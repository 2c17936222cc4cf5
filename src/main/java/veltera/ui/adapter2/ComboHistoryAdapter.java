/*
 * Shows a list of history strings newest-first: setData reverses the incoming list before storing
 * it, and each row reports taps to a HistoryClickListener along with the row's position. Rows
 * reuse convertView, with a view holder kept in the view's tag, and the delete icon is hidden when
 * the holder is built.
 */
package veltera.ui.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import veltera.R;

public class ComboHistoryAdapter extends BaseListAdapter<String> {

    /**
     * Must be set before any row is tapped, because both click handlers call it without a null
     * check.
     */
    private HistoryClickListener listener;

    public void setListener(HistoryClickListener listener) {
        this.listener =listener;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        // A row is inflated only when there is no recycled view to reuse; otherwise the holder
        // saved in the tag spares the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.veltera_item_query_combo_history, null);
            holder = new HistoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        String item = getItem(position);
        holder.historyText.setText(item);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,position);
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the entry from the backing data and redraws the list, then passes the
                // same position to the listener.
                getData().remove(position);
                notifyDataSetChanged();
                listener.onItemClick(v,position);
            }
        });
        return convertView;
    }

    class HistoryViewHolder {

        private LinearLayout itemLayout;

        private TextView historyText;

        private ImageView deleteIcon;

        HistoryViewHolder(View itemView) {
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_ll);
            historyText = (TextView) itemView.findViewById(R.id.combo_history_tv);
            deleteIcon = (ImageView) itemView.findViewById(R.id.del_combo_iv);
            deleteIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setData(List<String> data) {
        // Builds a reversed copy, so input [a, b, c] is stored as [c, b, a] and the last-added
        // entry shows on top; null or empty input simply clears the list.
        List<String> newData = new ArrayList<>();
        if (data != null && data.size() != 0) {
            for (int i=data.size()-1;i>=0;i-- ) {
                newData.add(data.get(i));
            }
        }
        list.clear();
        list.addAll(newData);
        notifyDataSetChanged();
    }

    public interface HistoryClickListener{
        void onItemClick(View view,int pos);
    }

}
