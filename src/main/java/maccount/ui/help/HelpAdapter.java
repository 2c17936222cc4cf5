/*
 * List adapter that shows help entries by title, caching the row's TextView in a holder stored in
 * the view tag.
 */
package maccount.ui.help;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import maccount.R;
import maccount.net.res.help.HelpRes;

public class HelpAdapter extends BaseListAdapter<HelpRes> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        HelpViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflating with a null root means the item root's layout params are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.item_help, null);
            holder = new HelpViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HelpViewHolder) convertView.getTag();
        }

        // Reads the base class's list field directly instead of going through getItem as the
        // spinner adapters do.
        HelpRes helpRes = list.get(position);
        holder.titleTv.setText(helpRes.title);
        return convertView;
    }

    class HelpViewHolder {
        TextView titleTv;

        HelpViewHolder(View view) {
            titleTv = (TextView) view.findViewById(R.id.help_name_tv);
        }
    }

}
