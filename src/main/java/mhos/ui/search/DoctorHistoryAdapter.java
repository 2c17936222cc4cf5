/*
 * Shows saved doctor-search history strings in a list adapter, reusing each row through a view
 * holder stored in the row's tag. Tapping a row and tapping its delete icon both call the same
 * listener with the row's position. Deleting first removes the entry from the data and refreshes
 * the list, so the listener receives the position the entry had before removal.
 */
package mhos.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mhos.R;

/**
 * DoctorHistoryAdapter 搜索历史
 */

public class DoctorHistoryAdapter extends BaseListAdapter<String>{

    /**
     * Must be set before any row is tapped, because both click handlers call it directly.
     */
    private DoctorHistoryClickListener listener;

    public void setListener(DoctorHistoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {

        DoctorHistoryViewHolder holder;

        if(convertView==null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_doc_search_history,null);
            holder = new DoctorHistoryViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (DoctorHistoryViewHolder) convertView.getTag();
        }

        holder.doctorText.setText((CharSequence)getData().get(position));

        // A new listener is attached on every getItemView call so that a recycled row captures its
        // current position.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHistoryClick(v,position);
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by index from the list returned by getData, so that list must be
                // mutable; every later entry shifts down one position.
                getData().remove(position);
                notifyDataSetChanged();
                // Called after the removal, so the position may now refer to the next entry or lie
                // one past the end of the list.
                listener.onHistoryClick(v,position);
            }
        });

        return convertView;
    }


    public static class DoctorHistoryViewHolder {

        private LinearLayout itemLayout;
        private TextView doctorText;
        private ImageView deleteIcon;

        DoctorHistoryViewHolder(View view) {

            itemLayout = (LinearLayout) view.findViewById(R.id.item_ll);
            doctorText = (TextView) view.findViewById(R.id.doctor_history_tv);
            deleteIcon = (ImageView) view.findViewById(R.id.del_history_iv);
        }
    }

    public interface DoctorHistoryClickListener{
        void onHistoryClick(View view, int position);
    }

}
