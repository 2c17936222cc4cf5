/*
 * Lists the medical records of one patient, identified by an IllPatRes extra, and opens
 * MedicalRecordDetailsActivity for a tapped record. initListView creates RecordListApi before
 * calling doRequest, which sends patId and id. onBack case 18 stores the list, fills
 * RecordListAdapter and reports whether it is empty.
 */
package dranodor.ui.activity.recordfolder;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

import dranodor.R;
import dranodor.net.manager.record.RecordListApi;
import dranodor.net.res.record.RecordListRes;
import dranodor.ui.doctor.record.RecordListAdapter;

public class MedicalRecordFolderActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private RecordListApi folderManager;
    private IllPatRes illPat;
    private List<RecordListRes> records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recrd_folderview_list, true);
        setBarColor();
        setBarTvText(1, "机构详情");
        illPat = (IllPatRes) getObjectExtra("bean");
        setBarBack();
        initListView();
    }

    ListView listView;
    private RecordListAdapter folderAdapter;

    /**
     * describe:初始化病历夹列表界面
     */
    private void initListView() {
        listView = (ListView) findViewById(R.id.lv);
        listView.setBackgroundColor(0xfff1f1f1);
        folderAdapter = new RecordListAdapter();
        listView.setAdapter(folderAdapter);
        listView.setOnItemClickListener(this);
        // Must exist before doRequest, which is called just below and uses it without a check.
        folderManager = new RecordListApi(this);
        doRequest();
    }


    /*
     * describe:请求病历列表内容
     */
    @Override
    public void doRequest() {
        folderManager.setPatIds(illPat.patId, illPat.id);
        folderManager.request();
    }

    /**
     * describe:处理回调
     */
    @Override
    public void onBack(int what, Object object, String msg, String type) {
        switch (what) {
            case 17:

                break;
            case 18:
                records = (List<RecordListRes>) object;
                folderAdapter.setData(records);
                // A true first argument reports an empty result when the adapter holds no rows.
                loadingSucceed(folderAdapter.getCount() == 0, false);
                // The base handler receives no message text for a successful load.
                msg = "";
                break;
            default:
                loadingFailed();
                break;
        }
        super.onBack(what, object, msg, type);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header views, so position indexes records directly; records is set only
        // by case 18.
        ActivityLauncher.startActivity(MedicalRecordDetailsActivity.class, records.get(position));
    }
}
