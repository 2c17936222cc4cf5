/*
 * Binds a list of plain history strings into rows, each with a text, a clickable row area and a
 * delete icon, and both click targets report to one OnHistoryClickListener through onClick2 with
 * the row index. Deleting removes the string from the adapter's own data and redraws before the
 * listener hears of it, so setListener must be called before any row is tapped.
 */
package dranodor.ui.doctor3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import dranodor.R;

public class DocHistoryAdapter extends BaseListAdapter<String> {
    private OnHistoryClickListener listener;

    public void setListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Inflated rows are tagged with their holder so a recycled convertView skips the
        // findViewById lookups.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query_doc_history, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String history = getItem(position);
        holder.historyText.setText(history);
        // Fresh listeners are set on every bind, because a recycled row would otherwise keep the
        // click handler of the position it showed before.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick2(v, position);
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string is removed and the list redrawn first, so by the time the listener
                // runs, getData() no longer holds the deleted text at that index.
                getData().remove(position);
                DocHistoryAdapter.this.notifyDataSetChanged();
                listener.onClick2(v, position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        private LinearLayout itemLayout;
        private TextView historyText;
        private ImageView deleteIcon;

        ViewHolder(View contentView) {
            itemLayout = contentView.findViewById(R.id.item_ll);
            historyText = contentView.findViewById(R.id.doctor_history_tv);
            deleteIcon = contentView.findViewById(R.id.del_history_iv);
        }
    }

    /**
     * One callback serves both the row tap and the delete tap; the view argument tells them apart.
     */
    public interface OnHistoryClickListener {
        void onClick2(View view, int position);
    }
}
