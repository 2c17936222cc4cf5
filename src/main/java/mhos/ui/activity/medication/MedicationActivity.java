/*
 * Lists a patient's outpatient prescriptions at one organisation, with the org id from "arg0" and
 * the patient from "bean". A MedicalDrugTask built from these sends its result to onBack under a
 * numeric code, and onBack fills the adapter or shows the failed state. doRequest reuses the same
 * task, so a retry repeats the original query.
 */
package mhos.ui.activity.medication;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mhos.R;
import mhos.net.medication.MedicalDrugTask;
import mhos.ui.medication.HisPrescriptionAdapter;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;

public class MedicationActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private HisPrescriptionAdapter adapter;

    private MedicalDrugTask presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_rc, true);

        setBarTvText(1,"门诊用药信息");
        setBarColor();
        setBarBack();

        recyclerView = (RecyclerView) findViewById(R.id.rc);
        recyclerView.setBackgroundColor(0xFFF5F5F5);
        adapter = new HisPrescriptionAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerView(recyclerView);
        adapter.initRecyclerView(this, 1);
        requestData();
    }

    private void requestData() {
        String orgid = getStringExtra("arg0");
        IllPatRes patRes = (IllPatRes) getObjectExtra("bean");
        // A new task is built here only once, in onCreate; later retries go through doRequest and
        // reuse it with the same org id and patient.
        presenter = new MedicalDrugTask(this);
        presenter.setOrgid(orgid);
        presenter.fillFromPatient(patRes);
        doRequest();
    }

    @Override
    protected void doRequest() {
        presenter.request();
    }

    @Override
    public void onBack(int what, Object object, String error, String orgError) {
        switch (what) {
            // 227 is the failed request. 228 carries the prescription list, which replaces the
            // adapter contents.
            case 227:
                loadingFailed();
                break;
            case 228:
                List list = (List) object;
                adapter.setData(list);
                // When the adapter has no items, the empty state shows this drawable and the "no
                // medication records" text.
                loadingSucceed(adapter.getItemCount()==0, R.drawable.medication_loagding_empty,"暂无相关用药信息",true);
                break;

        }
        // Runs for every code, including ones not handled above.
        super.onBack(what, object, error, orgError);
    }
}
