/*
 * List adapter for a list of history strings. Each row shows one string and has two click targets:
 * the row itself, and a delete icon that removes the string from the backing list, refreshes the
 * list and then notifies the listener. setListener must be called before the user taps a row,
 * because both click handlers call the listener without checking it.
 */
package mroom.ui.doctor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mroom.R;

public class DocHistoryAdapter extends BaseListAdapter<String> {
    private OnHistoryClickListener listener;

    public void setListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        HistoryHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query_doc_history, null);
            holder = new HistoryHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HistoryHolder) convertView.getTag();
        }
        // Items are plain strings, cast to CharSequence for setText.
        holder.doctorTv.setText((CharSequence) getData().get(position));
        // A new click listener is attached on every bind, replacing the one left on the recycled
        // view, so each handler carries the position of its current row.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick3(v, position);
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the item and redraws first, then reports the same position it was bound
                // with; after the removal that index refers to the next item, or to none.
                getData().remove(position);
                notifyDataSetChanged();
                listener.onItemClick3(v, position);
            }
        });
        return convertView;
    }

    /**
     * Holds the row view, its text and its delete icon, looked up once per inflated row.
     */
    public static class HistoryHolder {
        private TextView doctorTv;
        private ImageView deleteIcon;
        private LinearLayout itemLayout;

        HistoryHolder(View convertView) {
            itemLayout =  convertView.findViewById(R.id.item_ll);
            doctorTv =  convertView.findViewById(R.id.doctor_history_tv);
            deleteIcon =  convertView.findViewById(R.id.del_history_iv);
        }
    }

    public  interface OnHistoryClickListener {

        void onItemClick3(View view, int position);
    }
}
