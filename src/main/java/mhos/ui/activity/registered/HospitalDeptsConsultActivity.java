/*
 * Department picker for quick consultation, with groups on the left and their departments on the
 * right, filled by one request for department and doctor levels. The search box is hidden. Picking
 * a department needs a logged-in user; it then opens a consultation data screen, resolved by name
 * through the application, and closes this picker. The consultation price mode is passed through
 * unchanged from this screen's "arg0".
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import mhos.R;
import mhos.net.registered.HospitalDeptRequest;
import mhos.net.res.registered.DeptRes;
import mhos.net.res.registered.DeptsMinorRes;
import mhos.ui.adapter.DeptLeftAdapter;
import mhos.ui.adapter.DeptMinorAdapter;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.ToastUtil;

/**
 * 医院科室界面
 */

public class HospitalDeptsConsultActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private DeptMinorAdapter itemAdapter;
    private DeptLeftAdapter groupAdapter;

    ListView groupList, itemList;

    private HospitalDeptRequest deptRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_depts_consult,true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "极速咨询");
        initViews();
        doRequest();
    }

    private void initViews() {
        groupList = (ListView) findViewById(R.id.group_lv);
        itemList = (ListView) findViewById(R.id.items_lv);
        // The search box from the shared layout is hidden because this screen has no search.
        findViewById(R.id.search_fl).setVisibility(View.GONE);
        // Uses the two-argument adapter constructor, without the type code that
        // HospitalDeptsActivity passes.
        itemAdapter = new DeptMinorAdapter(this, 1);
        groupAdapter = new DeptLeftAdapter(this);
        groupList.setAdapter(groupAdapter);
        itemList.setAdapter(itemAdapter);
        groupList.setOnItemClickListener(this);
        itemList.setOnItemClickListener(this);
        deptRequest = new HospitalDeptRequest(this);
        // The request is configured once here, before doRequest sends it from onCreate.
        deptRequest.setDeptDocLevels();
    }

    @Override
    protected void doRequest() {
        deptRequest.request();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int vId = parent.getId();
        if (vId == R.id.group_lv) {
            DeptRes res = groupAdapter.getItem(position);
            groupAdapter.setSelectedPosition(position);
            itemAdapter.setData(res.getItem());
        } else if (vId == R.id.items_lv) {
            // A user who is not logged in gets a toast and the login screen, resolved by name, and
            // nothing else happens. The picker stays open, so they can tap again after logging in.
            if (!isLogin) {
                ToastUtil.showToast("请登录");
                ActivityLauncher.startActivity(application.getActivityClass("MAccountLoginActivity"));
                return;
            }
            // Read at tap time from this screen's own extras and forwarded unchanged.
            String caseType = getStringExtra("arg0");
            // Looked up by position in the adapter's current data, which is the group chosen last.
            DeptsMinorRes deptsMinorRes = itemAdapter.getData().get(position);
            // Sends "2", the price mode, the department name and the standard department id, in
            // that order.
            ActivityLauncher.startActivity(application.getActivityClass("MDocConsultPatDataActivity"),
                    new String[]{"2", caseType,
                            deptsMinorRes.deptname,deptsMinorRes.stdDeptId});
            AppLog.log("科室id==》" + deptsMinorRes.stdDeptId + " 咨询价格模式:" + caseType);
            // The picker is closed so that going back from the consultation screen skips it.
            finish();
        }

    }

    @Override
    public void onBack(int id, Object data, String errMsg, String errCode) {
        switch (id) {
            // Unlike HospitalDeptsActivity, the first group is also marked selected, so the left
            // highlight matches the departments shown on the right.
            case 300:
                List<DeptRes> list = (List<DeptRes>) data;
                groupAdapter.setData(list);
                if (list != null && list.size() > 0) {
                    groupAdapter.setSelectedPosition(0);
                    itemAdapter.setData(list.get(0).getItem());
                }
                loadingSucceed();
                break;
            // Any other callback id is treated as a failed load.
            default:
                loadingFailed();
                break;
        }
        super.onBack(id, data, errMsg, errCode);
    }

}
