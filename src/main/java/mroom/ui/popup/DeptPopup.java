/*
 * Shows a two-column department picker that fills the screen width and is 400 dp high. The left
 * list holds department groups and the right list holds the sub-departments of the selected group.
 * Departments for the hospital id in keyword are fetched through HospitalDeptTask and delivered to
 * DeptCallback. A loading view covers the lists until the data arrives and turns into an error
 * view with a reload action on failure. Picks go to the base popup's callback with a first
 * argument of 1. The second argument is 0 with a name for the "all departments" entry, or 1 with a
 * DeptsMinorRes for a sub-department.
 */
package mroom.ui.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.library.baseui.view.loading.BaseLoadingView;
import modulebase.ui.view.progress.LoadingStateView;
import com.base.net.listener.RequestListener;

import java.util.List;

import modulebase.ui.win.popup.BasePopup;
import modulebase.utile.other.AppInfo;

import mroom.R;
import mroom.net.registered.HospitalDeptTask;
import mroom.net.res.registered.DeptRes;
import mroom.net.res.registered.DeptsMinorRes;
import mroom.ui.adapter.registered.DeptGroupAdapter;
import mroom.ui.adapter.registered.DeptItemAdapter;

/**
 * 科室
 */
public class DeptPopup extends BasePopup implements AdapterView.OnItemClickListener {
    private ListView groupListView;
    private ListView itemListView;
    private DeptItemAdapter itemAdapter;
    private DeptGroupAdapter groupAdapter;

    private final DeptCallback deptCallback = new DeptCallback();
    private HospitalDeptTask deptApi;
    /**
     * Stays true until a department list loads successfully, so each show before that requests the
     * list again.
     */
    private boolean firstLoad = true;

    /**
     * Hospital id sent as the orgid. On each show it is compared with the orgid of the last
     * request to decide whether to reload.
     */
    public String keyword;

    private LoadingStateView loadingLayout;

    public DeptPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.popup_option_dept);

        RelativeLayout deptRl = (RelativeLayout) findContentView(R.id.dept_rl);
        groupListView = (ListView) findContentView(R.id.group_lv);
        itemListView = (ListView) findContentView(R.id.items_lv);

        itemAdapter = new DeptItemAdapter(activity);
        groupAdapter = new DeptGroupAdapter(activity);

        groupListView.setAdapter(groupAdapter);
        itemListView.setAdapter(itemAdapter);

        groupListView.setOnItemClickListener(this);
        itemListView.setOnItemClickListener(this);

        //加载页面相关
        int[] layout = {R.drawable.loading_fixation, R.drawable.loading_tailor, R.drawable.loading_failure};
        // The loading view is added on top of the lists inside dept_rl and starts in its loading
        // state. Its reload action runs loadDepts again.
        loadingLayout = new LoadingStateView(activity);
        loadingLayout.setEmptyImage(activity, layout[0], layout[1], layout[2]);
        RelativeLayout.LayoutParams lpp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingLayout.setLayoutParams(lpp);
        loadingLayout.setOnResetLoagding(new BaseLoadingView.OnResetLoadingListener() {
            @Override
            public void onReload(int id) {
                loadDepts();
            }
        });
        deptRl.addView(loadingLayout);
        loadingLayout.startLoading();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void applySize() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight((int) AppInfo.getInstance().dpToPx(400));
    }


    @Override
    protected void onShown() {
        super.onShown();

        // Reloads on the first show and whenever the keyword differs from the last request. For
        // example, a popup shown with "A", then given keyword "B", requests "B" on its next show,
        // while showing again with "B" keeps the existing lists. firstLoad also covers the first
        // call, when deptApi is still null.
        if (firstLoad || !deptApi.getOrgid().equals(keyword)) {
            loadDepts();
        }
    }

    private void loadDepts() {
        // A single task is created and reused, and each call only changes the orgid before firing
        // a new request.
        if (deptApi == null) deptApi = new HospitalDeptTask(deptCallback);

        deptApi.setOrgid(keyword);
        deptApi.request();
    }

    //隐藏加载页面
    protected void hideLoading() {
        // Both helpers return early because loadingLayout exists only after initLayout has run.
        if (loadingLayout == null) return;
        loadingLayout.stopLoading();
        loadingLayout.setVisibility(View.GONE);
    }

    //加载页面数据错误页面提示
    protected void showLoadingError() {
        if (loadingLayout == null) return;
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showEmptyImage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pid = parent.getId();
        // Tapping a group marks it selected and shows its sub-departments on the right. Only the
        // "-1" group reports back at once; other groups wait for a sub-department tap.
        if (pid == R.id.group_lv) {
            DeptRes res = groupAdapter.getItem(position);
            groupAdapter.setSelectPosition(position);
            itemAdapter.setData(res.getItem());

            if ("-1".equals(res.deptCode)) {
                callback.onPopupBack(1, 0, res.deptName);
            }
        } else if (pid == R.id.items_lv) {
            itemAdapter.setSelectPosition(position);
            DeptsMinorRes res = itemAdapter.getItem(position);

            callback.onPopupBack(1, 1, res);
        }
    }

    class DeptCallback implements RequestListener {
        @Override
        public void onBack(int what, Object object, String message, String extra) {
            switch (what) {
                // Code 303 carries the department list. Every other code is treated as a failure
                // and shows the error image.
                case 303: {//科室
                    firstLoad = false;

                    List<DeptRes> list = (List<DeptRes>) object;

                    // A "全部科室" entry with code -1 is inserted at index 0, so the right list starts
                    // with the items of this entry.
                    DeptRes firstRes = new DeptRes();
                    firstRes.deptName = "全部科室";
                    firstRes.deptCode = "-1";
                    list.add(0, firstRes);

                    groupAdapter.setData(list);

                    if (list != null && list.size() > 0)
                        itemAdapter.setData(list.get(0).getItem());

                    hideLoading();
                    break;
                }

                default://error
                    showLoadingError();
                    break;
            }
        }

        @Override
        public void onBackProgress(int what, String progress, String id, long total, long current) {

        }
    }
}
