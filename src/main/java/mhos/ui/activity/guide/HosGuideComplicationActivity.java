/*
 * Second step of the triage flow for one symptom: it loads the recommended departments, then that
 * symptom's complications, shows both in one list and passes the checked complication ids on. The
 * loads run in sequence: the department response (what 500) fills the list head and only then
 * starts the complication request (what 900), which ends the loading state. doRequest retries
 * whichever stage is current, because deptRequest exists only after the first stage answered.
 */
package mhos.ui.activity.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.manager.guide.GuideComplicationManager;
import mhos.net.manager.guide.GuideDeptsManager;
import mhos.net.registered.HospitalDeptsMinorRequest;
import mhos.net.res.guide.SymptomRes;
import mhos.net.res.registered.DeptsMinorRes;
import mhos.ui.activity.registered.HospitalDocsActivity;
import mhos.ui.guide.adapter.ComplicationAdapter;
import mhos.ui.guide.adapter.SelectionListener;
import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

/**
 * 功能:　智能导诊　－　选择并发症
 */

public class HosGuideComplicationActivity extends BaseActivity {
    private SymptomRes symptom;
    private ComplicationAdapter adapter;
    private HospitalDeptsMinorRequest deptHelper;
    private GuideDeptsManager request;
    private GuideComplicationManager deptRequest;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_guide_complication, true);
        setBarColor();
        setBarBack();

        // The symptom comes from HosGuideSymptomActivity under the key "bean"; its id drives both
        // requests and its name becomes the title.
        symptom = (SymptomRes) getObjectExtra("bean");
        setBarTvText(1, symptom.symName);
        //点击事件
        findViewById(R.id.next_tv).setOnClickListener(this);

        //ListView相关配置
        listView = (ListView) findViewById(R.id.lv);
        adapter = new ComplicationAdapter(application);
        adapter.setSelectionListener(new ComplicationListener());
        listView.setAdapter(adapter);

        request = new GuideDeptsManager(this);
        request.setParams(symptom.id, null);
        doRequest();
    }

    @Override
    protected void doRequest() {
        // Before the first department response deptRequest is null, so a retry restarts from the
        // departments; afterwards it repeats only the complication query.
        if (deptRequest != null)
            deptRequest.request();
        else
            request.request();
    }

    /**
     * 事件处理
     */
    @Override
    protected void onClick(int id) {
        ArrayList<String> checkedIds = adapter.checkedIds;
        // Departments fill the top rows, so the department count is the position of the first
        // complication row.
        if (checkedIds.size() == 0) { //还没选择并发症
            ToastUtil.showToast("请选择您的症状");
            listView.setSelection(adapter.getDeptCount()); //滚动到并发症
            return;
        }
        String ids = "";
        String checkedId;
        //遍历选择了的并发症id
        for (int i = 0; i < checkedIds.size(); i++) {
            checkedId = checkedIds.get(i);
            if (TextUtils.isEmpty(ids)) {
                ids = checkedId;
            } else {
                ids += "," + checkedId; //拼接并发症id
            }
        }
        ActivityLauncher.startActivity(HosGuideDeptActivity.class, new String[]{ids});
    }

    /**
     * 处理返回回来的数据
     */
    @Override
    public void onBack(int what, Object object, String code, String hint) {
        dialogDismiss();
        switch (what) {
            case 500: //查询科室
                List list = (List) object;
                adapter.setDepts(list);
                deptRequest = new GuideComplicationManager(this);
                // Started only here, so complications are always requested after the departments
                // have arrived, by symptom id and part id.
                deptRequest.setParams(symptom.id, symptom.partId);
                deptRequest.request();
                break;
            case 300: //最优科室
                List<DeptsMinorRes> deptslist = (List<DeptsMinorRes>) object;
                // A null or empty list shows a toast and returns before the base onBack runs;
                // otherwise the first department opens its doctor list.
                if (deptslist != null && deptslist.size() != 0) {
                    DeptsMinorRes bean = deptslist.get(0);
                    ActivityLauncher.startActivity(HospitalDocsActivity.class, new String[]{bean.deptid, bean.deptname, deptHelper.getHosId()});
                } else {
                    ToastUtil.showToast("科室获取失败");
                    return;
                }

                break;
            case 900: //根据id查询并发症
                List details = (List) object;
                adapter.setDetails(details);
                // Loading counts as finished only once the complications arrive, not after the
                // departments.
                loadingSucceed();
                break;
            default:
                // Any other response code marks loading as failed.
                loadingFailed();
                break;
        }
        super.onBack(what, object, code, hint);
    }

    /**
     * 选择监听器
     */
    class ComplicationListener implements SelectionListener {

    }
}
