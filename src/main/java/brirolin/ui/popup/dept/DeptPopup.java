package brirolin.ui.popup.dept;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import brirolin.R;
import brirolin.net.res.department.DeptRes;
import brirolin.net.res.department.DeptsMinorRes;
import brirolin.ui.consult.dept.DeptAdapter;
import brirolin.ui.consult.dept.DeptsMinorAdapter;

import modulebase.ui.win.popup.BasePopup;

/**
 * 科室选择：左边标准科室，右边其下级科室；没有下级的科室（如"全部"）直接选中
 */
public class DeptPopup extends BasePopup implements AdapterView.OnItemClickListener {
    private ListView deptLv, itemLv;
    private DeptAdapter deptAdapter;
    private DeptsMinorAdapter itemAdapter;
    private OnDeptSelectListener listener;

    public DeptPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.brirolin_popup_dept);
        deptLv = (ListView) findContentView(R.id.dept_lv);
        itemLv = (ListView) findContentView(R.id.dept_item_lv);
        deptAdapter = new DeptAdapter();
        itemAdapter = new DeptsMinorAdapter();
        deptLv.setAdapter(deptAdapter);
        itemLv.setAdapter(itemAdapter);
        deptLv.setOnItemClickListener(this);
        itemLv.setOnItemClickListener(this);
    }

    public void setOnDeptSelectListener(OnDeptSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<DeptRes> list) {
        deptAdapter.setData(list);
        itemAdapter.setData(null);
    }

    public void showDropDown(View anchor, int xoff, int yoff) {
        showDropDownAt(anchor, xoff, yoff);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == deptLv) {
            DeptRes dept = deptAdapter.getItem(position);
            deptAdapter.setSelected(position);
            if (dept.deptList != null && dept.deptList.size() > 0) {
                itemAdapter.setData(dept.deptList);
                itemAdapter.setSelected(-1);
                return;
            }
            DeptsMinorRes all = new DeptsMinorRes();
            all.id = dept.id;
            all.deptName = dept.deptName;
            select(all, true);
        } else {
            itemAdapter.setSelected(position);
            select(itemAdapter.getItem(position), false);
        }
    }

    private void select(DeptsMinorRes dept, boolean grouping) {
        dismiss();
        if (listener != null) {
            listener.onDeptSelect(dept, grouping);
        }
    }

    public interface OnDeptSelectListener {
        void onDeptSelect(DeptsMinorRes dept, boolean grouping);
    }
}
