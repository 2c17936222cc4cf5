/*
 * Shows a flat list of WsScheme time slots, each with its time, booking fee and state label. Only
 * state "0" shows the fee and uses the active background drawable; every other state hides the fee
 * and uses the inactive one. The inflater takes the parent view's context, so the adapter keeps no
 * Context of its own.
 */
package mhos.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mhos.R;
import mhos.net.res.registered.WsScheme;

public class SchemeAdapter extends BaseListAdapter<WsScheme> {

    @Override
    protected View getItemView(int i, View view, ViewGroup viewGroup) {

        SchemeViewHolder viewHolder;

        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hos_item_doc_number, null);
            viewHolder = new SchemeViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SchemeViewHolder) view.getTag();
        }

        WsScheme wsScheme = list.get(i);
        viewHolder.timeView.setText(wsScheme.getTime());
        // The fee text is always set, and the next step hides it unless the state is "0".
        viewHolder.priceView.setText(wsScheme.getBookFee()+"元");

        String schstate = wsScheme.getSchstate();

        boolean visiable = "0".equals(schstate);
        // GONE rather than INVISIBLE, so a hidden price view takes up no space in the row.
        viewHolder.priceView.setVisibility(visiable ? View.VISIBLE : View.GONE);

        int drawable = visiable ? R.drawable.hos_number_activate_true : R.drawable.hos_number_activate_false;

        viewHolder.stateView.setText(getStateText(schstate));

        viewHolder.stateView.setBackgroundResource(drawable);

        return view;
    }

    /**
     * The last matching check wins. For example "2" gives 已结束, and null or any code outside "0" to
     * "3" gives three full-width spaces.
     */
    public String getStateText(String schstate) {

        String schstateText = "0".equals(schstate) ? "预约" : "　　　";
        schstateText = "1".equals(schstate) ? "停诊" : schstateText;
        schstateText = "2".equals(schstate) ? "已结束" : schstateText;
        schstateText = "3".equals(schstate) ? "已满" : schstateText;

        return schstateText;
    }

    class SchemeViewHolder {

        TextView timeView;
        TextView priceView;
        TextView stateView;

        SchemeViewHolder(View view) {
            timeView = (TextView) view.findViewById(R.id.hos_number_time_tv);
            priceView = (TextView) view.findViewById(R.id.hos_number_price_tv);
            stateView = (TextView) view.findViewById(R.id.hos_number_state_tv);
        }
    }
}
