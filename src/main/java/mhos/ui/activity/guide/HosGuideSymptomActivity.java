/*
 * Lists the symptoms for the body part chosen on the guide screen and opens the complication step
 * for the tapped one. The part, already stamped with age and sex by HosGuideActivity, arrives
 * under "bean", supplies the title and is the only request parameter; a response with what 300
 * fills the list.
 */
package mhos.ui.activity.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mhos.R;
import mhos.net.manager.guide.GuideSymptomManager;
import mhos.net.res.guide.PartsRes;
import mhos.net.res.guide.SymptomRes;
import mhos.ui.guide.adapter.SymptomAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

/**
 * 功能: 智能导诊－部位选择后的症状显示
 */
public class HosGuideSymptomActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private SymptomAdapter adapter;
    private GuideSymptomManager request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_more, true);
        setBarColor();
        setBarBack();
        PartsRes parts = (PartsRes) getObjectExtra("bean");
        setBarTvText(1, parts.partName);

        RefreshList listView = (RefreshList) findViewById(R.id.lv);
        // 事件处理
        listView.setOnItemClickListener(this);
        //　适配器
        adapter = new SymptomAdapter();
        listView.setAdapter(adapter);
        //  患者症状相关查询
        request = new GuideSymptomManager(this);
        request.setParams(parts); // 查询数据
        doRequest();
    }

    @Override
    protected void doRequest() {
        // Retries repeat the query for the same part.
        request.request();
    }

    @Override
    public void onBack(int what, Object object, String code, String hint) {
        switch (what) {
            case 300: //查询症状名称
                List<SymptomRes> symptoms = (List<SymptomRes>) object;
                adapter.setData(symptoms);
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
     * 点击事件处理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SymptomRes symptom = (SymptomRes) parent.getItemAtPosition(position);
        // The tapped symptom is handed on whole, as the "bean" that HosGuideComplicationActivity
        // reads.
        ActivityLauncher.startActivity(HosGuideComplicationActivity.class, symptom);
    }
}
