package mroom.ui.adapter.registered;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import java.util.List;

import mroom.R;
import mroom.net.res.registered.DeptsMinorRes;

/**
 * 二级科室
 */
public class DeptItemAdapter extends BaseListAdapter<DeptsMinorRes> {
    private final Context context;
    private int selectPosition = -1;

    public DeptItemAdapter(Context context) {
        this.context = context;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public void setData(List<DeptsMinorRes> data) {
        selectPosition = -1;
        super.setData(data);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mroom_item_dept, null);
        }
        TextView nameTv = convertView.findViewById(R.id.dept_name_tv);
        nameTv.setText(getItem(position).getDeptname());
        convertView.setSelected(position == selectPosition);
        return convertView;
    }
}
