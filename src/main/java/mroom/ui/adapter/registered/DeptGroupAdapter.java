package mroom.ui.adapter.registered;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mroom.R;
import mroom.net.res.registered.DeptRes;

/**
 * 一级科室
 */
public class DeptGroupAdapter extends BaseListAdapter<DeptRes> {
    private final Context context;
    private int selectPosition;

    public DeptGroupAdapter(Context context) {
        this.context = context;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mroom_item_dept, null);
        }
        TextView nameTv = convertView.findViewById(R.id.dept_name_tv);
        nameTv.setText(getItem(position).deptName);
        convertView.setSelected(position == selectPosition);
        return convertView;
    }
}
