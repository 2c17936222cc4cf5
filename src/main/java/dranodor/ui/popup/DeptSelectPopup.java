/*
 * Shows a full-screen two-column department picker: the left list holds top-level departments and
 * the right list holds the sub-departments of the tapped one. setDepts fills the left list and,
 * given a code, marks the matching parent and child. A left-row tap either opens that parent's
 * sub-list or reports the parent as a choice. A right-row tap reports the child, and a report
 * always closes the popup. Both adapters are created in initLayout, so setDepts and the click
 * handlers rely on it having run. selectSubDepts is the one place that swaps the right list's rows
 * and its marked row.
 */
package dranodor.ui.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.win.popup.BasePopup;
import dranodor.R;
import dranodor.net.res.department.DeptRes;
import dranodor.net.res.department.DeptsMinorRes;
import dranodor.ui.option.DeptOptionAdapter;
import dranodor.ui.option.DeptsMinorOptionAdapter;

public class DeptSelectPopup extends BasePopup implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView deptListView, itemListView;
    private DeptOptionAdapter deptAdapter;
    private DeptsMinorOptionAdapter itemAdapter;
    private OnDeptSelectListener listener;
    private LinearLayout container;
    /**
     * When 1, setDepts anchors the list container to the bottom. Any other value leaves the
     * layout's own gravity, including the default 0 from the one-argument constructor.
     */
    private int gravityMode;

    public DeptSelectPopup(Activity context) {
        super(context, false);
    }

    public DeptSelectPopup(Activity context, int gravityMode) {
        super(context, false);
        this.gravityMode = gravityMode;
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.popup_view_option_dept);
        deptListView = (ListView) findContentView(R.id.dept_lv);
        itemListView = (ListView) findContentView(R.id.dept_item_lv);
        container = (LinearLayout) findContentView(R.id.ll);
        deptAdapter = new DeptOptionAdapter();
        itemAdapter = new DeptsMinorOptionAdapter();
        deptListView.setAdapter(deptAdapter);
        itemListView.setAdapter(itemAdapter);
        deptListView.setOnItemClickListener(this);
        itemListView.setOnItemClickListener(this);
        // Item taps go to onItemClick. A click on the content view itself reaches onClick, which
        // only dismisses.
        contentView.setOnClickListener(this);
    }

    @Override
    protected void applyAnimation() {
    }

    @Override
    protected void applySize() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Holds the code last passed to setDepts together with a non-null list; a null list leaves it
     * unchanged.
     */
    public String selectedCode;

    public void setDepts(List<DeptRes> datas, String code) {
        if (gravityMode == 1)
            container.setGravity(Gravity.BOTTOM);
        if (datas == null)
            return;
        selectedCode = code;
        deptAdapter.setData(datas);
        // Each child of each parent is checked against code twice. An id match marks that parent
        // and child but keeps searching, so a later id match overrides it. A stdDeptId match marks
        // the pair and returns at once. E.g. code "7" equal to the id of child 2 under parent 0
        // and to the stdDeptId of child 1 under parent 3 ends with parent 3, child 1 marked.
        if (!TextUtils.isEmpty(selectedCode)) {
            for (int i = 0; i < datas.size(); i++) {
                // Parents without a sub-list are skipped, so a code equal only to a parent's
                // deptCode marks nothing.
                if (datas.get(i).deptList == null)
                    continue;
                for (int j = 0; j < datas.get(i).deptList.size(); j++) {
                    if (code.equals(datas.get(i).deptList.get(j).id)) {
                        deptAdapter.setSelectedPosition(i);
                        selectSubDepts(datas.get(i).deptList, j);
                    }
                    if (code.equals(datas.get(i).deptList.get(j).stdDeptId)) {
                        deptAdapter.setSelectedPosition(i);
                        itemAdapter.setSelectedPosition(j);
                        selectSubDepts(datas.get(i).deptList, j);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.dept_lv) {
            DeptRes mDept = deptAdapter.getItem(position);
            List<DeptsMinorRes> data = mDept.deptList;
            // An empty sub-list is treated like a missing one, so such a parent behaves as a leaf.
            if (data != null && data.size() == 0) data = null;
            // For a leaf parent, a DeptsMinorRes is built from the parent's name and code and
            // reported; showEndLine is false only for row 0. The right list is then emptied and
            // the parent row marked. With no listener this block is skipped, but the popup still
            // closes below.
            if (data == null && listener != null) {
                DeptsMinorRes item = new DeptsMinorRes();
                item.deptName = mDept.deptName;
                item.id = mDept.deptCode;
                listener.onDeptSelected(item, position != 0);
                selectSubDepts(new ArrayList(), -1);
                deptAdapter.setSelectedPosition(position);
            }
            if (data == null) {
                dismiss();
                return;
            }
            // A parent with children keeps the popup open, shows its children with none marked and
            // marks the parent row.
            selectSubDepts(data, -1);
            deptAdapter.setSelectedPosition(position);
        }
        if (parent.getId() == R.id.dept_item_lv) {
            // A child tap reports that child with showEndLine false, marks it and closes the
            // popup.
            if (listener != null) {
                listener.onDeptSelected(itemAdapter.getItem(position), false);
            }
            itemAdapter.setSelectedPosition(position);
            dismiss();
        }
    }

    /**
     * 选择科室
     */
    private void selectSubDepts(List<DeptsMinorRes> data, int selectedPosition) {
        // A null list becomes an empty one, so the right adapter always receives a list; callers
        // pass -1 when no child should be marked.
        if (data == null) {
            data = new ArrayList<>();
        }
        itemAdapter.setData(data);
        itemAdapter.setSelectedPosition(selectedPosition);
    }

    public void setCallback(OnDeptSelectListener listener) {
        this.listener = listener;
    }

    public interface OnDeptSelectListener {
        void onDeptSelected(DeptsMinorRes res, boolean showEndLine);
    }
}
