/*
 * Lists the departments recommended for the complication ids chosen on the previous screen. The
 * ids arrive as one comma-joined string under "arg0", are split into a list and sent in one
 * request whose response (what 500) fills the list.
 */
package mhos.ui.activity.guide;

import android.os.Bundle;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.Arrays;
import java.util.List;

import mhos.R;
import mhos.net.manager.guide.GuideDeptsManager;
import mhos.net.registered.HospitalDeptsMinorRequest;
import mhos.net.res.registered.DeptsMinorRes;
import mhos.ui.activity.registered.HospitalDocsActivity;
import mhos.ui.guide.adapter.DeptAdapter;
import mhos.ui.guide.adapter.SelectionListener;
import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

/**
 * 功能: 推荐科室
 */

public class HosGuideDeptActivity extends BaseActivity {
    private DeptAdapter adapter;
    private GuideDeptsManager request;
    private HospitalDeptsMinorRequest deptHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_more, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "推荐科室");

        RefreshList refreshList = (RefreshList) findViewById(R.id.lv);
        //适配器
        adapter = new DeptAdapter(application);
        adapter.setSelectionListener(new DeptListener());
        refreshList.setAdapter(adapter);
        //根据传过来的并发症id加载科室
        request = new GuideDeptsManager(this);
        String ids = getStringExtra("arg0");
        // Example: "3,7" becomes ["3", "7"]; a string without commas gives a one-element list.
        List<String> checks = Arrays.asList(ids.split(","));
        request.setParams(checks, null); //加载数据
        doRequest();
    }

    @Override
    protected void doRequest() {
        // Retries reissue the same request with the parameters set in onCreate.
        request.request();
    }

    @Override
    public void onBack(int what, Object object, String code, String hint) {
        dialogDismiss();
        switch (what) {
            case 500: //根据并发症id查询科室
                List dept = (List) object;
                adapter.setData(dept);
                loadingSucceed();
                break;
            case 300: //最优科室
                List<DeptsMinorRes> list = (List<DeptsMinorRes>) object;
                // A null or empty list shows a toast and returns before the base onBack; otherwise
                // the first entry opens its doctor list.
                if (list != null && list.size() != 0) {
                    DeptsMinorRes bean = list.get(0);
                    ActivityLauncher.startActivity(HospitalDocsActivity.class, new String[]{bean.deptid, bean.deptname, deptHelper.getHosId()});
                } else {
                    ToastUtil.showToast("科室获取失败");
                    return;
                }
                break;
            default:
                // Any other response code marks loading as failed.
                loadingFailed();
                break;
        }
        super.onBack(what, object, code, hint);
    }

    /**
     * 监听器
     */
    class DeptListener implements SelectionListener {

    }
}
