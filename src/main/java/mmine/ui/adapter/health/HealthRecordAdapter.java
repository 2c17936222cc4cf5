/*
 * ListView adapter for health check records. Each row shows values parsed from checkResult, a
 * status, a date-time, and a swipe menu whose content and delete views report clicks through the
 * base adapter's ChildClickListener. The mode given at construction picks the parsing. 3004 splits
 * on a colon and appends °C to the first value, while any other mode uses parseKeyValues. 3003
 * then shows only the first value. Rows are recycled through a holder stored in the view's tag.
 */
package mmine.ui.adapter.health;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mmine.R;
import mmine.net.res.health.HealthRes;
import mmine.util.ValuePairParser;

import com.library.baseui.utile.time.DateUtil;
import com.list.library.adapter.list.BaseListAdapter;

import modulebase.utile.other.SwipeMenuLayout;

public class HealthRecordAdapter extends BaseListAdapter<HealthRes> {

    /**
     * Record type code, fixed at construction and read on every bind.
     */
    private int mode;

    public HealthRecordAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        HealthViewHolder holder = null;
        // Only a new row is inflated and given a holder; a recycled row gets its holder back from
        // the tag.
        if (convertView == null) {
            holder = new HealthViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_health_record_my, parent, false);
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HealthViewHolder) convertView.getTag();
        }

        HealthRes item = list.get(position);

        // Both parsers must return at least two entries, since indices 0 and 1 are read below.
        String[] result = null;
        // 3004: 体温
        if (mode == 3004) {
            result = ValuePairParser.splitByColon(item.checkResult);
            holder.heightView.setText(result[0] + "°C");
            holder.weightView.setText(result[1]);
        } else {
            result = ValuePairParser.parseKeyValues(item.checkResult);
            holder.heightView.setText(result[0]);
            holder.weightView.setText(result[1]);
        }
        holder.stateView.setText(item.status);

        holder.dateView.setText(DateUtil.format(item.checkTime, DateUtil.DATE_TIME_FORMAT));

        // A fresh listener on each bind carries the current position, so a recycled row reports
        // the item it now shows; content and delete share the same listener.
        BaseListAdapter.ChildClickListener listener = new ChildClickListener(position);
        holder.contentView.setOnClickListener(listener);
        holder.deleteView.setOnClickListener(listener);

        // Closed on every bind, so a recycled row does not show a menu left open by its previous
        // item.
        holder.swipeMenu.closeMenu();

        // 3003: 只显示一个数值
        if (mode == 3003) {
            holder.heightView.setVisibility(View.GONE);
            // Moves the first parsed value into weightView and hides heightView, so the row shows
            // a single number.
            holder.weightView.setText(result[0]);
        }

        return convertView;
    }

    /**
     * Caches the row's views so getItemView does no lookups on recycled rows.
     */
    class HealthViewHolder {

        private TextView weightView;
        private TextView heightView;
        private TextView stateView;
        private TextView dateView;
        private TextView deleteView;

        private View contentView;

        private SwipeMenuLayout swipeMenu;

        public void initViews(View v) {
            weightView = (TextView) v.findViewById(R.id.item_weight_tv);
            heightView = (TextView) v.findViewById(R.id.item_height_tv);
            stateView = (TextView) v.findViewById(R.id.item_state_tv);
            dateView = (TextView) v.findViewById(R.id.item_date_tv);
            deleteView = (TextView) v.findViewById(R.id.item_del);
            contentView = v.findViewById(R.id.item_content);

            swipeMenu = (SwipeMenuLayout) v.findViewById(R.id.swipe_menu);
        }

    }
}
