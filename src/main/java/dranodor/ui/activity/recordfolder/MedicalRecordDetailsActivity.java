/*
 * Shows one medical record: a header of patient and visit fields filled from the RecordListRes
 * extra, above a list of its orders. The header is built once from the passed record. doRequest
 * asks RecordFolderApi for the record by id, and onBack case 50 fills RecipeOrderAdapter with the
 * response's orderInfoList. The record extra must be set before initListView, since the header
 * reads it.
 */
package dranodor.ui.activity.recordfolder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import modulebase.ui.base.BaseActivity;

import dranodor.R;
import dranodor.net.manager.record.RecordFolderApi;
import dranodor.net.res.record.RecordListRes;
import dranodor.ui.doctor.record.RecipeOrderAdapter;

public class MedicalRecordDetailsActivity extends BaseActivity {

    private RecordFolderApi detailsManager;
    private RecordListRes record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medical_record_details_actvity, false);
        setBarColor();
        setBarTvText(1, "病历详情");
        // Read without a null check; both the header and doRequest dereference it.
        record = (RecordListRes) getObjectExtra("bean");
        setBarBack();
        initListView();
        // initListView runs first so detailsAdapter is set before any reply reaches onBack.
        doRequest();
    }

    /**
     * describe:初始化列表
     */
    ListView listView;
    private RecipeOrderAdapter detailsAdapter;

    private void initListView() {
        listView = (ListView) findViewById(R.id.lv);
        listView.setBackgroundColor(0xfff1f1f1);
        detailsAdapter = new RecipeOrderAdapter();
        listView.setAdapter(detailsAdapter);
        listView.addHeaderView(createHeaderView());
    }

    /**
     * describe:请求病历详情
     */
    @Override
    public void doRequest() {
        // Created lazily on the first request and reused, so repeat calls only reset the id before
        // requesting.
        if (detailsManager == null) detailsManager = new RecordFolderApi(this);
        String recordId = record.id;
        detailsManager.setId(recordId);
        detailsManager.request();
    }


    /**
     * 创建头文件内容
     */
    private View createHeaderView() {
        // Inflated with no parent, so the root's layout parameters from the XML are not applied
        // and ListView gives the header its own.
        View headView = LayoutInflater.from(this).inflate(R.layout.hos_medical_record_details_head, null);
        TextView allergy_history = (TextView) headView.findViewById(R.id.allergy_history);
        TextView medical_record_name_tv = (TextView) headView.findViewById(R.id.medical_record_name_tv);
        TextView medical_record_gender_tv = (TextView) headView.findViewById(R.id.medical_record_gender_tv);
        TextView medical_record_old_type_tv = (TextView) headView.findViewById(R.id.medical_record_old_type_tv);
        TextView medical_record_type_tv = (TextView) headView.findViewById(R.id.medical_record_department);
        TextView medical_record_streat_time_tv = (TextView) headView.findViewById(R.id.medical_record_streat_time_tv);
        TextView diseaseDescription_tv = (TextView) headView.findViewById(R.id.diseaseDescription_tv);
        TextView pastHistory_tv = (TextView) headView.findViewById(R.id.pastHistory_tv);
        TextView allergyHistory_tv = (TextView) headView.findViewById(R.id.allergyHistory_tv);
        TextView diagnosisName_tv = (TextView) headView.findViewById(R.id.diagnosisName_tv);
        TextView diagnosisGuidance_tv = (TextView) headView.findViewById(R.id.diagnosisGuidance_tv);
        ((TextView) headView.findViewById(R.id.medical_record_number_tv)).setText("病案/历号：" + (record.compatRecord == null ? "暂无" : record.compatRecord));
        medical_record_name_tv.setText("姓名：" + ("".equals(record.patName) ? "" : record.patName));
        medical_record_gender_tv.setText("性别：" + (record.getPatGender() == null ? "" : record.getPatGender()));
        // Age is turned into text by concatenation and shown with no label.
        medical_record_old_type_tv.setText(record.patAge + "");
        medical_record_type_tv.setText("科室：" + (record.serviceDeptName == null ? "暂无" : record.serviceDeptName));
        medical_record_streat_time_tv.setText("就诊时间：" + (TextUtils.isEmpty(record.serviceOccurTime) ? "暂无" : record.serviceOccurTime));
        diseaseDescription_tv.setText("".equals(record.diseaseDescription) ? "暂无" : record.diseaseDescription);
        pastHistory_tv.setText("".equals(record.nowHistory) ? "暂无" : record.nowHistory);
        allergyHistory_tv.setText("".equals(record.pastHistory) ? "暂无" : record.pastHistory);
        diagnosisName_tv.setText("".equals(record.diagnosisName) ? "暂无" : record.diagnosisName);
        diagnosisGuidance_tv.setText("".equals(record.diagnosisGuidance) ? "暂无" : record.diagnosisGuidance);
        allergy_history.setText("".equals(record.allergyHistory) ? "暂无" : record.allergyHistory);
        return headView;
    }

    /**
     * describe:处理回调
     */
    @Override
    public void onBack(int what, Object object, String msg, String type) {
        switch (what) {
            case 50:

                RecordListRes detailsBean = (RecordListRes) object;
                // Only the order list comes from the response; the header keeps the values from
                // the launch extra.
                detailsAdapter.setData(detailsBean.orderInfoList);
                break;
            // Code 51 does nothing here beyond the base handler.
            case 51:
                break;
            default:
                loadingFailed();
                break;
        }
        super.onBack(what, object, msg, type);
    }
}
