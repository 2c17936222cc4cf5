/*
 * Shows search-history strings, each row with a tap area and a delete button, and reports both
 * through HistoryClickListener. Deleting removes the entry from the adapter's own data before the
 * listener is told, so the listener reads the list after the removal. setListener must be called
 * before any row is clicked.
 */
package mhos.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mhos.R;

public class SearchHistoryAdapter extends BaseListAdapter<String> {

    private HistoryClickListener listener;

    public SearchHistoryAdapter() {
    }

    public void setListener(HistoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        HistoryHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_doc_search_history, null);
            holder = new HistoryHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HistoryHolder) convertView.getTag();
        }

        holder.textView.setText(getData().get(position));
        // Listeners are bound again on every bind, so a recycled row reports its current position.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemAction(view, position);
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is removed and the list redrawn before the callback, so the listener
                // sees the shortened data; position is then the removed index.
                getData().remove(position);
                SearchHistoryAdapter.this.notifyDataSetChanged();
                listener.onItemAction(view, position);
            }
        });
        return convertView;
    }

    public static class HistoryHolder {
        private TextView textView;
        private ImageView deleteView;
        private LinearLayout itemLayout;


        HistoryHolder(View view) {
            itemLayout = (LinearLayout) view.findViewById(R.id.item_ll);
            textView = (TextView) view.findViewById(R.id.doctor_history_tv);
            deleteView = (ImageView) view.findViewById(R.id.del_history_iv);
        }
    }

    /**
     * view tells which control was tapped, the row layout or the delete button, and position is
     * the row's index.
     */
    public interface HistoryClickListener {
        void onItemAction(View view, int position);
    }
}
