/*
 * Option list adapter that shows each IllPatRes by its commpatName only, reusing rows through a
 * holder kept in the view tag.
 */
package lorrizo.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;
import com.lorrizo.R;
import modulebase.net.res.pat.IllPatRes;

/**
 * 选项列表，显示就诊人姓名
 */
public class TimeOptionAdapter extends BaseListAdapter<IllPatRes> {
    @Override
    protected View getItemView(int position, View view, ViewGroup viewGroup) {
        TimeViewHolder holder;
        // A recycled view already carries its TimeViewHolder, so findViewById runs only once per
        // inflated row.
        if (view==null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_option_time, null);
            holder=new TimeViewHolder(view);
            view.setTag(holder);
        }else {
            holder= (TimeViewHolder) view.getTag();
        }
        // Reads the inherited list directly by position rather than through getItem.
        IllPatRes room= list.get(position);
        holder.timeText.setText(room.commpatName);
        return view;
    }

    class TimeViewHolder {
        TextView timeText;
        TimeViewHolder(View view) {
            timeText = (TextView) view.findViewById(R.id.time_tv);
        }

    }
}
