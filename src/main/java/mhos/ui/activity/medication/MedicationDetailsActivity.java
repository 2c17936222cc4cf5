/*
 * Shows the drug lines of one prescription. The header comes from the "bean" extra, and the rows
 * are fetched with MedicationDetailsTask using the hospital id "arg0" and the bean's prescription
 * number. "arg1" only picks the bar title. onCreate builds the header and adapter before calling
 * doRequest, since onBack writes straight into the adapter.
 */
package mhos.ui.activity.medication;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mhos.R;
import mhos.net.medication.MedicationDetailsTask;
import mhos.net.res.medication.HisPrescriptionRes;
import mhos.ui.medication.PrescriptionDetailsAdapter;
import modulebase.ui.base.BaseActivity;

/**
 * desc:院内取药明细
 */
public class MedicationDetailsActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private HisPrescriptionRes prescriptionRes;
    private PrescriptionDetailsAdapter adapter;
    private TextView drugTypeTv, prescriptionTv, patNameTv;
    private String hisId;
    private String fromType;
    private String prescriptionNo;
    private final String outpatientTitle = "门诊用药信息", dischargeTitle = "出院带药信息";
    private MedicationDetailsTask presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_medication_details, true);
        setBarColor();
        setBarBack();
        initData();
        initView();
        doRequest();
    }

    private void initData() {
        prescriptionRes = (HisPrescriptionRes) getObjectExtra("bean");
        hisId = getStringExtra("arg0");
        fromType = getStringExtra("arg1");
        // The bean must be present; the prescription number is read from it here and in
        // createHeadView.
        prescriptionNo = prescriptionRes.prescriptionno;
        // Only the exact string "1" gives the outpatient title; any other value, null included,
        // gives the discharge-medication title.
        setBarTvText(1, TextUtils.equals("1", fromType) ? outpatientTitle : dischargeTitle);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rc);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PrescriptionDetailsAdapter();
        adapter.addHeaderView(createHeadView());
        recyclerView.setAdapter(adapter);
    }

    private View createHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.hos_layout_medication_details_head, null);
        drugTypeTv = (TextView) view.findViewById(R.id.drug_type_tv);
        prescriptionTv = (TextView) view.findViewById(R.id.prescription_tv);
        patNameTv = (TextView) view.findViewById(R.id.pat_name_tv);
        // Drug type and time are joined with three spaces, as in the outpatient drug detail
        // header.
        drugTypeTv.setText(prescriptionRes.getDrugType() + "   " + prescriptionRes.getTime());
        prescriptionTv.setText(prescriptionRes.getPrescriptionNo());
        patNameTv.setText(prescriptionRes.getPatName());
        return view;
    }

    @Override
    protected void doRequest() {
        // The task is created once and reused. Its parameters are set again on each call, so a
        // retry repeats the same query.
        if (presenter == null) {
            presenter = new MedicationDetailsTask(this);
        }
        presenter.setPrescriptionParams(hisId, prescriptionNo);
        presenter.request();
    }

    @Override
    public void onBack(int what, Object object, String error, String orgError) {
        switch (what) {
            // 2237 is a failed detail request. 2238 carries the drug list, which replaces the
            // adapter contents.
            case 2237:
                loadingFailed();
                break;
            case 2238:
                List list = (List) object;
                adapter.setData(list);
                // No empty check is made here, so an empty list still shows as loaded with only
                // the header.
                loadingSucceed();
                break;
        }
        super.onBack(what, object, error, orgError);
    }
}
