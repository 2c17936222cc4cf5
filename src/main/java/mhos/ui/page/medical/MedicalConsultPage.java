package mhos.ui.page.medical;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import mhos.R;
import mhos.net.medical.MedicalRequest;
import mhos.net.res.medical.MedicalRes;
import mhos.ui.activity.medical.MedicalDetailsActivity;
import mhos.ui.medical.MedicalRecordAdapter;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;

/**
 * 体检报告列表：index 0 为一年内，1 为三年内
 */
public class MedicalConsultPage extends ListBasePage implements AdapterView.OnItemClickListener {
    private final IllPatRes patRes;
    private final String hosId, hosName;
    private final int index;
    private MedicalRecordAdapter adapter;
    private MedicalRequest request;

    public MedicalConsultPage(Context context, IllPatRes patRes, String hosId, String hosName, int index) {
        super(context, true);
        this.patRes = patRes;
        this.hosId = hosId;
        this.hosName = hosName;
        this.index = index;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_list);
        ListView listView = findViewById(R.id.lv);
        adapter = new MedicalRecordAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        request = new MedicalRequest(this);
        if (index == 0) {
            request.queryByDateTypeOne(hosId, patRes.recordNumber, patRes.commpatIdcard, patRes.getHisCardType());
        } else {
            request.queryByDateTypeTwo(hosId, patRes.recordNumber, patRes.commpatIdcard, patRes.getHisCardType());
        }
        loadData();
    }

    @Override
    public void loadData() {
        doRequest();
    }

    @Override
    public void doRequest() {
        request.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 300) {
            List<MedicalRes> list = (List<MedicalRes>) obj;
            adapter.setData(list);
            showEmptyPageWithText(adapter.getCount() == 0, "没有查询到您的体检报告", true);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MedicalRes res = adapter.getItem(position);
        res.hosName = hosName;
        ActivityLauncher.startActivity(MedicalDetailsActivity.class, res, hosId);
    }
}
