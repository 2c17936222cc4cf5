package mroom.ui.adapter.registered;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mroom.R;
import mroom.net.res.registered.WsScheme;

/**
 * 排班列表
 */
public class ScheduleListAdapter extends BaseListAdapter<WsScheme> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mroom_item_scheme, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WsScheme scheme = getItem(position);
        holder.timeTv.setText(scheme.getTime());
        holder.feeTv.setText("￥" + scheme.getBookFee());
        String state;
        if (!"0".equals(scheme.getSchstate())) {
            state = "停诊";
        } else if (!TextUtils.isEmpty(scheme.numremain) && scheme.getNumUnlock() > 0) {
            state = "余号" + scheme.numremain;
        } else {
            state = "约满";
        }
        holder.stateTv.setText(state);
        holder.stateTv.setSelected(state.startsWith("余号"));
        return convertView;
    }

    class ViewHolder {
        TextView timeTv, feeTv, stateTv;

        ViewHolder(View view) {
            timeTv = view.findViewById(R.id.scheme_time_tv);
            feeTv = view.findViewById(R.id.scheme_fee_tv);
            stateTv = view.findViewById(R.id.scheme_state_tv);
        }
    }
}
