/*
 * Spinner adapter that shows each system dictionary entry by its dicValue. Row views are reused
 * through a holder stored in the view tag.
 */
package maccount.ui.choose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import maccount.R;
import modulebase.net.res.system.SysDictionary;

/**
 * 系统字典表
 */
public class DictionarySpinnerAdapter extends BaseListAdapter<SysDictionary> {
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        DictionarySpinnerViewHolder holder;
        // A null convertView means a fresh row, so the layout is inflated and a holder attached.
        // Otherwise the recycled view's tag already holds a holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.maccount_item_complaints_spinner, parent, false);
            holder = new DictionarySpinnerViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DictionarySpinnerViewHolder) convertView.getTag();
        }

        SysDictionary dictionary = getItem(position);
        holder.titleTv.setText(dictionary.dicValue);
        return convertView;
    }

    /**
     * Uses the same layout and title_tv id as the rows in HospitalSpinnerAdapter.
     */
    public static class DictionarySpinnerViewHolder {
        TextView titleTv;

        DictionarySpinnerViewHolder(View view) {
            titleTv = (TextView) view.findViewById(R.id.title_tv);
        }


    }
}
