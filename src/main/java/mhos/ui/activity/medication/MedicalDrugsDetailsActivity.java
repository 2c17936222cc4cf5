/*
 * Shows the drug lines of one outpatient prescription that arrives whole in the "bean" extra,
 * under a header with drug type, audit time, prescription number and patient name. No network
 * request is made. The list and the header both read prescriptionRes, so initData has to run
 * before initView.
 */
package mhos.ui.activity.medication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.utile.time.DateUtil;

import mhos.R;
import mhos.net.res.medication.HisPrRes;
import mhos.ui.medication.RecipeDrugAdapter;
import modulebase.ui.base.BaseActivity;

/**
 * desc:门诊取药明细
 */
public class MedicalDrugsDetailsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RecipeDrugAdapter adapter;
    private TextView drugTypeTv, prescriptionTv, patNameTv;
    private HisPrRes prescriptionRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_medication_details);
        setBarColor();
        setBarBack();
        initData();
        initView();
    }

    private void initData() {
        setBarTvText(1, "门诊用药信息");
        prescriptionRes = (HisPrRes) getObjectExtra("bean");
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rc);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecipeDrugAdapter();
        // The header is attached before the adapter is set and filled, so it sits above the first
        // drug row.
        adapter.addHeaderView(createHeadView());
        recyclerView.setAdapter(adapter);
        // drugList is handed to the adapter as it is, so the rows appear in the order the
        // prescription lists them.
        adapter.setData(prescriptionRes.drugList);
    }

    private View createHeadView() {
        // The header is inflated with no parent; the adapter places it in the list itself.
        View view = LayoutInflater.from(this).inflate(R.layout.hos_layout_medication_details_head, null);
        drugTypeTv = (TextView) view.findViewById(R.id.drug_type_tv);
        prescriptionTv = (TextView) view.findViewById(R.id.prescription_tv);
        patNameTv = (TextView) view.findViewById(R.id.pat_name_tv);
        // auditTime is shown in DateUtil.DATE_TIME_FORMAT after the drug type hint, with three
        // spaces between them.
        String time = DateUtil.formatDate(prescriptionRes.auditTime, DateUtil.DATE_TIME_FORMAT);
        drugTypeTv.setText(prescriptionRes.getDrugTypeHint() + "   " + time);
        prescriptionTv.setText("处方号：" + prescriptionRes.orderNo);
        patNameTv.setText("就诊人：" + prescriptionRes.patname);
        return view;
    }
}
