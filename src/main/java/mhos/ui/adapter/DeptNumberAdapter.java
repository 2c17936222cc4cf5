/*
 * Lists appointment numbers, one line of text per WsResNum, and reuses row views through a holder
 * stored as the view tag.
 */
package mhos.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mhos.R;
import mhos.net.res.registered.WsResNum;

public class DeptNumberAdapter extends BaseListAdapter<WsResNum> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        NumberHolder holder;
        // Inflates and builds a holder only for a new row; a recycled row reuses the holder in its
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_dept_number, null);
            holder = new NumberHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NumberHolder) convertView.getTag();
        }

        WsResNum wsResNum = list.get(position);
        // Joins the number with a "号" suffix, then the date and the time, separated by three
        // spaces; e.g. number 5 starts the line with "5号".
        String text = wsResNum.numno + "号   " + wsResNum.getNumdate() + "   " + wsResNum.numtime;
        holder.timeView.setText(text);

        return convertView;
    }

    static class NumberHolder {
        TextView timeView;


        NumberHolder(View view) {
            timeView = (TextView) view.findViewById(R.id.time_tv);
        }
    }
}
