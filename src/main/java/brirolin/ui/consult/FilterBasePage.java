/*
 * Base page for lists that filter through a dept popup and choice popups, holding lazily created
 * popups and the tasks that feed them. showDeptPopup first loads depts through DeptsTask if no
 * dept reply has arrived yet; onBack then marks them loaded and opens the popup with that list
 * plus one prepended entry. A choice in either popup calls the overridable onDeptSelected or
 * onFilterSelected, and a dept choice also sends a DeptListManager request with the dept id. Type
 * 3 filter popups use illness names that onBack collects from replies of type 1300.
 */
package brirolin.ui.consult;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.base.net.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import dranodor.net.req.department.IllnessName;
import brirolin.net.res.department.DeptRes;
import brirolin.net.res.department.DeptsMinorRes;
import dranodor.net.manager.dept.DeptListManager;
import brirolin.net.task.dept.DeptsTask;
import brirolin.ui.popup.dept.DeptPopup;

import modulebase.ui.page.ListBasePage;
import modulebase.ui.win.popup.ItemPopup;
import modulebase.utile.other.ToastUtil;

/**
 * 咨询筛选基类
 */
public class FilterBasePage extends ListBasePage {

    /**
     * Read only when requestDepts first creates the dept task, where it controls cache loading.
     * dataType is read at the same moment, so later changes to either have no effect.
     */
    protected boolean autoLoad;       //加载缓存
    protected int dataType;          //科室数据类型

    private DeptPopup deptPopup;    //科室选择窗口
    private ArrayList<String> illnessNames;
    private ItemPopup popupWindow;

    private DeptsTask deptPresenter;
    private DeptListManager minorPresenter;
    /**
     * Stays false until the first dept reply, so every earlier showDeptPopup call sends another
     * request instead of opening the popup.
     */
    private boolean deptsLoaded;

    /**
     * Hold the last arguments so onBack can open the dept popup once data arrives. showDeptList
     * stores beneathTab in anchorView and anchor in popupView, and onBack passes them back in
     * swapped order, which restores their roles.
     */
    private View anchorView, popupView;

    public FilterBasePage(Context context, boolean haveTitle) {
        super(context, haveTitle);
    }

    @Override
    protected void onInit() {

    }


    /**
     * 显示筛选窗口
     */
    protected void showFilterPopup(int pop_type, View anchor) {
        showFilterPopupAt(pop_type, anchor, null);
    }

    /**
     * 显示筛选窗口，beneathTab不为空时显示在其下方
     */
    protected void showFilterPopupAt(int pop_type, View anchor, View beneathTab) {
        // One popup and listener are created and reused for all types, and setType switches the
        // content on each call.
        if (popupWindow == null) {
            popupWindow = new ItemPopup((Activity) context);
            popupWindow.setOnItemSelectListener(new FilterPopupListener());
        }

        // For type 3, no popup opens until illness names exist. A null or empty list shows a toast
        // and returns.
        if (pop_type == 3) {
            if (illnessNames == null) {
                ToastUtil.showToast("");
                return;
            } else if (illnessNames.size() == 0) {
                ToastUtil.showToast("");
                return;
            }
            popupWindow.setItems(illnessNames);
        }

        popupWindow.setType(pop_type, 0);

        if (beneathTab != null) {
            // With a tab given, the drop-down is pushed down by the tab's height plus 0.5 dp in
            // pixels, truncated. At density 2.0 that is height + 1, and at density 1.5 it is
            // height + 0.
            popupWindow.showDropDownAt(anchor
                    , 0, beneathTab.getHeight() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics()));
        } else {
            popupWindow.showDropDown(anchor);
        }
    }

    /**
     * 重写科室选择回调
     */
    protected void onDeptSelected(DeptsMinorRes dept, boolean grouping) {
    }

    /**
     * 重写按钮选择回调
     */
    protected void onFilterSelected(int pop_type, String defaultText, int position) {

    }


    protected void showDeptPopup(View anchor) {
        showDeptPopupAt(anchor, null);
    }

    /**
     * 弹出科室列表
     *
     * @param anchor
     * @param beneathTab
     */
    protected void showDeptPopupAt(View anchor, View beneathTab) {
        showDeptList(anchor, beneathTab, null);
    }

    /**
     * 显示科室列表
     *
     * @param anchor
     * @param beneathTab
     * @param list
     */
    private void showDeptList(View anchor, View beneathTab, List<DeptRes> list) {
        anchorView = beneathTab;
        popupView = anchor;
        if (!deptsLoaded) {
            requestDepts();
            return;
        }
        // Built on first display. Data is set only when a list is passed, so later openings
        // through showDeptPopupAt reuse the list from the reply that first filled it.
        if (deptPopup == null) {
            deptPopup = new DeptPopup((Activity) context);
            deptPopup.setOnDeptSelectListener(new DeptSelectListener());
        }

        if (list != null) {
            deptPopup.setData(list);
        }

        if (beneathTab != null) {
            deptPopup.showDropDown(anchor, 0,
                    beneathTab.getHeight() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics()));
        } else {
            deptPopup.showDropDown(anchor);
        }
    }

    /**
     * 获取科室信息
     */
    private void requestDepts() {
        // Created and configured once, and later calls only repeat request with the first autoLoad
        // and dataType values.
        if (deptPresenter == null) {
            deptPresenter = new DeptsTask(this);
            deptPresenter.setLoadCache(autoLoad);//加载缓存
            deptPresenter.setRequestParams(2, true, true);
            deptPresenter.setDeptType(dataType);
        }
        deptPresenter.request();
        showLoadingDialog();
    }


    /**
     * 获取信息监听
     */
    @Override
    public void onBack(int requestType, Object data, String error, String code) {
        // Dismissed on every reply, whichever request it answers.
        dismissLoadingDialog();
        switch (requestType) {
            case 1300: {
                List<IllnessName> arr = (List<IllnessName>) data;
                if (arr != null) {
                    // Each reply rebuilds the list from scratch, so names from an earlier reply do
                    // not accumulate.
                    illnessNames = new ArrayList<>();
                    for (int i = 0; i < arr.size(); i++) {
                        //不能含有空
                        if (arr.get(i) != null && !TextUtils.isEmpty(arr.get(i).illnessName)) {
                            illnessNames.add(arr.get(i).illnessName);
                        }
                    }
                    illnessNames.add(0, "");        //第一个参数为默认选项
                }
            }
            break;

            //科室
            case 300: {
                deptsLoaded = true;
                List deptList = (List) data;
                // A null list becomes empty, so the popup still opens holding just the prepended
                // entry, and real depts start at index 1.
                if (deptList == null) {
                    deptList = new ArrayList<>();
                }
                DeptRes allDept = new DeptRes();
                allDept.deptName = "";
                deptList.add(0, allDept);
                showDeptList(popupView,anchorView, deptList);
                // Replaces any earlier manager with one reporting to this page. If a dept is
                // chosen before this point, DeptSelectListener creates one reporting to the host
                // context instead.
                minorPresenter = new DeptListManager(this);
            }
            break;
        }

        super.onBack(requestType, data, error, code);
    }


    /**
     * 处理选择科室回调
     */
    class DeptSelectListener implements DeptPopup.OnDeptSelectListener {
        @Override
        public void onDeptSelect(DeptsMinorRes dept, boolean grouping) {
            onDeptSelected(dept, grouping);        //继承该类的子类
            // Requires the host context to implement RequestListener, otherwise the cast throws
            // ClassCastException.
            if (minorPresenter == null) {
                minorPresenter = new DeptListManager((RequestListener) context);
            }
            minorPresenter.setDeptId(dept.id);
            minorPresenter.request();
        }
    }

    /**
     * 筛选按钮回调
     */
    class FilterPopupListener implements ItemPopup.ItemSelectListener {
        @Override
        public void onItemSelect(int type, String defaultText, int position) {
            // Passes the popup's type, text and position through unchanged to onFilterSelected,
            // which subclasses override.
            onFilterSelected(type, defaultText, position);
        }
    }
}
