/*
 * Backs an expandable list whose groups are GhHisSchemeVo department entries and whose children
 * are the WsScheme slots in each group's schemeList. A group row shows the department name with an
 * arrow that points down when expanded and right when collapsed. A child row shows time, fee and
 * state, with the fee and the active drawable only for state "0". setSchemeGroups replaces the
 * group list as a whole, and every count and lookup reads that list directly by index.
 */
package mhos.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.registered.GhHisSchemeVo;
import mhos.net.res.registered.WsScheme;

public class SchemeExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Starts empty, so the group count is zero until data is set.
     */
    private List<GhHisSchemeVo> schemeGroups = new ArrayList<>();

    public void setSchemeGroups(List<GhHisSchemeVo> schemeGroups) {

        // A null argument keeps the current groups and skips the redraw. Otherwise the given list
        // reference itself is stored and used for every later lookup.
        if (schemeGroups == null) return;
        this.schemeGroups = schemeGroups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return schemeGroups.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Reads the group's schemeList directly, so each group must carry a non-null schemeList.
        return schemeGroups.get(i).schemeList.size();
    }

    @Override
    public Object getGroup(int i) {
        return schemeGroups.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return schemeGroups.get(i).schemeList.get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Every group and child id is 0; no lookup here depends on ids, and hasStableIds reports
        // false.
        return 0;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {

        DeptViewHolder viewHolder;

        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hos_item_doc_dept, null);
            viewHolder = new DeptViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DeptViewHolder) view.getTag();
        }
        // b is the expanded flag from the list: true picks the down arrow, false keeps the right
        // arrow. The image is set on every bind so a recycled group view matches its current
        // state.
        int arrows = R.mipmap.hos_arrows_right_blue;
        if (b)
            arrows = R.mipmap.hos_arrows_down_blue;
        viewHolder.arrowView.setImageResource(arrows);

        GhHisSchemeVo ghHisSchemeVo = schemeGroups.get(i);

        viewHolder.nameView.setText(ghHisSchemeVo.deptname);

        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {

        SchemeViewHolder viewHolder;

        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hos_item_doc_number, null);
            viewHolder = new SchemeViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SchemeViewHolder) view.getTag();
        }

        // i selects the group and i1 the slot inside that group's schemeList.
        WsScheme wsScheme = schemeGroups.get(i).schemeList.get(i1);
        viewHolder.timeView.setText(wsScheme.getTime());
        viewHolder.priceView.setText(wsScheme.getBookFee() + "元");

        String schstate = wsScheme.getSchstate();

        boolean visiable = "0".equals(schstate);
        viewHolder.priceView.setVisibility(visiable ? View.VISIBLE : View.GONE);

        int drawable = visiable ? R.drawable.hos_number_activate_true : R.drawable.hos_number_activate_false;
        viewHolder.stateView.setBackgroundResource(drawable);


        viewHolder.stateView.setText(getStateText(schstate));

        return view;
    }

    /**
     * Same mapping as the flat slot list: the last matching check wins, and null or unknown codes
     * give three full-width spaces.
     */
    public String getStateText(String schstate) {

        String schstateText = "0".equals(schstate) ? "预约" : "　　　";
        schstateText = "1".equals(schstate) ? "停诊" : schstateText;
        schstateText = "2".equals(schstate) ? "已结束" : schstateText;
        schstateText = "3".equals(schstate) ? "已满" : schstateText;

        return schstateText;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Returning true lets child rows be clicked and selected.
        return true;
    }

    class DeptViewHolder {

        TextView nameView;
        ImageView arrowView;

        DeptViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.dept_name_tv);
            arrowView = (ImageView) view.findViewById(R.id.expansion_iv);
        }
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
