/*
 * Looks up surgery records for the patient in the "bean" extra at the hospital given by arg0,
 * using the patient's ID card number and type. The result list fills a RecyclerView, and its first
 * entry also fills the operation-name and room-number fields at the top. With no records, those
 * fields are hidden and a message naming the patient is shown.
 */
package mhos.ui.activity.medical;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mhos.R;
import mhos.net.medical.MedicalOperationRequest;
import mhos.net.res.medical.MedicalOperation;
import mhos.ui.medical.MedicalOperationAdapter;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.ModuleBaseActivity;

/**
 * description：手术记录查询
 */
public class MedicalOperationActivity extends ModuleBaseActivity implements View.OnClickListener {
    IllPatRes patRes;
    private MedicalOperationRequest operationRequest;
    private RecyclerView recyclerView;
    private MedicalOperationAdapter operationAdapter;
    private TextView patNameTv;
    private LinearLayout operationNameLayout;
    private LinearLayout roomNumberLayout;
    private TextView operationNameTv;
    private TextView roomNumberTv;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_medical_operation, true);
        // This layout has its own back icon instead of the base bar, so back is wired here by
        // hand.
        findViewById(R.id.back_iv).setOnClickListener(this);
        // The patient extra is required: its name and ID fields are read below without a null
        // check.
        patRes = (IllPatRes) getObjectExtra("bean");
        String hosId = getStringExtra("arg0");

        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        operationNameLayout = (LinearLayout) findViewById(R.id.pat_operation_name_ll);
        operationNameTv = (TextView) findViewById(R.id.pat_operation_name_tv);
        roomNumberLayout = (LinearLayout) findViewById(R.id.pat_room_number_ll);
        roomNumberTv = (TextView) findViewById(R.id.pat_room_number_tv);
        recyclerView = (RecyclerView) findViewById(R.id.rc_view);
        emptyView = (TextView) findViewById(R.id.operation_empty_iv);

        patNameTv.setText(patRes.commpatName);
        operationAdapter = new MedicalOperationAdapter();
        operationAdapter.setRecyclerView(recyclerView);
        operationAdapter.initRecyclerView(this, 1);
        recyclerView.setAdapter(operationAdapter);

        operationRequest = new MedicalOperationRequest(this);
        operationRequest.setIdentityWithCountry(hosId, patRes.commpatIdcard, patRes.commpatIdcardType);
        doRequest();
    }

    private void showOperation(MedicalOperation medicalOperation) {
        // A null argument stands for an empty or missing result list, and the message text is set
        // only in this case.
        if (medicalOperation == null) {
            emptyView.setText("未查询到" + patRes.commpatName + "的手术记录");
            operationNameLayout.setVisibility(View.GONE);
            roomNumberLayout.setVisibility(View.GONE);
            return;
        }
        operationNameTv.setText(medicalOperation.operationname);
        roomNumberTv.setText(medicalOperation.operatingRoom);
    }

    @Override
    protected void doRequest() {
        operationRequest.request();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            onBackPressed();
        }
    }

    @Override
    public void onBack(int type, Object result, String error, String requestCode) {
        switch (type) {
            case 300: {
                List<MedicalOperation> locals = (List<MedicalOperation>) result;
                // A null or empty list counts as no records; otherwise only the first entry fills
                // the header fields.
                showOperation(locals == null || locals.size() <= 0 ? null : locals.get(0));
                operationAdapter.setData(locals);
                // The empty view is shown whenever the adapter holds no rows after setData.
                emptyView.setVisibility(operationAdapter.getDataCount() > 0 ? View.GONE : View.VISIBLE);
                loadingSucceed();
                // The error is cleared on success so super.onBack receives an empty one.
                error = "";
            }
            break;
            default:
                // Every type other than 300 counts as a failed load.
                loadingFailed();
                break;
        }
        super.onBack(type, result, error, requestCode);
    }
}
