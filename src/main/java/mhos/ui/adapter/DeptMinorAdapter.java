/*
 * Renders department names with a text colour that reflects selection and schedule state. setData
 * resets the selection and turns a null list into an empty one, and setSelectedPosition highlights
 * one row and redraws. getItemView sets the colour in steps, each later rule overriding the
 * earlier ones: first selection, then grey for no schedule, then schemeType "3", then showMode 1.
 */
package mhos.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.registered.DeptsMinorRes;

public class DeptMinorAdapter extends BaseListAdapter<DeptsMinorRes> {

    private Context context;
    /**
     * -1 means no row is selected; setData sets it back so that a new list starts without a
     * highlight.
     */
    private int selectedPos = -1;
    private int showMode;

    /**
     * "1" reads schemeState and "2" reads todaySchemeState; any other value leaves the status
     * empty, so the row turns grey unless "3" or showMode 1 overrides it.
     */
    private String schemeType;

    public DeptMinorAdapter(Context context, int showMode) {
        this.context = context;
        this.showMode = showMode;
    }

    public DeptMinorAdapter(Context context, String schemeType, int showMode) {
        this.context = context;
        this.schemeType = schemeType;
        this.showMode = showMode;
    }

    @Override
    public void setData(List<DeptsMinorRes> list) {
        selectedPos = -1;
        if (list == null) {
            list = new ArrayList<>();
        }
        super.setData(list);
    }

    public void setSelectedPosition(int selectedPos) {
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        DeptHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hos_item_dept_right, null);
            holder = new DeptHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DeptHolder) convertView.getTag();
        }
        DeptsMinorRes deptsMinorRes = list.get(position);
        holder.nameView.setText(deptsMinorRes.getDeptname());
        if (selectedPos == position) {
            holder.nameView.setTextColor(0xff80acff);
        } else {
            holder.nameView.setTextColor(0xff333333);
        }

        String schemeStatue = "";

        if ("1".equals(schemeType)) {
            schemeStatue = deptsMinorRes.schemeState;
        }
        if ("2".equals(schemeType)) {
            schemeStatue = deptsMinorRes.todaySchemeState;
        }

        // no scheme available: grey out
        if ("0".equals(schemeStatue) || TextUtils.isEmpty(schemeStatue)) {
            holder.nameView.setTextColor(0xff999999);
        }

        if ("3".equals(schemeType)) {
            holder.nameView.setTextColor(0xff333333);
        }

        // showMode 1 hides the first row's name and forces dark text on every row, cancelling both
        // the highlight and the grey.
        if (showMode == 1) {
            holder.nameView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            holder.nameView.setTextColor(0xff333333);
        }

        return convertView;
    }

    class DeptHolder {
        TextView nameView;

        DeptHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.name_tv);
        }
    }

}
