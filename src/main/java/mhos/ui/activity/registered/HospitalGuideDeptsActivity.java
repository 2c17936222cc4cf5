/*
 * Lists the departments recommended for a symptom, taken from the bookDepts of the SymptomDeptRes
 * in the "bean" extra. The list is filled directly from that extra, so onCreate sends no request;
 * pull-to-refresh and load-more are both turned off. The department request only carries the code
 * from "arg0" and is sent when doRequest is called. Tapping a department opens a screen resolved
 * by name through the application, with "110" and the department's HIS id.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.list.library.view.refresh.swipe.RefreshList;

import mhos.R;
import mhos.net.registered.HospitalDeptsMinorRequest;
import mhos.net.res.guide.SymptomDeptRes;
import mhos.net.res.registered.DeptsMinorRes;
import mhos.ui.adapter.GuideDeptAdapter;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;

public class HospitalGuideDeptsActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private RefreshList deptList;
    private GuideDeptAdapter deptAdapter;
    private HospitalDeptsMinorRequest deptRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) findViewById(R.id.sr);
        // Pull-to-refresh is disabled, and the null loading listener below turns off paging, so
        // the list shows exactly the extra's departments.
        refresh.setEnabled(false);
        deptList = (RefreshList) findViewById(R.id.lv);
        deptList.setOnLoadingListener(null);
        deptList.setOnItemClickListener(this);
        deptAdapter = new GuideDeptAdapter(this);
        deptList.setAdapter(deptAdapter);

        this.deptRequest = new HospitalDeptsMinorRequest(this);
        String dCode = getStringExtra("arg0");
        setBarTvText(1, "科室");
        deptRequest.setDeptCode(dCode);
        // The "bean" extra must be present, because its bookDepts is read without a null check.
        SymptomDeptRes res = (SymptomDeptRes) getObjectExtra("bean");
        deptAdapter.setData(res.bookDepts);
        // Passes whether the adapter is empty, together with the "暂无科室" text, so an empty
        // bookDepts ends loading in the empty state.
        loadingSucceed(deptAdapter.getCount() == 0, "暂无科室", false);
    }

    @Override
    protected void doRequest() {
        // The request was given its department code in onCreate, before any call here.
        deptRequest.request();
    }

    @Override
    public void onBack(int id, Object data, String errMsg, String errCode) {
        switch (id) {
            case 300:// 获取科室信息
                // The response data is not read here; only the empty check on the adapter's
                // current contents runs again.
                loadingSucceed(deptAdapter.getCount() == 0, "暂无科室", false);
                break;
            default:
                loadingFailed();
                break;
        }
        super.onBack(id, data, errMsg, errCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read and marked selected before the next screen starts, and this screen
        // stays open underneath it.
        DeptsMinorRes res = deptAdapter.getItem(position);
        deptAdapter.setSelectedPosition(position);
        Class clzz = application.getActivityClass("HospitaliPatQueryActivity");
        AppLog.log("科室id=" + res.hisDeptid);
        // Sends "110" followed by the department's hisDeptid as the two string arguments.
        ActivityLauncher.startActivity(clzz, new String[]{"110", res.hisDeptid});
    }

}
